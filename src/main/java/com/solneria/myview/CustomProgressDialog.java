/*
 * Builds a centred loading dialog from R.layout.progress with the CustomProgressDialog style, and
 * starts the image's animation once the window has focus.
 */
package com.solneria.myview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneria.biaodian.R;

/**
 * A small loading dialog: a turning image and a message.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context,
				R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.progress);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Started on every focus change; the image's background must be an AnimationDrawable.
		ImageView image = (ImageView) findViewById(R.id.loadingImageView);
		((AnimationDrawable) image.getBackground()).start();
	}

	/** Sets the text under the image; returns the dialog so that show() can follow. */
	public CustomProgressDialog setMessage(String strMessage) {
		TextView msg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		// The view is missing when the dialog was built with the constructor instead of
		// createDialog; the text is then skipped.
		if (msg != null) {
			msg.setText(strMessage);
		}
		return this;
	}
}
