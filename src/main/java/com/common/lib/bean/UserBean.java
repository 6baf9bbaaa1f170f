/*
 * Final class with no fields or methods, so its instances carry no data.
 */
package com.common.lib.bean;

public final class UserBean {
}
