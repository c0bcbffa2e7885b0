/*
 * Only constructors, each passing its arguments unchanged to NoScrollListView, so every behaviour
 * of this list comes from the parent. The three cover creation from code, from XML and with a
 * style.
 */
package com.solneria.pulldown;

import android.content.Context;
import android.util.AttributeSet;

import com.solneria.myactivity.NoScrollListView;

/**
 * The home screen's voucher list. It sits in a ScrollView, so like NoScrollListView it measures
 * itself as tall as all its rows and leaves the scrolling to the ScrollView. It has no header row.
 */
public class indexListView extends NoScrollListView {

	public indexListView(Context context) {
		super(context);
	}

	public indexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public indexListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
