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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSigncontent() {
		return signcontent;
	}

	public void setSigncontent(String signcontent) {
		this.signcontent = signcontent;
	}

	public String getSignimage() {
		return signimage;
	}

	public void setSignimage(String signimage) {
		this.signimage = signimage;
	}

	public String getSignlevel() {
		return signlevel;
	}

	public void setSignlevel(String signlevel) {
		this.signlevel = signlevel;
	}

	public String getSigntime() {
		return signtime;
	}

	public void setSigntime(String signtime) {
		this.signtime = signtime;
	}
}
