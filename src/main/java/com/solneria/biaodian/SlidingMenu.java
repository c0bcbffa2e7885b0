/*
 * Sizes the two children once, in the first onMeasure, then represents the state by scrollX: 0
 * shows the menu, mMenuWidth shows only the content. onLayout returns to the side isOpen names
 * when the layout changes, and a touch release or toggle animates scrollX and updates isOpen.
 */
package com.solneria.biaodian;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A side menu. Its one child is a horizontal LinearLayout holding the menu and then the content.
 * The content is as wide as this view; the menu leaves rightPadding (attribute, 50dp by default)
 * of the content in sight when open. The menu starts closed. toggle() or a drag opens and closes it.
 */
public class SlidingMenu extends HorizontalScrollView {

	private static final int SLIDE_DURATION = 250;

	private int mMenuRightPadding;
	private int mMenuWidth;
	/**
	 * Guards the one-time sizing, so a later width change does not resize the children.
	 */
	private boolean mMeasured;
	private boolean isOpen;

	public SlidingMenu(Context context) {
		this(context, null, 0);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 50dp in pixels, the default when the XML gives no rightPadding.
		mMenuRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				context.getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu, defStyle, 0);
		mMenuRightPadding = a.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding,
				mMenuRightPadding);
		a.recycle();
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mMeasured) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			// Example: a 1080 px view with 150 px padding gives a 930 px menu and 1080 px content.
			mMenuWidth = width - mMenuRightPadding;
			// Widths go into the layout params before super.onMeasure, so the children are
			// measured at these sizes.
			wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
			wrapper.getChildAt(1).getLayoutParams().width = width;
			mMeasured = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(isOpen ? 0 : mMenuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// On release, with a 930 px menu, scrollX 465 or more closes it and anything less opens
		// it.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Settle on whichever side is nearer.
			if (getScrollX() >= mMenuWidth / 2) {
				closeMenu();
			} else {
				openMenu();
			}
			// Returning true consumes the release, so HorizontalScrollView does not fling on its
			// own.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void openMenu() {
		slideTo(0);
		// isOpen changes as soon as the slide starts, so toggle during the animation reverses it.
		isOpen = true;
	}

	private void closeMenu() {
		slideTo(mMenuWidth);
		isOpen = false;
	}

	private void slideTo(int scrollX) {
		ObjectAnimator.ofInt(this, "scrollX", scrollX).setDuration(SLIDE_DURATION).start();
	}

	/** Opens the menu when it is closed, closes it when it is open. */
	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}
}
