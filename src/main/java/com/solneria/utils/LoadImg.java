/*
 * A process-wide LruCache, shared by every LoadImg instance, holds decoded bitmaps keyed by
 * address. loadImage returns a cached bitmap directly. Otherwise it returns null, downloads on
 * ThreadPoolUtils, caches the bitmap and posts the callback on the main thread with the same view.
 * Because the tag is set to the address first, the callback can compare it and ignore a view that
 * has since been given another address.
 */
package com.solneria.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.solneria.net.MyGet;
import com.solneria.net.ThreadPoolUtils;

/**
 * Loads images from the network with a memory cache. loadImage tags the view with the address,
 * returns the cached bitmap at once, or downloads it off the UI thread and hands it to the
 * callback on the UI thread.
 */
public class LoadImg {

	/** Gets a downloaded image together with the view it was asked for. */
	public interface ImageDownloadCallBack {
		void onImageDownload(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * The budget is one eighth of the VM's maximum heap, in bytes, because sizeOf counts each
	 * bitmap's bytes. For example, a 100x100 ARGB_8888 bitmap has 400 row bytes x 100 rows =
	 * 40,000.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private final Handler handler = new Handler(Looper.getMainLooper());

	public LoadImg(Context context) {
	}

	public Bitmap loadImage(final ImageView imageView, final String url,
			final ImageDownloadCallBack callBack) {
		if (imageView != null) {
			imageView.setTag(url);
		}
		// A null or empty address returns null with no download, after the tag has already been
		// set.
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			return cached;
		}
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download neither caches nor calls back.
				if (bitmap == null) {
					return;
				}
				CACHE.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onImageDownload(imageView, bitmap);
					}
				});
			}
		});
		return null;
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection conn = MyGet.open(url);
			// Any non-200 reply, and any exception, yields null, so an error body is never
			// decoded.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
