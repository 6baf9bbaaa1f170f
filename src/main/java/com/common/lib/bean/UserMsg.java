/*
 * Flat, mutable record of one user's account data: numeric ids, several balances, counters, and
 * many strings such as phone, nickname, avatar, group details and status flags. Each accessor
 * reads or writes one field directly, with no checks or derived values. The class and every method
 * are final, so no subclass can add fields or change an accessor.
 */
package com.common.lib.bean;

public final class UserMsg {
    /**
     * The four balance fields and the two ll_ doubles are independent and default to 0.0; nothing
     * here keeps them consistent, for example balance equal to the sum of the others.
     */
    private double balance;
    private double balance_plantform;
    private double balance_service;
    private double balance_user;
    /**
     * commission, exp and point are ints defaulting to 0, and their setters accept any value,
     * including negatives.
     */
    private int commission;
    private int exp;
    /**
     * group_id is an int while user_id and im_user_id are longs, so only the latter two can hold
     * ids above Integer.MAX_VALUE.
     */
    private int group_id;
    private long im_user_id;
    private double ll_balance;
    private double ll_deer;
    private int point;
    private long user_id;
    /**
     * Every String field starts as "" rather than null, so a new object returns empty strings from
     * its getters; a setter called with null still stores null, and that field then reads as null.
     */
    private String phone = "";
    private String nickname = "";
    private String avatar = "";
    private String group_name = "";
    private String group_icon = "";
    private String alipay_account = "";
    private String expiration_date = "";
    /**
     * is_forever, is_complete_info and is_host are kept as strings, not booleans, so callers
     * compare their text, and an unset flag reads as "".
     */
    private String is_forever = "";
    private String auth_code = "";
    private String ll_no = "";
    private String is_complete_info = "";
    private String is_host = "";
    private String referrer_phone = "";
    /**
     * ll_cn and ll_deer_cn are plain strings with their own setters; changing a numeric ll_ field
     * leaves them as they were.
     */
    private String ll_cn = "";
    private String ll_deer_cn = "";
    private String short_live_iden = "";
    private String im_user_sig = "";
    private String real_status = "";

    public final String getAlipay_account() {
        return this.alipay_account;
    }

    public final String getAuth_code() {
        return this.auth_code;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final double getBalance() {
        return this.balance;
    }

    public final double getBalance_plantform() {
        return this.balance_plantform;
    }

    public final double getBalance_service() {
        return this.balance_service;
    }

    public final double getBalance_user() {
        return this.balance_user;
    }

    public final int getCommission() {
        return this.commission;
    }

    public final int getExp() {
        return this.exp;
    }

    public final String getExpiration_date() {
        return this.expiration_date;
    }

    public final String getGroup_icon() {
        return this.group_icon;
    }

    public final int getGroup_id() {
        return this.group_id;
    }

    public final String getGroup_name() {
        return this.group_name;
    }

    public final long getIm_user_id() {
        return this.im_user_id;
    }

    public final String getIm_user_sig() {
        return this.im_user_sig;
    }

    public final double getLl_balance() {
        return this.ll_balance;
    }

    public final String getLl_cn() {
        return this.ll_cn;
    }

    public final double getLl_deer() {
        return this.ll_deer;
    }

    public final String getLl_deer_cn() {
        return this.ll_deer_cn;
    }

    public final String getLl_no() {
        return this.ll_no;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final int getPoint() {
        return this.point;
    }

    public final String getReal_status() {
        return this.real_status;
    }

    public final String getReferrer_phone() {
        return this.referrer_phone;
    }

    public final String getShort_live_iden() {
        return this.short_live_iden;
    }

    public final long getUser_id() {
        return this.user_id;
    }

    /**
     * The three string flags are read through is_complete_info(), is_forever() and is_host()
     * instead of get-prefixed getters, and these return the stored string, not a boolean.
     */
    public final String is_complete_info() {
        return this.is_complete_info;
    }

    public final String is_forever() {
        return this.is_forever;
    }

    public final String is_host() {
        return this.is_host;
    }

    public final void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public final void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Setters replace the value outright; none adds to it or rounds it, so a caller must pass the
     * final amount.
     */
    public final void setBalance(double balance) {
        this.balance = balance;
    }

    public final void setBalance_plantform(double balance_plantform) {
        this.balance_plantform = balance_plantform;
    }

    public final void setBalance_service(double balance_service) {
        this.balance_service = balance_service;
    }

    public final void setBalance_user(double balance_user) {
        this.balance_user = balance_user;
    }

    public final void setCommission(int commission) {
        this.commission = commission;
    }

    public final void setExp(int exp) {
        this.exp = exp;
    }

    public final void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public final void setGroup_icon(String group_icon) {
        this.group_icon = group_icon;
    }

    public final void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public final void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public final void setIm_user_id(long im_user_id) {
        this.im_user_id = im_user_id;
    }

    public final void setIm_user_sig(String im_user_sig) {
        this.im_user_sig = im_user_sig;
    }

    public final void setLl_balance(double ll_balance) {
        this.ll_balance = ll_balance;
    }

    public final void setLl_cn(String ll_cn) {
        this.ll_cn = ll_cn;
    }

    public final void setLl_deer(double ll_deer) {
        this.ll_deer = ll_deer;
    }

    public final void setLl_deer_cn(String ll_deer_cn) {
        this.ll_deer_cn = ll_deer_cn;
    }

    public final void setLl_no(String ll_no) {
        this.ll_no = ll_no;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setPoint(int point) {
        this.point = point;
    }

    public final void setReal_status(String real_status) {
        this.real_status = real_status;
    }

    public final void setReferrer_phone(String referrer_phone) {
        this.referrer_phone = referrer_phone;
    }

    public final void setShort_live_iden(String short_live_iden) {
        this.short_live_iden = short_live_iden;
    }

    public final void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * The matching setters are set_complete_info, set_forever and set_host, which drop the is_
     * prefix that the field and its reader keep.
     */
    public final void set_complete_info(String is_complete_info) {
        this.is_complete_info = is_complete_info;
    }

    public final void set_forever(String is_forever) {
        this.is_forever = is_forever;
    }

    public final void set_host(String is_host) {
        this.is_host = is_host;
    }
}
