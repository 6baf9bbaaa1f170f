package com.im.lib.im.mention;

/**
 * One "@name " inserted into an input box: whose id it stands for ("-1" for @all), where it
 * lies in the text [start, end), and whether the leading "@" was typed by the user (offset).
 */
public class MentionBlock {
    public String userId;
    public String name;
    public boolean offset;
    public int start;
    public int end;
}
