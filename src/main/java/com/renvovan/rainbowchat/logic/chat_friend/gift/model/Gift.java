/*
 * Holds one gift type's catalogue data as strings, the price included, and converts the price to
 * an int only when it is read.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift.model;

import text.StringUtils;

public class Gift {
	/** 对应礼品的唯一标识串 */
	private String gift_ident = null;
	private String gift_name = null;
	/**
	 * A new gift counts as valid unless a setter replaces this value.
	 */
	private String is_valid = "1";
	/** 礼品的单价 */
	private String price = null;
	private String res_dialogue = null;
	/** 礼品显示在界面时的图片资源id */
	private String res_drawable_id = null;

	public String getGift_ident() {
		return gift_ident;
	}

	public String getGift_name() {
		return gift_name;
	}

	public String getIs_valid() {
		return is_valid;
	}

	public int getPrice() {
		// The stored string is parsed on each call through StringUtils.toInt, so after
		// setPrice("10") this returns 10.
		return StringUtils.toInt(price);
	}

	public String getRes_dialogue() {
		return res_dialogue;
	}

	public String getRes_drawable_id() {
		return res_drawable_id;
	}

	public void setGift_ident(String gift_ident) {
		this.gift_ident = gift_ident;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public void setIs_valid(String is_valid) {
		this.is_valid = is_valid;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRes_dialogue(String res_dialogue) {
		this.res_dialogue = res_dialogue;
	}

	public void setRes_drawable_id(String res_drawable_id) {
		this.res_drawable_id = res_drawable_id;
	}
}
