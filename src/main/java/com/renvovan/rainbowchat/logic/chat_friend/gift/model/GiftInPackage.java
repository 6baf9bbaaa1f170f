/*
 * Extends a catalogue gift with a count of how many of that gift the user holds.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift.model;

/**
 * 该model类用于保存包中礼品时的实体结构。
 */
public class GiftInPackage extends Gift {
	/** 本类型在礼品包裹中的数量 */
	private int quantity = 0;

	/**
	 * 由gift实例的标识、名称、有效标记、单价和图片资源id生成一个新的GiftInPackage实例，数量为0。
	 *
	 * @param gift
	 */
	public static GiftInPackage cloneFromGift(Gift gift) {
		GiftInPackage gip = new GiftInPackage();
		gip.setGift_ident(gift.getGift_ident());
		gip.setGift_name(gift.getGift_name());
		gip.setIs_valid(gift.getIs_valid());
		// The price passes through Gift.getPrice, so a stored "10" becomes the int 10 and is
		// written back as "10". res_dialogue is not copied.
		gip.setPrice(String.valueOf(gift.getPrice()));
		// Starts at zero; GiftInPackageMeta.receivedNewGift raises it to 1 right after cloning.
		gip.setQuantity(0);
		gip.setRes_drawable_id(gift.getRes_drawable_id());
		return gip;
	}

	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
