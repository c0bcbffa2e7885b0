/*
 * Holds three strings for one date entry: a date text, a weekday text and a date value, each set
 * and read through plain accessors.
 */
package com.solneria.clock;

public class DateBean {
	private String dateStr;
	private String weekdateStr;
	private String dateValue;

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
