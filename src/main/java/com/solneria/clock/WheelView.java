/*
 * Tags each item with its position after the gallery has built its children, so a selection
 * listener can read an item's index from its view. setScrollCycle is accepted and ignored.
 */
package com.solneria.clock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

/**
 * A TosGallery wheel: items one above the other, the middle one selected, the first following the
 * last. Each item view's tag is its position as text.
 */
public class WheelView extends TosGallery {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Every wheel here asks for scrollCycle, which a TosGallery always does. */
	public void setScrollCycle(boolean scrollCycle) {
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		// The children exist only after super.setAdapter, so the tags are set afterwards; another
		// setAdapter call replaces the children and tags them again.
		super.setAdapter(adapter);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTag(String.valueOf(i));
		}
	}
}
