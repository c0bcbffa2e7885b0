/*
 * Sets the scale type once at construction; having only a Context constructor, it is created in
 * code rather than inflated from XML.
 */
package com.solneria.android.view.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView for the photo browser: the picture fits the view, centred.
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
