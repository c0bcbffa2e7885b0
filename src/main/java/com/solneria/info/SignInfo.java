/*
 * Holds one sign-in entry's name, content, image, level and time as text; there are only setters,
 * so nothing in this class reads the values back.
 */
package com.solneria.info;

/**
 * One entry of a sign-in list.
 */
public class SignInfo {

	private String name;
	private String signcontent;
	private String signimage;
	private String signlevel;
	private String signtime;

	public void setName(String name) {
		this.name = name;
	}

	public void setSigncontent(String signcontent) {
		this.signcontent = signcontent;
	}

	public void setSignimage(String signimage) {
		this.signimage = signimage;
	}

	public void setSignlevel(String signlevel) {
		this.signlevel = signlevel;
	}

	public void setSigntime(String signtime) {
		this.signtime = signtime;
	}
}
