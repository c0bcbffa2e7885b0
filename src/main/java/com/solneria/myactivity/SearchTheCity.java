/*
 * Loads the label list once from MORELABEL in onCreate. hand appends the parsed labels to list and
 * refreshes LabelGridAdapter, which draws one cell per entry. The click listener reads the same
 * list by position. The handler, adapter and listener all share list on the main thread, and
 * entries are only ever added to it.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.LoadImg;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜全城 (the "more" tile): every shop label the server has, with its picture. Tapping a label
 * opens ShopListActivity with that label as "name".
 */
public class SearchTheCity extends Activity {

	private ImageView Souquancheng_back;
	private GridView gridView;
	/**
	 * The list is empty until the reply arrives, so the grid starts with no cells.
	 */
	private List<ShopInfo> list = new ArrayList<ShopInfo>();
	private LabelGridAdapter mAdapter;
	private LoadImg loadImg;
	private MyJson myJson = new MyJson();

	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For 404 and 100 the handler only shows a toast; the grid stays empty and nothing
			// retries.
			if (msg.what == 404) {
				Toast.makeText(SearchTheCity.this, "找不到地址", Toast.LENGTH_LONG).show();
			} else if (msg.what == 100) {
				Toast.makeText(SearchTheCity.this, "传输失败", Toast.LENGTH_LONG).show();
			} else if (msg.what == 200) {
				List<ShopInfo> labels = myJson.getMore((String) msg.obj);
				// A null parse result leaves the grid as it is.
				if (labels != null) {
					list.addAll(labels);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sou_quan_cheng);
		loadImg = new LoadImg(this);
		Souquancheng_back = (ImageView) findViewById(R.id.Souquancheng_back);
		Souquancheng_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridView = (GridView) findViewById(R.id.gridView);
		mAdapter = new LabelGridAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(SearchTheCity.this, ShopListActivity.class);
				// The position indexes list, the adapter's own data, so the tapped cell and the
				// label sent always match.
				intent.putExtra("name", list.get(position).getName());
				startActivity(intent);
			}
		});
		ThreadPoolUtils.execute(new HttpGetThread(hand, Model.MORELABEL));
	}

	/** One cell per label: its picture and its name (layout item_more). */
	private class LabelGridAdapter extends BaseAdapter {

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are reused, and a new view is inflated only when none is passed in.
			if (convertView == null) {
				convertView = View.inflate(SearchTheCity.this, R.layout.item_more, null);
			}
			final ImageView image = (ImageView) convertView.findViewById(R.id.imageView);
			TextView name = (TextView) convertView.findViewById(R.id.labelName);
			name.setText(list.get(position).getName());
			// The prefix is empty, so the label's image address is used as the server gives it.
			final String url = Model.SHOPLISTIMGURL + list.get(position).getLabelImage();
			// The picture is cleared first, so a reused cell does not show the previous label's
			// picture while this one loads.
			image.setImageBitmap(null);
			Bitmap bit = loadImg.loadImage(image, url, new LoadImg.ImageDownloadCallBack() {
				@Override
				public void onImageDownload(ImageView imageView, Bitmap bitmap) {
					// a recycled cell now shows another label: drop the late picture
					if (url.equals(image.getTag())) {
						image.setImageBitmap(bitmap);
					}
				}
			});
			// A bitmap that is ready at once is shown directly; otherwise the callback fills it in
			// later.
			if (bit != null) {
				image.setImageBitmap(bit);
			}
			return convertView;
		}
	}
}
