/*
 * Declares an empty final class with no members or behavior.
 */
package com.im.lib.im.activity;

public final class EmptyMarkerOne {
}
