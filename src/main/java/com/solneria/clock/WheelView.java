package com.solneria.clock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

/**
 * A vertical TosGallery: items one above the other, the middle one selected. Each item view's
 * tag is its position as text.
 */
public class WheelView extends TosGallery {

	public WheelView(Context context) {
		super(context);
		mVertical = true;
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mVertical = true;
	}

	/** With scrollCycle the first item follows the last one again. */
	public void setScrollCycle(boolean scrollCycle) {
		mScrollCycle = scrollCycle;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTag(String.valueOf(i));
		}
	}
}
