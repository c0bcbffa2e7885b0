/*
 * Keeps the strip's position as one integer offset, wrapped into item count times item height, and
 * places every child from that offset on each layout. Touches go to a GestureDetector: a drag
 * changes the offset directly, and a fling hands it to a Scroller. mScrollRunnable steps the
 * Scroller each frame, snaps to the nearest item after a fling, and reports the selection once the
 * snap ends. The item height is unknown until the first onLayout, so methods that depend on it do
 * nothing before then.
 */
package com.solneria.clock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

/**
 * A strip of items taken from a SpinnerAdapter, one above the other, where the item in the middle
 * is the selected one. Every item is a child, so child i is item i. All items are as tall as the
 * first one. Dragging moves the strip, a fling keeps it going, and it always comes to rest with an
 * item in the middle; then the OnItemSelectedListener hears of the item if it changed. The last
 * item is followed by the first again.
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

	/** Layout size of an item view. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	/**
	 * Milliseconds for the Scroller's snap and setSelection animations.
	 */
	private static final int SNAP_DURATION = 200;

	/**
	 * Alpha for every item except the selected one; at 1, all items stay opaque until
	 * setUnselectedAlpha is called.
	 */
	private float mUnselectedAlpha = 1f;
	/** Item height, in pixels. */
	private int mItemSize;
	/** How far the strip has moved: item i is in the middle when mOffset is i * mItemSize. */
	private int mOffset;
	/**
	 * Last position passed to the listener. settle compares against it, so snapping back to the
	 * same item reports nothing.
	 */
	private int mReportedPosition = INVALID_POSITION;
	/**
	 * True while a fling runs, so ACTION_UP leaves the snap to mScrollRunnable instead of starting
	 * one early.
	 */
	private boolean mFlinging;
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;

	/**
	 * One frame of either animation. While the Scroller runs, it moves the strip and reposts
	 * itself; a finished fling starts the snap, and a finished snap reports the selection.
	 */
	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				setOffset(mScroller.getCurrY());
				postOnAnimation(this);
			} else if (mFlinging) {
				mFlinging = false;
				snapToCenter();
			} else {
				settle();
			}
		}
	};

	public TosGallery(Context context) {
		this(context, null);
	}

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling or snap in progress, so the strip follows the finger
				// from where it currently is.
				removeCallbacks(mScrollRunnable);
				mScroller.forceFinished(true);
				mFlinging = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// GestureDetector's distance is the previous position minus the current one, so
				// moving the finger up raises the offset and brings later items to the middle.
				setOffset(mOffset + (int) distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Before the first layout there is nothing to scroll; returning false leaves
				// mFlinging unset.
				if (mItemSize == 0) {
					return false;
				}
				// Velocity is negated to match the offset's direction. Bounds of half the int
				// range leave the fling effectively unbounded, and setOffset wraps every value it
				// produces.
				mScroller.fling(0, mOffset, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
				mFlinging = true;
				postOnAnimation(mScrollRunnable);
				return true;
			}
		});
	}

	/** Makes one child per adapter item and selects the first. */
	public void setAdapter(SpinnerAdapter adapter) {
		// Every adapter item becomes a child at once and in order, so the adapter must be
		// non-null. The offset returns to the first item, and clearing mReportedPosition makes the
		// next settle report even position 0.
		mAdapter = adapter;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this), i);
		}
		mOffset = 0;
		mSelectedPosition = adapter.getCount() > 0 ? 0 : INVALID_POSITION;
		mReportedPosition = INVALID_POSITION;
	}

	/** Selects the item at position, moving the strip there gradually if animate is set. */
	public void setSelection(int position, boolean animate) {
		// Example of the animated path: 24 items of 10 px give a total of 240. Going from offset 0
		// to position 23, a delta of 230 is more than 120, so it becomes -10 and the strip moves
		// one item backwards across the wrap.
		if (animate && mItemSize > 0) {
			int delta = position * mItemSize - mOffset;
			int total = getChildCount() * mItemSize;
			if (Math.abs(delta) > total / 2) {
				delta -= delta > 0 ? total : -total;
			}
			startScroll(delta);
		} else {
			// Without a known item height the position is set directly, and onLayout recomputes
			// the offset later. settle reports at once, to whatever listener is set at that
			// moment.
			mSelectedPosition = position;
			mOffset = position * mItemSize;
			layoutChildren();
			settle();
		}
	}

	@Override
	public View getSelectedView() {
		return mSelectedPosition == INVALID_POSITION ? null : getChildAt(mSelectedPosition);
	}

	/** Sets the alpha of every item but the selected one. */
	public void setUnselectedAlpha(float unselectedAlpha) {
		mUnselectedAlpha = unselectedAlpha;
		applyAlpha();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector runs first, so by ACTION_UP any fling has already set mFlinging.
		mGestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mFlinging) {
			snapToCenter();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes to the largest child plus padding, within the parent's constraints.
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			width = Math.max(width, child.getMeasuredWidth());
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(
				resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() == 0) {
			return;
		}
		View first = getChildAt(0);
		int size = first.getMeasuredHeight();
		// A new item height rescales the offset so the selected item stays in the middle.
		if (size != mItemSize) {
			mItemSize = size;
			mOffset = Math.max(mSelectedPosition, 0) * mItemSize;
		}
		layoutChildren();
	}

	/** Places every child by mOffset, around the middle of this view. */
	private void layoutChildren() {
		int count = getChildCount();
		if (count == 0 || mItemSize == 0) {
			return;
		}
		int total = count * mItemSize;
		int middle = getHeight() / 2;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// d is the child's distance from the middle slot, wrapped into -total/2 up to just
			// under total/2. Example: with 24 items of 10 px at offset 0, child 23 gives mod(350,
			// 240) - 120 = -10, one slot above the middle, so the last item sits right before the
			// first.
			int d = mod(i * mItemSize - mOffset + total / 2, total) - total / 2;
			int top = middle - mItemSize / 2 + d;
			int w = child.getMeasuredWidth();
			int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - w) / 2;
			child.layout(left, top, left + w, top + child.getMeasuredHeight());
		}
		applyAlpha();
		invalidate();
	}

	private void applyAlpha() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setAlpha(i == mSelectedPosition ? 1f : mUnselectedAlpha);
		}
	}

	/** Moves the strip to offset (wrapped) and selects the middle item. */
	private void setOffset(int offset) {
		int count = getChildCount();
		if (count == 0 || mItemSize == 0) {
			return;
		}
		mOffset = mod(offset, count * mItemSize);
		// Rounds to the nearest item, and % count covers offsets in the last half item. Example:
		// with 24 items of 10 px, offset 236 gives (236 + 5) / 10 = 24, which wraps to item 0.
		mSelectedPosition = ((mOffset + mItemSize / 2) / mItemSize) % count;
		layoutChildren();
	}

	private void snapToCenter() {
		if (mItemSize == 0) {
			return;
		}
		// Animates the offset to exactly the selected item's slot; settle runs when that scroll
		// ends.
		startScroll(mSelectedPosition * mItemSize - mOffset);
	}

	private void startScroll(int delta) {
		// Drops any pending frame, so only one animation loop keeps posting itself.
		removeCallbacks(mScrollRunnable);
		mScroller.startScroll(0, mOffset, 0, delta, SNAP_DURATION);
		postOnAnimation(mScrollRunnable);
	}

	/** Tells the listener of the selected item if it is not the one told last. */
	private void settle() {
		if (mSelectedPosition != mReportedPosition) {
			mReportedPosition = mSelectedPosition;
			fireOnSelected();
		}
	}

	/**
	 * Java's % keeps the sign of a, so a negative result is shifted up by b: mod(-10, 240) is 230.
	 */
	private static int mod(int a, int b) {
		int m = a % b;
		return m < 0 ? m + b : m;
	}
}
