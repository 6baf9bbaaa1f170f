package com.common.lib.bean;

/**
 * Answer type of an HttpMethods call whose fields no caller reads.
 */
public class RegisterImgUrlBean {
}
