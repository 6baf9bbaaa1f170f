/*
 * Shared string constants for the digits 0, 1 and 2, built with String.valueOf.
 */
package com.renvovan.rainbowchat;

/**
 * 提供一些静态的数字字符串引用。
 *
 */
public interface NumericStrings
{
	final public static String ZERO = String.valueOf(0);
	final public static String ONE = String.valueOf(1);
	final public static String TWO = String.valueOf(2);
}
