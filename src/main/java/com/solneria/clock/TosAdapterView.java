/*
 * Keeps the adapter, the selected position and one listener for subclasses; a subclass updates
 * mSelectedPosition and calls fireOnSelected when the listener should hear of it.
 */
package com.solneria.clock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A ViewGroup whose items come from an Adapter and of which one item is selected.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	/** Told when the selected item changes. */
	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	/**
	 * Marks that nothing is selected; fireOnSelected then calls onNothingSelected.
	 */
	public static final int INVALID_POSITION = -1;

	protected T mAdapter;
	protected int mSelectedPosition = INVALID_POSITION;
	private OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context) {
		super(context);
	}

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	public abstract View getSelectedView();

	/** Tells the listener which item is now selected, or that none is. */
	protected void fireOnSelected() {
		// With no listener the call does nothing, even for a valid position.
		if (mOnItemSelectedListener == null) {
			return;
		}
		if (mSelectedPosition == INVALID_POSITION) {
			mOnItemSelectedListener.onNothingSelected(this);
		} else {
			// mAdapter must be set whenever a valid position is selected, because its item id is
			// passed along with getSelectedView's view.
			mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition,
					mAdapter.getItemId(mSelectedPosition));
		}
	}
}
