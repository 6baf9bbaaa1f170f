/*
 * Holds one comment record as a plain serializable value: its text, author and reply-target
 * fields, plus a nested list of further CommentBean items, so a comment and its children can form
 * a tree. Nothing here validates or derives values, and each field is read and written only
 * through its own accessor pair. Because the class is Serializable and the list is an ArrayList of
 * the same type, serializing a top comment also serializes every child reachable from it.
 */
package com.common.lib.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class CommentBean implements Serializable {
    private long add_time;
    /**
     * Null until setChild is called, since the field has no initializer, so code walking the tree
     * must check for null before iterating. Entries are the same type, so nesting can go to any
     * depth.
     */
    private ArrayList<CommentBean> child;
    /**
     * Stored apart from child, and nothing here keeps child_sum equal to child.size(), so the
     * stored count and the loaded list can differ.
     */
    private int child_sum;
    private long comment_id;
    private long parent_id;
    private int praise_iden;
    private int praise_num;
    private int reply_author_iden;
    private long reply_id;
    private int reply_num;
    private int self_top;
    private long short_id;
    private int show_reply_iden;
    private int user_author_iden;
    private long user_id;
    /**
     * The four String fields start as empty strings rather than null, so a freshly built bean can
     * be shown without null checks; a setter called with null still stores null.
     */
    private String text = "";
    private String reply_nickname = "";
    private String user_nickname = "";
    private String user_avatar = "";

    public final long getAdd_time() {
        return add_time;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this bean's children.
     */
    public final ArrayList<CommentBean> getChild() {
        return child;
    }

    public final int getChild_sum() {
        return child_sum;
    }

    public final long getComment_id() {
        return comment_id;
    }

    public final long getParent_id() {
        return parent_id;
    }

    public final int getPraise_iden() {
        return praise_iden;
    }

    public final int getPraise_num() {
        return praise_num;
    }

    public final int getReply_author_iden() {
        return reply_author_iden;
    }

    public final long getReply_id() {
        return reply_id;
    }

    public final String getReply_nickname() {
        return reply_nickname;
    }

    public final int getReply_num() {
        return reply_num;
    }

    public final int getSelf_top() {
        return self_top;
    }

    public final long getShort_id() {
        return short_id;
    }

    public final int getShow_reply_iden() {
        return show_reply_iden;
    }

    public final String getText() {
        return text;
    }

    public final int getUser_author_iden() {
        return user_author_iden;
    }

    public final String getUser_avatar() {
        return user_avatar;
    }

    public final long getUser_id() {
        return user_id;
    }

    public final String getUser_nickname() {
        return user_nickname;
    }

    public final void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here.
     */
    public final void setChild(ArrayList<CommentBean> child) {
        this.child = child;
    }

    public final void setChild_sum(int child_sum) {
        this.child_sum = child_sum;
    }

    public final void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public final void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public final void setPraise_iden(int praise_iden) {
        this.praise_iden = praise_iden;
    }

    public final void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public final void setReply_author_iden(int reply_author_iden) {
        this.reply_author_iden = reply_author_iden;
    }

    public final void setReply_id(long reply_id) {
        this.reply_id = reply_id;
    }

    public final void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public final void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public final void setSelf_top(int self_top) {
        this.self_top = self_top;
    }

    public final void setShort_id(long short_id) {
        this.short_id = short_id;
    }

    public final void setShow_reply_iden(int show_reply_iden) {
        this.show_reply_iden = show_reply_iden;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setUser_author_iden(int user_author_iden) {
        this.user_author_iden = user_author_iden;
    }

    public final void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public final void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public final void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }
}
