/*
 * Shows one image full screen without a title bar: a local placeholder first, then the bitmap for
 * the URL passed in the intent extra "images".
 */
package com.solneria.myview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.solneria.biaodian.R;
import com.solneria.utils.LoadImg;

/**
 * 显示大图的界面
 */
public class SpaceImageDetailActivity extends Activity {
	/**
	 * 图片加载
	 */
	private  LoadImg loadImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.word_item);
		final ImageView word=(ImageView) findViewById(R.id.word);
		loadImg=new LoadImg(this);
		//给一张默认的本地图片
		word.setImageResource(R.drawable.shop_photo_frame);
		Bitmap bit=loadImg.loadImage(word,getIntent().getStringExtra("images"), new LoadImg.ImageDownloadCallBack() {
			
			@Override
			public void onImageDownload(ImageView imageView, Bitmap bitmap) {
				// Applies the downloaded bitmap only if the view's tag still equals the requested
				// URL, so a stale download does not replace the image.
				if(word.getTag().equals(getIntent().getStringExtra("images"))){
					word.setImageBitmap(bitmap);
				}
			}
		});
		if(bit!=null){
			word.setImageBitmap(bit);
		}
	}
}
