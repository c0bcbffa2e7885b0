/*
 * Holds the same three date strings as a date entry plus a label image string, each reached only
 * through its own getter and setter, with no checks, defaults or conversion.
 */
package com.solneria.info;

public class MoreLabelInfo {
	private String dateStr;
	private String weekdateStr;
	private String dateValue;
	private String labelImage;

	public String getLabelImage() {
		return labelImage;
	}

	public void setLabelImage(String labelImage) {
		this.labelImage = labelImage;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getWeekdateStr() {
		return weekdateStr;
	}

	public void setWeekdateStr(String weekdateStr) {
		this.weekdateStr = weekdateStr;
	}

	public String getDateValue() {
		return dateValue;
	}

	public void setDateValue(String dateValue) {
		this.dateValue = dateValue;
	}
}
