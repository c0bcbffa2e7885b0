/*
 * Tracks a downward drag that starts at, or reaches, the top of the list and turns it into header
 * padding. The header sits hidden above row 0 behind a negative top padding equal to its height,
 * and that padding shrinks as the finger moves down. setState changes the tip text and arrow
 * animation only when the state actually changes, and lifting the finger returns to DONE. Every
 * event is still passed to ListView, so normal scrolling keeps working.
 */
package com.solneria.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solneria.biaodian.R;

import java.util.Date;

/**
 * A ListView with one header row, the pull-down header (R.layout.pulllist_head). The header is
 * hidden until the user drags the list down from its top; it then says "pull" or "release" and
 * hides again when the finger lifts. Because the header is row 0, the first adapter item is at
 * position 1. onRefreshComplete() hides the header and shows when the list was last updated.
 */
public class MyListView extends ListView {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	/** The header moves one pixel for every RATIO pixels the finger moves. */
	private static final int RATIO = 3;

	private View headView;
	private ImageView arrowImageView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private Animation arrowUp;
	private Animation arrowDown;
	/**
	 * Measured once in init; both the hidden padding and the release threshold use it.
	 */
	private int headContentHeight;
	private int state = DONE;
	/**
	 * Set while a drag is being measured from startY; cleared when the finger lifts.
	 */
	private boolean isRecorded;
	private int startY;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headView = LayoutInflater.from(context).inflate(R.layout.pulllist_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured without limits to get the header's natural height before any layout.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		// The header is not selectable.
		addHeaderView(headView, null, false);
		arrowUp = AnimationUtils.loadAnimation(context, R.anim.pull_arrow_up);
		arrowDown = AnimationUtils.loadAnimation(context, R.anim.pull_arrow_down);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				isRecorded = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower down starts being measured once the list has scrolled back
			// to its top.
			if (!isRecorded && getFirstVisiblePosition() == 0) {
				isRecorded = true;
				startY = y;
			}
			if (isRecorded) {
				// With a 60 px header, a 240 px drag gives pull 80, which is at least 60, so
				// RELEASE_TO_REFRESH with padding 20. A 90 px drag gives pull 30, so
				// PULL_TO_REFRESH with padding -30.
				int pull = (y - startY) / RATIO;
				if (pull > 0) {
					setState(pull >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headView.setPadding(0, pull - headContentHeight, 0, 0);
					// Keeps row 0 at the top while the header grows.
					setSelection(0);
				} else {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecorded = false;
			setState(DONE);
			break;
		}
		return super.onTouchEvent(event);
	}

	private void setState(int newState) {
		if (newState == state) {
			return;
		}
		switch (newState) {
		case PULL_TO_REFRESH:
			tipsTextView.setText(R.string.pull_to_refresh);
			// The arrow turns back only when the drag falls below the threshold again.
			if (state == RELEASE_TO_REFRESH) {
				arrowImageView.startAnimation(arrowDown);
			}
			break;
		case RELEASE_TO_REFRESH:
			tipsTextView.setText(R.string.release_to_refresh);
			arrowImageView.startAnimation(arrowUp);
			break;
		case DONE:
			tipsTextView.setText(R.string.pull_to_refresh);
			arrowImageView.clearAnimation();
			headView.setPadding(0, -headContentHeight, 0, 0);
			break;
		}
		state = newState;
	}

	/** Hides the header and shows the time of this update in it. */
	public void onRefreshComplete() {
		lastUpdatedTextView.setText(getContext().getString(
				R.string.pull_to_refresh_header_last_time)
				+ new Date().toLocaleString());
		lastUpdatedTextView.setVisibility(View.VISIBLE);
		setState(DONE);
	}
}
