/*
 * Converts dip sizes to pixels; adding 0.5 before the int cast rounds, so 500 dip at density 1.5
 * gives 750.
 */
package com.solneria.clock;

import android.content.Context;

/**
 * Unit conversion for the wheel widgets.
 */
public class Utils {

	/** Pixels for dip density-independent pixels on this screen, rounded. */
	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
