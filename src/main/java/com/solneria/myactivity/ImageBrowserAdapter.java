/*
 * Pages through photos whose names arrive as one "|"-separated string. Each page is a zoomable
 * PhotoView that loads Model.SHOPLISTIMGURL plus the photo name. With two or more photos the count
 * is Integer.MAX_VALUE and positions wrap by modulo, so swiping never reaches an end. Pages are
 * built in instantiateItem and removed in destroyItem.
 */
package com.solneria.myactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solneria.android.view.photoview.PhotoView;
import com.solneria.model.Model;
import com.solneria.utils.LoadImg;

public class ImageBrowserAdapter extends PagerAdapter {
	private BaseApplication mApplication;
	private String[] mPhotos;
	private String mType;
	private Context ctx;
	private LoadImg loadImg;

	public ImageBrowserAdapter(BaseApplication application, String photos,
			String type, Context ctx) {
		this.ctx = ctx;
		loadImg = new LoadImg(ctx);
		mApplication = application;
		// A null photos string leaves an empty array, so getCount returns 0 and no page is ever
		// built.
		mPhotos = new String[0];
		if (photos != null) {
			mPhotos = photos.split("\\|");
		}
		mType = type;
	}

	@Override
	public int getCount() {
		// more than one photo pages endlessly
		return mPhotos.length > 1 ? Integer.MAX_VALUE : mPhotos.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());
		// Only the image_album and image_photo types load a picture; any other type yields a blank
		// PhotoView page.
		if ("image_album".equals(mType)) {
			// position % length picks the photo, so with three photos, position 7 shows index 1. A
			// non-null return is set at once, and otherwise the callback sets the bitmap when the
			// download finishes.
			Bitmap bit = loadImg.loadImage(photoView, Model.SHOPLISTIMGURL
					+ mPhotos[position % mPhotos.length],
					new LoadImg.ImageDownloadCallBack() {
						@Override
						public void onImageDownload(ImageView imageView,
								Bitmap bitmap) {
							photoView.setImageBitmap(bitmap);
						}
					});
			if (bit != null) {
				photoView.setImageBitmap(bit);
			}
		} else if ("image_photo".equals(mType)) {

			Bitmap bit = loadImg.loadImage(photoView,
					Model.SHOPLISTIMGURL + mPhotos[position % mPhotos.length],
					new LoadImg.ImageDownloadCallBack() {
						@Override
						public void onImageDownload(ImageView imageView,
								Bitmap bitmap) {
							photoView.setImageBitmap(bitmap);
						}
					});
			if (bit != null) {
				photoView.setImageBitmap(bit);
			}
		}
		container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
				ViewPager.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
