/*
 * Carries one row of gift history with every field kept as a string. GiftsHistoryActivity fills it
 * from columns 0 to 9 of a server row, in the order the fields are declared here. Its adapter
 * reads back the nickname, get_time2, price and drawable id for display.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift.model;

/**
 * 礼品的历史记录解析DTO.
 */
public class GiftHistory {
	private String my_gift_rec_id = null;
	private String user_uid = null;
	private String from_user_uid = null;
	private String get_time = null;
	/**
	 * This is the value the history list formats for display; get_time is stored but not shown
	 * there.
	 */
	private String get_time2 = null;
	private String src_consume_id = null;
	private String gift_ident = null;
	private String friendNickName = null;
	/**
	 * Unlike Gift, the price stays a string here and is displayed without parsing.
	 */
	private String price = null;

    /**
     * 礼品显示在界面时的图片资源id。
     */
	private String res_drawable_id = null;

	public String getFriendNickName() {
		return friendNickName;
	}
	public String getFrom_user_uid() {
		return from_user_uid;
	}

	public String getGet_time() {
		return get_time;
	}

	public String getGet_time2() {
		return get_time2;
	}
	public String getGift_ident() {
		return gift_ident;
	}
	public String getMy_gift_rec_id() {
		return my_gift_rec_id;
	}
	public String getPrice() {
		return price;
	}
	public String getRes_drawable_id() {
		return res_drawable_id;
	}
	public String getSrc_consume_id() {
		return src_consume_id;
	}
	public String getUser_uid() {
		return user_uid;
	}
	public void setFriendNickName(String friendNickName) {
		this.friendNickName = friendNickName;
	}
	public void setFrom_user_uid(String from_user_uid) {
		this.from_user_uid = from_user_uid;
	}
	public void setGet_time(String get_time) {
		this.get_time = get_time;
	}
	public void setGet_time2(String get_time2) {
		this.get_time2 = get_time2;
	}
	public void setGift_ident(String gift_ident) {
		this.gift_ident = gift_ident;
	}
	public void setMy_gift_rec_id(String my_gift_rec_id) {
		this.my_gift_rec_id = my_gift_rec_id;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setRes_drawable_id(String res_drawable_id) {
		this.res_drawable_id = res_drawable_id;
	}
	public void setSrc_consume_id(String src_consume_id) {
		this.src_consume_id = src_consume_id;
	}
	public void setUser_uid(String user_uid) {
		this.user_uid = user_uid;
	}
}
