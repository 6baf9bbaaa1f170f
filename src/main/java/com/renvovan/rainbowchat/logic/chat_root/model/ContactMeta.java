/*
 * Holds a contact card's uid, nick name, account id and image URL. Instances come either from one
 * of three constructors, each filling more of the fields, or from fromJSON. fromJSON lets Gson
 * copy a JSON object's same-named fields into a new instance, and Message.getTextObject calls it
 * for type 7 messages.
 */
package com.renvovan.rainbowchat.logic.chat_root.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 名片（好友信息）元数据。
 * */
public class ContactMeta implements Serializable
{
	private String uid = null;
	private String nickName = null;
	
	private String accountId;
	private String imageUrl;

	/**
	 * Leaves accountId and imageUrl null, so callers that need them must set them afterwards
	 * through the setters.
	 */
	public ContactMeta(String uid, String nickName) {
		this.uid = uid;
		this.nickName = nickName;
	}

	public ContactMeta(String uid, String nickName, String imageUrl) {
		this.uid = uid;
		this.nickName = nickName;
		this.imageUrl = imageUrl;
	}

	public ContactMeta(String uid, String nickName, String accountId, String imageUrl) {
		this.uid = uid;
		this.nickName = nickName;
		this.accountId = accountId;
		this.imageUrl = imageUrl;
	}

	public static ContactMeta fromJSON(String json)
	{
		Gson gson = new Gson();
		return gson.fromJson(json, ContactMeta.class);
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
