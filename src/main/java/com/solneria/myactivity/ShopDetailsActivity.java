/*
 * Shows the detail page for one business. onCreate sends one request for the business named by the
 * BusinessId extra. The hand handler then passes the reply through MyJson to fill the header
 * views, the comment list and the voucher list. All vouchers are kept in allVouchers, while list,
 * which backs shop_detail_one, holds either the first two or all of them, switched by the
 * ListBottem toggle. The order, review, booking and collection buttons check UserId and open
 * LoginActivity when it is empty. Values the reply sets, such as ShopName, the coordinates,
 * AvgPrice and VDFiles, are read later by the click handlers.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solneria.adapter.Shop_detail_Adapter;
import com.solneria.adapter.Shop_dianping_Adapter;
import com.solneria.baidumapsdk.FirstActivity;
import com.solneria.biaodian.R;
import com.solneria.clock.ClockDemo;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.myview.CustomProgressDialog;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.LoadImg;
import com.solneria.utils.MyJson;
import com.solneria.utils.MyJson.DetailCallBack;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopDetailsActivity extends Activity {
    private Shop_detail_Adapter mAdapter = null;
    private Shop_dianping_Adapter dAdapter = null;
    /**
     * Backing list of mAdapter and the list the voucher item click indexes into. It holds a prefix
     * of allVouchers: either the first two entries or all of them.
     */
    private List<ShopInfo> list = new ArrayList<>();
    /**
     * Backing list of dAdapter. The reply handler appends each parsed comment here and then
     * notifies dAdapter.
     */
    private List<ShopInfo> listComments = new ArrayList<>();
    private int visibleLastIndex = 0;
    private MyJson myJson = new MyJson();
    /**
     * Every voucher from the reply, in order. list and the expand and collapse code copy from here
     * by index, so this must stay the full set.
     */
    private ArrayList<ShopInfo> allVouchers = new ArrayList<>();
    private ArrayList<ShopInfo> arrayClist = new ArrayList<>();
    /**
     * Expand and collapse toggle under the voucher list. It starts GONE and is shown only when
     * there are more than two vouchers.
     */
    private TextView ListBottem = null;
    private Handler handler = new Handler();
    /**
     * Toggle state: false while only the first two vouchers are shown, true once the rest have
     * been appended.
     */
    private boolean moreList = false;

    private LoadImg loadImg;
    private TextView businesshours;
    private ImageView shop_comment;
    private LinearLayout shop_vocher;
    private RelativeLayout shop_all_comment;
    private LinearLayout load_more;
    private int visibleItemCount;
    private boolean listBottemFlag;
    private String AvgPrice;
    private LinearLayout mShoplist_back;
    private TextView collction;
    private TextView mShop_details_name;
    private TextView mShop_details_type;
    private ImageView is_schedule;
    private ImageView is_order;
    private ImageView is_voucher;
    private TextView mShop_details_score;
    private TextView mShop_details_address;
    private TextView mShop_details_phone;
    private TextView mShop_details_spaiclFoods;
    private TextView mshop_dianping_top;
    private LinearLayout Search_yuding;
    private LinearLayout shop_online_order;
    private ImageView mShop_details_star;
    private ImageView shop_image;
    private LinearLayout Baidu_address;
    /**
     * Default to "0.0" so the map button can parse them before the reply arrives. The reply
     * replaces both with the business's values.
     */
    private String xCoordinate = "0.0";
    private String yCoordinate = "0.0";

    private TextView shop_all;
    private LinearLayout panoramic;
    private RelativeLayout shop_details_qita;
    private TextView shop_avgPrice;
    private TextView shop_imagesUrl;
    private SharedPreferences sharedPreferences;
    private String UserId;
    private String BusinessId;
    private ImageView Shop_details_collection;
    private String ShopName;
    /**
     * Set from the reply. The panoramic button opens the video screen only when this is non-empty
     * and shows a toast otherwise.
     */
    private String VDFiles;
    private ArrayList<ShopInfo> SignList;
    private ArrayList<ShopInfo> CommentsList;
    private ArrayList<ShopInfo> FoodList;
    private LinearLayout shop_phone;
    private ListView shop_detail_one;
    private ListView shop_detail_tow;
    /**
     * Created lazily by startProgressDialog and nulled by stopProgressDialog, so each start after
     * a stop builds a fresh dialog.
     */
    private CustomProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shop_details);
        loadImg = new LoadImg(ShopDetailsActivity.this);
        BusinessId = getIntent().getStringExtra("BusinessId");
        sharedPreferences = ShopDetailsActivity.this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // An empty string means no stored id. Every login check in MyOnclickListener compares
        // against "", and the detail request then goes out with an empty userId parameter.
        UserId = sharedPreferences.getString("id", "");
        startProgressDialog();
        // hand was created on the main thread, so it handles the reply there, only after onCreate
        // returns. By then initView has looked up every view the reply fills, even though this
        // call comes first.
        ThreadPoolUtils.execute(new HttpGetThread(hand, Model.SHOPDETAILURL + "businessId=" + BusinessId + "&userId=" + UserId));
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The id is read again on each start, so a login done in LoginActivity takes effect when
        // the user comes back here and taps a guarded button again.
        UserId = sharedPreferences.getString("id", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void startProgressDialog() {
        // Reuses a dialog that is still open instead of stacking a second one.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("正在加载中...");
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Converts full-width characters to their half-width forms. The ideographic space U+3000
     * (12288) becomes an ordinary space (32). Full-width forms U+FF01 to U+FF5E (65281 to 65374)
     * move down by 65248 to ASCII 33 to 126. For example '！' (65281) becomes '!' (33). All other
     * characters are kept as they are.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    // 特殊字符过滤
    public static String stringFilter(String str) {
        // When ToDBC runs first, as in the reply handler, the full-width '！' and '：' are already
        // ASCII and these two replacements find nothing. '【' and '】' lie outside ToDBC's range, so
        // they are still converted here. Example: "【A】！" becomes "[A]!".
        String s = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":");// 替换中文标号
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        // Deletes every '『' and '』' and trims surrounding whitespace. An empty result makes the
        // reply handler hide the specialty-food section.
        return m.replaceAll("").trim();
    }

    private void initView() {
        shop_imagesUrl = (TextView) findViewById(R.id.shop_imagesUrl);
        Shop_details_collection = (ImageView) findViewById(R.id.Shop_details_collection);
        shop_all_comment = (RelativeLayout) findViewById(R.id.shop_all_comment);

        Baidu_address = (LinearLayout) findViewById(R.id.Baidu_address);
        Baidu_address.setOnClickListener(buttonOnClickListener);
        // Opens the full comment screen with the business id under the key "id". It does not
        // require a login.
        shop_all_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ShopDetailsActivity.this, Shop_Comment_Activity.class);
                intent.putExtra("id", BusinessId);
                startActivity(intent);
            }
        });
        panoramic = (LinearLayout) findViewById(R.id.panoramic);
        shop_details_qita = (RelativeLayout) findViewById(R.id.shop_details_qita);
        shop_all = (TextView) findViewById(R.id.shop_all);
        businesshours = (TextView) findViewById(R.id.businesshours);
        shop_vocher = (LinearLayout) findViewById(R.id.shop_vocher);
        load_more = (LinearLayout) findViewById(R.id.load_more);
        collction = (TextView) findViewById(R.id.collction);
        shop_comment = (ImageView) findViewById(R.id.shop_comment);
        shop_comment.setOnClickListener(new MyOnclickListener());
        mShoplist_back = (LinearLayout) findViewById(R.id.mShoplist_back);
        mshop_dianping_top = (TextView) findViewById(R.id.shop_dianping_top);
        Search_yuding = (LinearLayout) findViewById(R.id.Search_yuding);
        shop_online_order = (LinearLayout) findViewById(R.id.shop_online_order);
        // One listener instance serves the back, booking, online order, collection, specialty food
        // and panoramic views. The shop_comment view gets its own instance of the same class,
        // which behaves identically.
        MyOnclickListener mOnclickListener = new MyOnclickListener();
        mShoplist_back.setOnClickListener(mOnclickListener);
        Search_yuding.setOnClickListener(mOnclickListener);
        shop_online_order.setOnClickListener(mOnclickListener);
        Shop_details_collection.setOnClickListener(mOnclickListener);

        shop_image = (ImageView) findViewById(R.id.Shop_images);
        mShop_details_star = (ImageView) findViewById(R.id.Card);
        shop_avgPrice = (TextView) findViewById(R.id.avgPrice);
        is_schedule = (ImageView) findViewById(R.id.is_schedule);
        is_order = (ImageView) findViewById(R.id.is_order);
        is_voucher = (ImageView) findViewById(R.id.is_voucher);

        mShop_details_name = (TextView) findViewById(R.id.show_title);
        mShop_details_type = (TextView) findViewById(R.id.type);
        mShop_details_score = (TextView) findViewById(R.id.score);
        mShop_details_address = (TextView) findViewById(R.id.address);
        mShop_details_phone = (TextView) findViewById(R.id.phone_number);
        shop_phone = (LinearLayout) findViewById(R.id.phone);
        mShop_details_spaiclFoods = (TextView) findViewById(R.id.spaiclFoods);
        mShop_details_spaiclFoods.setOnClickListener(mOnclickListener);
        panoramic.setOnClickListener(mOnclickListener);
        shop_detail_one = (ListView) findViewById(R.id.shop_detail_one);
        shop_detail_tow = (ListView) findViewById(R.id.shop_detail_tow);
        // 获取适配器
        mAdapter = new Shop_detail_Adapter(list, ShopDetailsActivity.this);
        dAdapter = new Shop_dianping_Adapter(listComments, ShopDetailsActivity.this);
        ListBottem = (TextView) findViewById(R.id.more);
        // The toggle and the voucher sections stay hidden until the reply shows that there are
        // more than two vouchers.
        ListBottem.setVisibility(View.GONE);
        shop_vocher.setVisibility(View.GONE);
        load_more.setVisibility(View.GONE);
        shop_detail_one.setAdapter(mAdapter);
        shop_detail_tow.setAdapter(dAdapter);
        shop_detail_one.setOnItemClickListener(new MainListOnItemClickListener());
        ListBottem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable;
                // Expanding appends every voucher after the ones already shown. With five vouchers
                // and two shown, loadData adds indices 2, 3 and 4. Collapsing rebuilds list with
                // the first two and writes the total count into the label.
                if (!moreList) {
                    // 设置图标
                    drawable = getResources().getDrawable(
                            R.drawable.ic_arrow_up_black);
                    loadData();
                    mAdapter.notifyDataSetChanged();
                    ListBottem.setText("");
                    moreList = true;
                } else {
                    drawable = getResources().getDrawable(
                            R.drawable.ic_arrow_down_black);
                    loadFirstTwo();
                    ListBottem.setText("全部"+allVouchers.size()+"条代金券");
                    moreList = false;
                }
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the arrow's own size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ListBottem.setCompoundDrawables(null, null, drawable, null);
            }
        });

        shop_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call starts
                // without the user. The number is the phone text the reply placed in
                // mShop_details_phone.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mShop_details_phone.getText()));
                startActivity(intent);
            }
        });
    }

    // 增加数据
    public void loadMore(View view) {
        ListBottem.setText("loading...");
        handler.postDelayed(new Runnable() {
            public void run() {
                loadData();
                mAdapter.notifyDataSetChanged();
                shop_detail_one.setSelection(visibleLastIndex - visibleItemCount + 1); // 设置选中项
                ListBottem.setText("load more");
            }

        }, 1000);
    }

    /**
     * Appends the vouchers from index getCount() to the end of allVouchers. This assumes the adapter
     * already shows a prefix of allVouchers. A second call with nothing new adds nothing.
     */
    private void loadData() {
        int count = mAdapter.getCount();
        for (int i = count; i < allVouchers.size(); i++) {
            mAdapter.addItem(allVouchers.get(i));
        }
    }

    /**
     * Collapses back to the first two vouchers. It reads allVouchers.get(0) and get(1), so it needs
     * at least two items. The toggle that calls it is shown only when there are more than two. The
     * new adapter wraps the same list field that the item click reads.
     */
    private void loadFirstTwo() {
        list.clear();
        // The old list is cleared first, and the new adapter is built over that same list before
        // the first two vouchers are added.
        mAdapter = new Shop_detail_Adapter(list, ShopDetailsActivity.this);
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < 2; i++) {
            mAdapter.addItem(allVouchers.get(i));
        }
        mAdapter.notifyDataSetChanged();
        // The ListView still points at the previous adapter instance, so the new one must be
        // attached here for the collapsed list to be drawn.
        shop_detail_one.setAdapter(mAdapter);
    }

    private OnClickListener buttonOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Baidu_address:// 传递百度地图信息
                    // Opens the map screen with latitude taken from yCoordinate and longitude from
                    // xCoordinate. Both still hold "0.0" if the reply has not set them. ShopName
                    // is sent both as the place name and as the address, and the city is a fixed
                    // string.
                    Intent intent = new Intent(ShopDetailsActivity.this, FirstActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("poiName", ShopName);
                    bundle.putDouble("lat", Double.parseDouble(yCoordinate));
                    bundle.putDouble("lon", Double.parseDouble(xCoordinate));
                    bundle.putString("address", ShopName);
                    bundle.putString("city", "南京");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Receives the result of a collection request. Codes 404 and 100 show an error toast and set
     * listBottemFlag. Code 200 does nothing, because the icon and label were already flipped when
     * the button was pressed.
     */
    Handler collectionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 404) {
                Model.showShortToast(ShopDetailsActivity.this, "找不到地址！");
                listBottemFlag = true;
            } else if (msg.what == 100) {
                Model.showShortToast(ShopDetailsActivity.this, "传输失败！");
                listBottemFlag = true;
            } else if (msg.what == 200) {

            }
        }
    };
    // 自定义内部類
    private class MainListOnItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(ShopDetailsActivity.this, VouchersDetailsActivity.class);
            // position indexes list, the list that the current mAdapter wraps, including after
            // loadFirstTwo swaps in a new adapter over it.
            intent.putExtra("CouponsId", list.get(position).getCouponsId());
            startActivity(intent);
        }
    }

    private class MyOnclickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            int mID = v.getId();
            if (mID == R.id.mShoplist_back) {
                ShopDetailsActivity.this.finish();
            }
            if (mID == R.id.panoramic) {
                // VDFiles is null until the reply arrives, and StringUtils.isEmpty treats both
                // null and "" as having no video.
                if (StringUtils.isEmpty(VDFiles))
                    Model.showShortToast(ShopDetailsActivity.this, "该商家暂无全景视频！");
                else {
                    Intent intent = new Intent();
                    intent.setClass(ShopDetailsActivity.this, Shop_video.class);
                    intent.putExtra("VDFiles", VDFiles);
                    startActivity(intent);
                }
            }
            if (mID == R.id.shop_online_order) {
                // UserId is refreshed in onStart. When it is empty, the user goes to LoginActivity
                // with BusinessId and the PATH marker "detail" instead of the order screen.
                if (!"".equals(UserId)) {
                    Intent intent = new Intent();
                    intent.putExtra("BusinessId", BusinessId);
                    intent.putExtra("ShopName", ShopName);
                    intent.setClass(ShopDetailsActivity.this, OnlineOrderActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("BusinessId", BusinessId);
                    intent.putExtra("PATH", "detail");
                    intent.setClass(ShopDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
            if (mID == R.id.shop_comment) {
                if (!"".equals(UserId)) {
                    Intent intent = new Intent();
                    intent.putExtra("businessId", BusinessId);
                    // AvgPrice comes from the reply and stays null if the reply has not been
                    // handled yet.
                    intent.putExtra("AvgPrice", AvgPrice);
                    intent.setClass(ShopDetailsActivity.this, ShopDetailsCommentActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("BusinessId", BusinessId);
                    intent.putExtra("PATH", "detail");
                    intent.setClass(ShopDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
            if (mID == R.id.spaiclFoods) {
                Intent intent = new Intent();
                intent.setClass(ShopDetailsActivity.this, RecommendActivity.class);
                intent.putExtra("id", BusinessId);
                startActivity(intent);
            }
            // When the reply's schedule flag is not 1, this view is made non-clickable, so a click
            // no longer reaches this branch.
            if (mID == R.id.Search_yuding) {
                if (!"".equals(UserId)) {
                    Intent intent = new Intent();
                    intent.putExtra("id", BusinessId);
                    intent.putExtra("title", ShopName);
                    intent.setClass(ShopDetailsActivity.this, ClockDemo.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("BusinessId", BusinessId);
                    intent.putExtra("PATH", "detail");
                    intent.setClass(ShopDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }

            // collction's text is the current collection flag, "0" or "1". The request sends the
            // flag as it was before the click. The label, toast and icon then flip at once,
            // without waiting for collectionHandler.
            if (mID == R.id.Shop_details_collection) {
                if (!"".equals(UserId)) {
                    ThreadPoolUtils.execute(new HttpGetThread(collectionHandler, Model.SHOPDETAICOLLECTION + "businessId="
                            + BusinessId + "&userId=" + UserId + "&is_collection=" + collction.getText()));
                    if (collction.getText().equals("0")) {
                        collction.setText("1");
                        Model.showShortToast(ShopDetailsActivity.this, "已收藏！");
                        Shop_details_collection.setBackgroundResource(R.drawable.ic_action_favorite_off);
                    } else {
                        collction.setText("0");
                        Model.showShortToast(ShopDetailsActivity.this, "已取消收藏！");
                        Shop_details_collection.setBackgroundResource(R.drawable.ic_action_favorite);
                    }
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Unlike the other login redirects, this one puts BusinessId inside a bundle
                    // under the key "ShopInfo" and passes the bundle as the "value" extra.
                    bundle.putSerializable("ShopInfo", BusinessId);
                    intent.putExtra("value", bundle);
                    intent.putExtra("PATH", "detail");
                    intent.setClass(ShopDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed on every message, so an unmatched code (anything other than
            // 404, 100 or 200) still ends the loading state but shows nothing.
            stopProgressDialog();
            if (msg.what == 404) {
                Model.showShortToast(ShopDetailsActivity.this, "找不到地址！");
            } else if (msg.what == 100) {
                Model.showShortToast(ShopDetailsActivity.this, "传输失败！");
            } else if (msg.what == 200) {
                String result = (String) msg.obj;
                Log.e("result", "result:" + result);
                // MyJson splits the reply into three lists through the callback: SignList, whose
                // first entry holds the business header, the comments, and the vouchers
                // (FoodList). The callback fills the views from these lists.
                if (result != null) {
                    myJson.getShopDetail(result, new DetailCallBack() {
                        @Override
                        public void getList(ArrayList<ShopInfo> SignList, ArrayList<ShopInfo> CommentsList, ArrayList<ShopInfo> FoodList) {
                            ShopDetailsActivity.this.SignList = SignList;
                            ShopDetailsActivity.this.CommentsList = CommentsList;
                            ShopDetailsActivity.this.FoodList = FoodList;
                            // The comment count in the header comes from the first SignList entry,
                            // not from the size of CommentsList, so it can be larger than the
                            // number of comments shown here.
                            if (ShopDetailsActivity.this.CommentsList.size() > 0) {
                                mshop_dianping_top.setText("全部" + ShopDetailsActivity.this.SignList.get(0).getCommentCount() + "条评论");
                                if (ShopDetailsActivity.this.CommentsList != null) {
                                    for (ShopInfo shopinfo : ShopDetailsActivity.this.CommentsList) {
                                        listComments.add(shopinfo);
                                    }
                                    dAdapter.notifyDataSetChanged();
                                }
                            }
                            dAdapter.notifyDataSetChanged();

                            if (ShopDetailsActivity.this.SignList.size() > 0) {
                                if (ShopDetailsActivity.this.SignList.get(0).getBusiness_home_img().contains("http://")) {
                                    Bitmap bit = loadImg.loadImage(shop_image, Model.SHOPLISTIMGURL + ShopDetailsActivity.this.SignList.get(0).getBusiness_home_img() + ".android.big.png",
                                            new LoadImg.ImageDownloadCallBack() {
                                                @Override
                                                public void onImageDownload(ImageView imageView, Bitmap bitmap) {
                                                    BitmapDrawable bd = new BitmapDrawable(bitmap);
                                                    shop_image.setBackgroundDrawable(bd);
                                                }
                                            });
                                    // A non-null return value is applied at once, and the callback
                                    // applies a bitmap delivered later. Either path sets the image
                                    // as the view's background, not as its image source.
                                    if (bit != null) {
                                        BitmapDrawable bd = new BitmapDrawable(bit);
                                        shop_image.setBackgroundDrawable(bd);
                                    }
                                }
                                shop_all.setText(ShopDetailsActivity.this.SignList.get(0).getCommentCount() + "点评");
                                ShopName = ShopDetailsActivity.this.SignList.get(0).getName();
                                businesshours.setText(ShopDetailsActivity.this.SignList.get(0).getBusinesshours());
                                yCoordinate = ShopDetailsActivity.this.SignList.get(0).getyCoordinate();
                                xCoordinate = ShopDetailsActivity.this.SignList.get(0).getxCoordinate();
                                AvgPrice = ShopDetailsActivity.this.SignList.get(0).getAvgPrice();

                                // Specialty foods and address both pass through ToDBC and then
                                // stringFilter, so full-width punctuation turns into ASCII before
                                // being displayed.
                                String food = ToDBC(ShopDetailsActivity.this.SignList.get(0).getSpaiclFoods());
                                food = stringFilter(food);

                                // collction's text holds the raw collection flag that the
                                // collection button later sends and flips. Flag "0" shows
                                // ic_action_favorite and any other value shows
                                // ic_action_favorite_off.
                                collction.setText(ShopDetailsActivity.this.SignList.get(0).getIs_collection());
                                if (ShopDetailsActivity.this.SignList.get(0).getIs_collection().equals("0")) {
                                    Shop_details_collection.setBackgroundResource(R.drawable.ic_action_favorite);
                                } else {
                                    Shop_details_collection.setBackgroundResource(R.drawable.ic_action_favorite_off);
                                }

                                String address = ToDBC(ShopDetailsActivity.this.SignList.get(0).getAddress());
                                address = stringFilter(address);

                                if (food.length() < 1) {
                                    shop_details_qita.setVisibility(View.GONE);
                                } else {
                                    mShop_details_spaiclFoods.setText(food);
                                    shop_details_qita.setVisibility(View.VISIBLE);
                                }

                                mShop_details_phone.setText(ShopDetailsActivity.this.SignList.get(0).getPhone());
                                mShop_details_address.setText(address);
                                mShop_details_type.setText(ShopDetailsActivity.this.SignList.get(0).getType());
                                // Names longer than 15 characters are cut to their first 15 and
                                // followed by "..". For example, a 20-character name is shown as
                                // 15 characters plus "..", 17 characters in total.
                                if (ShopDetailsActivity.this.SignList.get(0).getName().length() > 15) {
                                    mShop_details_name.setText(ShopDetailsActivity.this.SignList.get(0).getName().substring(0, 15) + "..");
                                } else {
                                    mShop_details_name.setText(ShopDetailsActivity.this.SignList.get(0).getName());
                                }
                                mShop_details_score.setText(ShopDetailsActivity.this.SignList.get(0).getScore() + "分");
                                VDFiles = ShopDetailsActivity.this.SignList.get(0).getVideoFiles();
                                shop_avgPrice.setText("人均￥" + ShopDetailsActivity.this.SignList.get(0).getAvgPrice());
                                ImageView ding = (ImageView) findViewById(R.id.yuding);
                                ImageView dian = (ImageView) findViewById(R.id.diancai);
                                // The flag text is parsed as an integer, and only the value 1
                                // shows the badge and the active icon. Any other value shows the
                                // inactive icon and turns off clicks on the booking button for the
                                // rest of this screen's life.
                                if (Integer.valueOf(ShopDetailsActivity.this.SignList.get(0).getIs_schedule()) == 1) {
                                    is_schedule.setVisibility(View.VISIBLE);
                                    is_schedule.setImageResource(R.drawable.ding);
                                    ding.setImageResource(R.drawable.schedule);
                                } else {
                                    is_schedule.setVisibility(View.INVISIBLE);
                                    ding.setImageResource(R.drawable.nschedule_d);
                                    Search_yuding.setClickable(false);
                                }
                                if (Integer.valueOf(ShopDetailsActivity.this.SignList.get(0).getIs_voucher()) == 1) {
                                    is_voucher.setVisibility(View.VISIBLE);
                                    is_voucher.setImageResource(R.drawable.quan);
                                } else {
                                    is_voucher.setVisibility(View.INVISIBLE);
                                }
                                // Same rule as booking: only 1 enables it. Otherwise the online
                                // order button stops receiving clicks.
                                if (Integer.valueOf(ShopDetailsActivity.this.SignList.get(0).getIs_order()) == 1) {
                                    is_order.setVisibility(View.VISIBLE);
                                    is_order.setImageResource(R.drawable.dian);
                                    dian.setImageResource(R.drawable.order);
                                } else {
                                    is_order.setVisibility(View.INVISIBLE);
                                    dian.setImageResource(R.drawable.norder_d);
                                    shop_online_order.setClickable(false);
                                }
                                // The score's string form must match one of these eleven texts
                                // exactly, from "0.0" to "10.0". Any other text, such as "3.5",
                                // matches no case and leaves the star image as the layout set it.
                                String level = String.valueOf(ShopDetailsActivity.this.SignList.get(0).getScore());
                                switch (level) {
                                    case "0.0":
                                        mShop_details_star.setImageResource(R.drawable.starfive);
                                        break;
                                    case "1.0":
                                        mShop_details_star.setImageResource(R.drawable.staronen);
                                        break;
                                    case "2.0":
                                        mShop_details_star.setImageResource(R.drawable.starfour);
                                        break;
                                    case "3.0":
                                        mShop_details_star.setImageResource(R.drawable.startwon);
                                        break;
                                    case "4.0":
                                        mShop_details_star.setImageResource(R.drawable.starthree);
                                        break;
                                    case "5.0":
                                        mShop_details_star.setImageResource(R.drawable.starthreen);
                                        break;
                                    case "6.0":
                                        mShop_details_star.setImageResource(R.drawable.startwo);
                                        break;
                                    case "7.0":
                                        mShop_details_star.setImageResource(R.drawable.starfourn);
                                        break;
                                    case "8.0":
                                        mShop_details_star.setImageResource(R.drawable.starone);
                                        break;
                                    case "9.0":
                                        mShop_details_star.setImageResource(R.drawable.stan);
                                        break;
                                    case "10.0":
                                        mShop_details_star.setImageResource(R.drawable.stau);
                                        break;
                                }
                            }
                            // Vouchers go into allVouchers, the full set. With more than two, list
                            // gets the first two and the expand toggle is shown. With one or two,
                            // list gets all of them and the toggle stays hidden; shop_vocher and
                            // load_more also stay GONE.
                            if (ShopDetailsActivity.this.FoodList.size() > 0) {
                                for (ShopInfo shopInfo : ShopDetailsActivity.this.FoodList) {
                                    allVouchers.add(shopInfo);
                                }
                                if (allVouchers.size() > 2) {
                                    for (int i = 0; i < 2; i++) {
                                        list.add(allVouchers.get(i));
                                    }
                                    ListBottem.setText("查看更多代金券");
                                    ListBottem.setVisibility(View.VISIBLE);
                                    shop_vocher.setVisibility(View.VISIBLE);
                                    load_more.setVisibility(View.VISIBLE);
                                } else {
                                    for (int i = 0; i < allVouchers.size(); i++) {
                                        list.add(allVouchers.get(i));
                                    }
                                    ListBottem.setVisibility(View.GONE);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }
    };

}
