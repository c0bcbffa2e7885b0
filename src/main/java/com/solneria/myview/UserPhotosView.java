/*
 * Rebuilds its children on every setPhotos call. The name list is split, and each non-empty name
 * gets a fixed-size ImageView placed in a horizontal row of four, with its image fetched through
 * LoadImg. Click handlers read mListener at tap time, so the listener may be set before or after
 * the photos.
 */
package com.solneria.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solneria.model.Model;
import com.solneria.myactivity.BaseApplication;
import com.solneria.utils.LoadImg;

/**
 * The photos of one comment, four to a row. Tapping photo i tells the listener i.
 */
public class UserPhotosView extends LinearLayout {

	/** Told which photo was tapped. */
	public interface onPagerPhotoItemClickListener {
		void onItemClick(View view, int position);
	}

	private static final int PHOTOS_PER_ROW = 4;
	private static final int PHOTO_SIZE_DIP = 70;
	private static final int PHOTO_MARGIN_DIP = 3;

	private LoadImg loadImg;
	private onPagerPhotoItemClickListener mListener;

	public UserPhotosView(Context context) {
		super(context);
		init();
	}

	public UserPhotosView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		loadImg = new LoadImg(getContext());
	}

	/**
	 * Shows the photos named in photos, joined by "|". Each name is loaded from
	 * Model.SHOPLISTIMGURL + name. The view is hidden when there is no name. The application is
	 * not used.
	 */
	public void setPhotos(BaseApplication application, String photos) {
		removeAllViews();
		// The bar is escaped because split takes a regular expression; "a||b" yields an empty
		// middle name, which is skipped below.
		String[] names = photos == null ? new String[0] : photos.split("\\|");
		float density = getResources().getDisplayMetrics().density;
		// Dip to pixels, rounded: at density 2.75, 70 dip gives 192.5 + 0.5, so 193 px, and the 3
		// dip margin gives 8.25 + 0.5, so 8 px.
		int size = (int) (PHOTO_SIZE_DIP * density + 0.5f);
		int margin = (int) (PHOTO_MARGIN_DIP * density + 0.5f);
		LinearLayout row = null;
		int count = 0;
		for (String name : names) {
			if (name.length() == 0) {
				continue;
			}
			// count counts only shown photos, so six names fill one row of four and a second row
			// of two, and skipped empty names take no position.
			if (count % PHOTOS_PER_ROW == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				addView(row);
			}
			ImageView photo = new ImageView(getContext());
			photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(margin, margin, margin, margin);
			row.addView(photo, params);
			final int position = count;
			photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClick(v, position);
					}
				}
			});
			Bitmap bit = loadImg.loadImage(photo, Model.SHOPLISTIMGURL + name,
					new LoadImg.ImageDownloadCallBack() {
						@Override
						public void onImageDownload(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
			// A bitmap returned at once is shown directly; the callback sets whatever bitmap it is
			// handed.
			if (bit != null) {
				photo.setImageBitmap(bit);
			}
			count++;
		}
		setVisibility(count > 0 ? VISIBLE : GONE);
	}

	public void setOnPagerPhotoItemClickListener(onPagerPhotoItemClickListener listener) {
		mListener = listener;
	}
}
