/*
 * A plain TextView subtype. The adapters create every wheel item as one, and ClockDemo casts item
 * views to it when resizing their text.
 */
package com.solneria.clock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One item of a WheelView.
 */
public class WheelTextView extends TextView {

	public WheelTextView(Context context) {
		super(context);
	}

	public WheelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
