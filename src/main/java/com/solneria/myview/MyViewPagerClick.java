package com.solneria.myview;

/**
 * 点击事件接口
 */
public abstract interface MyViewPagerClick {
	/**
	 * 点击响应
	 */
	public abstract void OnClick();

}
