// Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk), whose served build checks each captcha with its
// vendor's servers: the service node choice.
package com.geetest.sdk.utils;

public enum GT3ServiceNode {
    NODE_CHINA, NODE_IPV6, NODE_NORTH_AMERICA
}
