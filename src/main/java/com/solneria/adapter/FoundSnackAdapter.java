/*
 * Binds shop entries to list rows, each showing a title, a participation count and up to four
 * pictures taken from a '|'-separated picture string. Rows are reused: the child views found on
 * first inflation are kept in a Holder stored as the row's tag. Each picture goes through one
 * shared LoadImg. A bitmap it returns at once is set as the view's background right away, and
 * otherwise the download callback sets it later.
 */
package com.solneria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.utils.LoadImg;
import com.solneria.utils.LoadImg.ImageDownloadCallBack;

import java.util.List;

public class FoundSnackAdapter extends BaseAdapter{
	private List<ShopInfo> list;
private  Context ctx;
private LoadImg loadImg;
public FoundSnackAdapter(List<ShopInfo> list,Context ctx){
	this.list=list;
	this.ctx=ctx;
	// One loader is made per adapter and shared by every row and picture slot.
	this.loadImg=new LoadImg(ctx);
}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it is not tied to a particular ShopInfo if the list is
		// reordered or changed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder hold;
		// Inflation and the findViewById lookups happen only when there is no recycled row; later
		// calls reuse the Holder kept in the tag.
		if(convertView==null){
			hold=new Holder();
			convertView=View.inflate(ctx, R.layout.item_snackcircle, null);
			hold.mTitle=(TextView)convertView.findViewById(R.id.Found_name);
			
			hold.mParticipate=(TextView)convertView.findViewById(R.id.Found_participate);
			hold.mImage=(ImageView)convertView.findViewById(R.id.Found_one);
			hold.mImage1=(ImageView)convertView.findViewById(R.id.Found_tow);
			hold.mImage2=(ImageView)convertView.findViewById(R.id.Found_three);
			hold.mImage3=(ImageView)convertView.findViewById(R.id.Found_four);
			hold.found_shop_title=(RelativeLayout)convertView.findViewById(R.id.found_shop_title);
			convertView.setTag(hold);
		}else{
			hold=(Holder)convertView.getTag();
		}
		
		hold.mTitle.setText(list.get(position).getTitle());
		// A participation value of 12 displays as "12人参与".
		hold.mParticipate.setText(list.get(position).getParticipation() + "人参与");
		// picture URLs are joined with '|', one per image slot
		String sarray[]=list.get(position).getPicUrl().toString().split("\\|");
		// The bar is escaped because split takes a regex. For example, "a.jpg|b.jpg" fills slots 0
		// and 1, and pieces past index 3 match no slot. Trailing empty pieces are dropped by
		// split. The slots are hidden first; the loop shows those this row fills, so a recycled
		// row does not keep the previous row's other pictures.
		hold.mImage.setVisibility(View.GONE);
		hold.mImage1.setVisibility(View.GONE);
		hold.mImage2.setVisibility(View.GONE);
		hold.mImage3.setVisibility(View.GONE);
		for (int i = 0; i < sarray.length; i++) {
			if(i==0){
				hold.mImage.setVisibility(View.VISIBLE);
				// The tag and the load request both use the full address, the SHOPLISTIMGURL
				// prefix plus this piece.
				hold.mImage.setTag(Model.SHOPLISTIMGURL+sarray[i]);
				// Only the first slot gets the photo frame as a placeholder background; a loaded
				// bitmap later replaces it.
				hold.mImage.setBackgroundResource(R.drawable.shop_photo_frame);
				Bitmap bit=loadImg.loadImage(hold.mImage,Model.SHOPLISTIMGURL+sarray[i], new ImageDownloadCallBack() {
					@Override
					public void onImageDownload(ImageView imageView, Bitmap bitmap) {
							BitmapDrawable bd = new BitmapDrawable(bitmap);  
							hold.mImage.setBackgroundDrawable(bd);
				}
				});
				// A non-null return means the bitmap was available without waiting, so it is drawn
				// now instead of through the callback.
				if(bit!=null){
					BitmapDrawable bd = new BitmapDrawable(bit);  
					hold.mImage.setBackgroundDrawable(bd);
				}
			}
		// Slots 1 to 3 repeat the first slot's steps on their own view, without the frame
		// placeholder.
		if(i==1){
			hold.mImage1.setVisibility(View.VISIBLE);
			hold.mImage1.setTag(Model.SHOPLISTIMGURL+sarray[i]);
			
			Bitmap bit=loadImg.loadImage(hold.mImage1,Model.SHOPLISTIMGURL+sarray[i], new ImageDownloadCallBack() {
				@Override
				public void onImageDownload(ImageView imageView, Bitmap bitmap) {
				
						BitmapDrawable bd = new BitmapDrawable(bitmap);  
						hold.mImage1.setBackgroundDrawable(bd);
			}
			});
			if(bit!=null){
				BitmapDrawable bd = new BitmapDrawable(bit);  
				 hold.mImage1.setBackgroundDrawable(bd);
			}
		}
		if(i==2){
			hold.mImage2.setVisibility(View.VISIBLE);
			hold.mImage2.setTag(Model.SHOPLISTIMGURL+sarray[i]);
			Bitmap bit=loadImg.loadImage(hold.mImage2,Model.SHOPLISTIMGURL+sarray[i], new ImageDownloadCallBack() {
				@Override
				public void onImageDownload(ImageView imageView, Bitmap bitmap) {
			
						BitmapDrawable bd = new BitmapDrawable(bitmap);  
						hold.mImage2.setBackgroundDrawable(bd);
			}
			});
			if(bit!=null){
				BitmapDrawable bd = new BitmapDrawable(bit);  
				 hold.mImage2.setBackgroundDrawable(bd);
			}
		}
		if(i==3){
			hold.mImage3.setVisibility(View.VISIBLE);
			hold.mImage3.setTag(Model.SHOPLISTIMGURL+sarray[i]);
			Bitmap bit=loadImg.loadImage(hold.mImage3,Model.SHOPLISTIMGURL+sarray[i], new ImageDownloadCallBack() {
				@Override
				public void onImageDownload(ImageView imageView, Bitmap bitmap) {
			
						BitmapDrawable bd = new BitmapDrawable(bitmap);  
						hold.mImage3.setBackgroundDrawable(bd);
			}
			});
			if(bit!=null){
				BitmapDrawable bd = new BitmapDrawable(bit);  
				 hold.mImage3.setBackgroundDrawable(bd);
			}
		}
		}
		
		return convertView;
	}
	/**
	 * Caches the row's child views so a recycled row is filled without looking them up again.
	 */
	static class Holder{
		TextView mTitle;
		
		TextView mParticipate;
		ImageView mImage,mImage1,mImage2,mImage3;
		RelativeLayout found_shop_title;
	}
}
