/*
 * Holds one menu entry as text. Only num has a setter; the other private fields have neither a
 * setter nor a constructor here.
 */
package com.solneria.info;

/**
 * One dish of the online menu: category title, name, price, image, count.
 */
public class ItemEntity {

	private String mTitle;
	private String mName;
	private String foodId;
	private String price;
	private String url;
	private String num;

	public String getmTitle() {
		return mTitle;
	}

	public String getmName() {
		return mName;
	}

	public String getFoodId() {
		return foodId;
	}

	public String getPrice() {
		return price;
	}

	public String getUrl() {
		return url;
	}

	public String getNum() {
		return num;
	}

	/**
	 * num is text, so a caller changing the count converts to and from a number itself.
	 */
	public void setNum(String num) {
		this.num = num;
	}
}
