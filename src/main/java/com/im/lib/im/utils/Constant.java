/*
 * Holds app-wide constants: a QR code base address, three integer ids and two string keys.
 */
package com.im.lib.im.utils;

/**
 * Function: 存放系统常量信息和配置项
 */
public final class Constant{

	public final static String qrCodeHttp = "http://www.chat.example";
	
	public static final int customerId = 2;
	public static final int teamMemberId = 1;
    public static final int extensionId = 3;
	public static final String privacy_updates = "privacy_updates";
	public static final String write_off = "write_off";


    public final static Constant INSTANCE = new Constant();
    
    /**
     * The private constructor leaves INSTANCE as the only object of this class.
     */
    private Constant() {

    }
}
