/*
 * Declares an empty final class with no fields or methods.
 */
package com.im.lib.im.mention;

public final class MentionHelper {
}
