package com.solneria.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The home screen's voucher list. It sits in a ScrollView, so it measures itself as tall as all
 * its rows and leaves the scrolling to the ScrollView. It has no header row.
 */
public class indexListView extends ListView {

	public indexListView(Context context) {
		super(context);
	}

	public indexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public indexListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
