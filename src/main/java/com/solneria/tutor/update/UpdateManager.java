/*
 * Two dialogs around a background download. checkUpdateInfo asks; its positive button opens a
 * non-cancelable progress dialog and starts download on ThreadPoolUtils. download writes
 * update.apk to a cache directory and posts progress and completion to mHandler on the main
 * thread. The completion post always dismisses the dialog, but starts the installer only after a
 * complete download; on any failure the dialog just closes.
 */
package com.solneria.tutor.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.solneria.biaodian.R;
import com.solneria.net.MyGet;
import com.solneria.net.ThreadPoolUtils;

/**
 * Offers a new version: asks, downloads the package from the given address with a progress view,
 * then hands it to the package installer.
 */
public class UpdateManager {

	private final Context mContext;
	private final String apkUrl;
	/**
	 * Bound to the main looper, so download's posts touch mProgress and downloadDialog on the UI
	 * thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Dialog downloadDialog;
	private ProgressBar mProgress;

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/** Asks whether to download the new version. */
	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新")
				.setMessage("有最新的软件包，是否下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.activity_update, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		// setCancelable(false) keeps the dialog up until download's final post dismisses it.
		downloadDialog = new AlertDialog.Builder(mContext).setTitle(R.string.updating).setView(v)
				.setCancelable(false).show();
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				download();
			}
		});
	}

	private void download() {
		// The external cache directory is preferred; when getExternalCacheDir returns null, the
		// internal cache is used. The same file name is overwritten by each download.
		File apk = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir()
				: mContext.getCacheDir(), "update.apk");
		boolean done = false;
		try {
			HttpURLConnection conn = MyGet.open(apkUrl);
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[4096];
			int count = 0;
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				count += n;
				// The percentage comes from bytes received so far: for example, 1,000,000 of
				// 4,000,000 gives 25. When the length is unknown (0 or -1), the bar stays at 0.
				final int percent = length > 0 ? count * 100 / length : 0;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mProgress.setProgress(percent);
					}
				});
			}
			out.close();
			in.close();
			// done is set only after both streams close, so an exception at any earlier step
			// leaves it false.
			done = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// ok copies done into a final local so the runnable can read it.
		final boolean ok = done;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				downloadDialog.dismiss();
				if (ok) {
					installApk(apk);
				}
			}
		});
	}

	private void installApk(File apk) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start from a context that is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
