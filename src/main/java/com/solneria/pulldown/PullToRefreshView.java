/*
 * Adds a header above the content and hides it behind a negative top margin equal to its height;
 * pulling changes that margin. onInterceptTouchEvent takes over a downward drag once it passes the
 * touch slop while the content is at its top. onTouchEvent then feeds each move, divided by RATIO,
 * to moveHeader, which switches between the pull and release labels as the margin crosses zero. On
 * release in RELEASE_TO_REFRESH, headerRefreshing pins the margin at 0 and calls the listener.
 * Touches are ignored from then until onHeaderRefreshComplete runs, and both touch methods share
 * mLastMotionY.
 */
package com.solneria.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solneria.biaodian.R;

/**
 * A vertical LinearLayout that puts a hidden header (R.layout.pull_to_refresh_header) above its
 * content. Dragging down while the content is at its top pulls the header in; letting go once
 * the whole header shows starts a refresh and tells the OnHeaderRefreshListener, and
 * onHeaderRefreshComplete() hides the header again.
 */
public class PullToRefreshView extends LinearLayout {

	/** Told when the user has pulled the header far enough and let go. */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * The header's three states. REFRESHING blocks all pulling until onHeaderRefreshComplete puts
	 * the state back to PULL_TO_REFRESH.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	/** The header moves one pixel for every RATIO pixels the finger moves. */
	private static final float RATIO = 2f;

	private View mHeaderView;
	private ImageView mHeaderImageView;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderTextView;
	private TextView mHeaderUpdateTextView;
	private Animation mArrowUp;
	private Animation mArrowDown;
	/**
	 * Measured once in init. The hidden top margin is exactly minus this value, and a margin of 0
	 * shows the whole header.
	 */
	private int mHeaderViewHeight;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mTouchSlop;
	/**
	 * Raw screen Y of the last handled event. Both touch methods update it, so each move is
	 * measured from the one before.
	 */
	private int mLastMotionY;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// A drag must cover this distance before intercept claims it, so taps and small jitters
		// still reach the children.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mArrowUp = AnimationUtils.loadAnimation(context, R.anim.pull_arrow_up);
		mArrowDown = AnimationUtils.loadAnimation(context, R.anim.pull_arrow_down);
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header,
				this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		// Measuring without constraints gives the header's natural height before any layout. For
		// example, a 60 px header is added with topMargin -60, which puts it wholly above the
		// visible area.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		params.topMargin = -mHeaderViewHeight;
		// Index 0 puts the header before any child inflated from XML, so isContentAtTop finds the
		// content at index 1.
		addView(mHeaderView, 0, params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move larger than the slop is stolen, and only when no refresh is
			// running and the content can't scroll up. Returning true sends the rest of the
			// gesture to onTouchEvent. Resetting mLastMotionY first makes the pull start from
			// here, so the slop distance is not added to the header.
			if (mHeaderState != REFRESHING && y - mLastMotionY > mTouchSlop && isContentAtTop()) {
				mLastMotionY = y;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while refreshing keeps the header pinned at margin 0 until
		// onHeaderRefreshComplete.
		if (mHeaderState == REFRESHING) {
			return false;
		}
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: the finger moves 30 px down, so the margin grows by 15; an upward move
			// gives a negative delta.
			moveHeader((int) ((y - mLastMotionY) / RATIO));
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL is treated like UP. If the header was fully shown, the refresh starts;
			// otherwise the header snaps back to hidden.
			if (mHeaderState == RELEASE_TO_REFRESH) {
				headerRefreshing();
			} else {
				setHeaderTopMargin(-mHeaderViewHeight);
			}
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	/** True when the content below the header cannot scroll further up. */
	private boolean isContentAtTop() {
		// Child 0 is always the header. With no content, the view counts as at its top;
		// canScrollVertically(-1) is true while the content can still scroll up.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	private void moveHeader(int deltaY) {
		// The margin is clamped so it never goes below fully hidden. Example: height 60, margin
		// -60, delta -10 gives max(-70, -60) = -60. There is no upper bound, so the header can be
		// dragged past 0.
		int topMargin = Math.max(getHeaderTopMargin() + deltaY, -mHeaderViewHeight);
		setHeaderTopMargin(topMargin);
		// Checking the current state means each animation and label change happens once per
		// crossing of zero, not on every move.
		if (topMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderImageView.startAnimation(mArrowUp);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (topMargin < 0 && mHeaderState == RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderImageView.startAnimation(mArrowDown);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// A margin of 0 shows exactly the whole header, even if the user pulled further.
		setHeaderTopMargin(0);
		// Clears the animation left on the arrow before it is hidden.
		mHeaderImageView.clearAnimation();
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		// The listener is optional. It is called synchronously on the UI thread, inside the touch
		// event.
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private int getHeaderTopMargin() {
		// The cast to LinearLayout's LayoutParams holds because init added the header with that
		// type, and setHeaderTopMargin keeps the same object.
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again after editing them requests a layout, so the new margin shows.
		mHeaderView.setLayoutParams(params);
	}

	/** Hides the header after a refresh. */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		// Resetting the state is what lets both touch methods act again.
		mHeaderState = PULL_TO_REFRESH;
	}

	/** Shows lastUpdated in the header, then hides the header after a refresh. */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// The text is set before the header hides, so it is already in place at the next pull.
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}

	/** Shows text under the header's label, e.g. when the content was last updated. */
	public void setLastUpdated(CharSequence lastUpdated) {
		mHeaderUpdateTextView.setText(lastUpdated);
		// The update text becomes visible on the first call and stays visible afterwards.
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}
}
