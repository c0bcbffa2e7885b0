/*
 * Binds a list of ShopInfo order records to rows built from item_order, showing name, time, price
 * and image, and sets the cancel, delete, comment and pay buttons from the order's status and
 * comment flag. Cancel and delete send the same DELORDER GET through ThreadPoolUtils and
 * HttpGetThread, and drop the row at once without waiting for the reply. Pay opens
 * VoucherDetailsPay when the real price is above zero; otherwise it calls payOrder.do and lets a
 * ReturnCodeHandler mark the order as state 4 on success. Each getView call also builds a fresh
 * Handler for the cancel and delete replies.
 */
package com.solneria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.myactivity.ShopDetailsCommentActivity;
import com.solneria.myactivity.VoucherDetailsPay;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.thread.ReturnCodeHandler;
import com.solneria.utils.LoadImg;

import java.util.List;

/**
 *  我的订单
 *
 */
public class UsersOrderAdapter extends BaseAdapter {
    /**
     * hand receives cancel and delete replies and is reassigned on every getView call;
     * returnHand receives the reply of the zero-amount payment last tapped.
     */
    private Handler hand;
    private Handler returnHand;
    private List<ShopInfo> list;
    private Context ctx;
    private LoadImg loadImg;
    public UsersOrderAdapter(List<ShopInfo> list, Context ctx) {
        super();
        // Held by reference, so cancel and delete remove rows from the caller's list as well.
        this.list = list;
        this.ctx = ctx;
        loadImg = new LoadImg(ctx);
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
        return position;
    }

    @Override
    public View getView(final int ponstion, View convertView, ViewGroup parent) {
        final Holder hold;
        // A null convertView means a new row is inflated and its views cached in a Holder;
        // otherwise the cached Holder is read from the tag.
        if(convertView == null){
            hold = new Holder();
            convertView = View.inflate(ctx, R.layout.item_order, null );
            hold.mOrder_price = (TextView) convertView.findViewById(R.id.mOrder_price);
            hold.commtent_payment = (TextView) convertView.findViewById(R.id.commtent_payment);
            hold.mOrder_name = (TextView) convertView.findViewById(R.id.order_name);
            hold.mState = (TextView) convertView.findViewById(R.id.order_state);
            hold.order_time = (TextView) convertView.findViewById(R.id.order_time);
            hold.mImage=(ImageView) convertView.findViewById(R.id.list_image);
            hold.orderDel = (TextView) convertView.findViewById(R.id.del_order);//删除
            hold.orderCancel = (TextView) convertView.findViewById(R.id.cancel_order);//取消
            hold.comment_order = (TextView) convertView.findViewById(R.id.comment_order);//评价
            convertView.setTag(hold);
        }else{
            hold = (Holder) convertView.getTag();
        }
        
        hold.mOrder_name.setText(list.get(ponstion).getBusinessName());
        hold.order_time.setText(list.get(ponstion).getOrderTime());
       
        //取消
        hold.orderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed right after the request is queued, not after a reply; hand is
                // the handler assigned by the latest getView call, which may belong to a different
                // row.
                String url = Model.DELORDER + "orderId=" + list.get(ponstion).getOrderId();
                ThreadPoolUtils.execute(new HttpGetThread(hand, url));
                list.remove(ponstion);
                notifyDataSetChanged();
            }
        });
        //删除
        hold.orderDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
                // Builds the same DELORDER URL as cancel, so both buttons send identical requests.
                String url = Model.DELORDER + "orderId=" + list.get(ponstion).getOrderId();
                ThreadPoolUtils.execute(new HttpGetThread(hand, url));
                list.remove(ponstion);
                notifyDataSetChanged();
            }
        });
        //评价
        hold.comment_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent();
                intent.setClass(ctx, ShopDetailsCommentActivity.class);
                intent.putExtra("businessId", list.get(ponstion).getBusinessId());
                // Sends an order id with an empty couponsUserId; UserVoucherAdapter sends the
                // opposite pair.
                intent.putExtra("couponsUserId", "");
                intent.putExtra("orderId", list.get(ponstion).getOrderId());
                ctx.startActivity(intent);
            }
        });
        
        if ("1".equals(list.get(ponstion).getIsCommented())) {
            hold.comment_order.setVisibility(View.GONE);
        }
       
        hold.mImage.setBackgroundResource(R.drawable.shop_photo_frame);
        // Passes getBusiness_home_img() as it is, with no SHOPLISTIMGURL prefix, no isMobileNO
        // check and no tag, unlike UserVoucherAdapter; a non-null return is drawn at once below,
        // and the callback draws a later download.
        Bitmap bit = loadImg.loadImage(hold.mImage, list.get(ponstion).getBusiness_home_img(), new LoadImg.ImageDownloadCallBack() {
                @Override
                public void onImageDownload(ImageView imageView, Bitmap bitmap) {
                    BitmapDrawable bd = new BitmapDrawable(Model.getRoundCornerBitmap(bitmap, 10));
                    hold.mImage.setBackgroundDrawable(bd);
                }
                
        });
        
        if (bit != null) {
            BitmapDrawable bd = new BitmapDrawable(Model.getRoundCornerBitmap(bit, 10));
            hold.mImage.setBackgroundDrawable(bd);
        }
        
        // Replaces the field on every bind; a reply of 200 does nothing, and codes other than 404,
        // 100 and 200 are ignored.
        hand = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 404) {
                    Toast.makeText(ctx, "找不到地址", Toast.LENGTH_LONG).show(); 
                }else if (msg.what == 100) {
                    Toast.makeText(ctx, "传输失败", Toast.LENGTH_LONG).show(); 
                }else if(msg.what == 200){
            
                }
            }
        };
        
        //付款
       hold.commtent_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The real price must parse as a double; "12.5" opens the payment screen with the
                // order's extras, while "0" or a negative value takes the server-side payment path
                // below, and non-numeric text throws NumberFormatException.
                if (Double.parseDouble(list.get(ponstion).getRealPrise().toString()) >0) {
                    Intent intent = new Intent();
                    intent.putExtra("way","orderpay");
                    intent.putExtra("couponsName", list.get(ponstion).getBusinessName());
                    intent.putExtra("orderNum", list.get(ponstion).getOrderNum());
                    intent.putExtra("orderId", list.get(ponstion).getOrderId());
                    intent.putExtra("MONEY", list.get(ponstion).getRealPrise());
                    intent.putExtra("businessId", list.get(ponstion).getBusinessId());
                    intent.setClass(ctx, VoucherDetailsPay.class);
                    ctx.startActivity(intent);
                } else {
                    // Uses the shared dialog in Model rather than an adapter field; the reply
                    // handler closes it.
                    Model.startProgressDialog(ctx);
                    // The handler is made by the click, so a paid reply (returnCode "0") shows the
                    // order tapped as paid (state 4), as the server now has it.
                    returnHand = new ReturnCodeHandler(ctx, "支付失败") {
                        public void handleMessage(Message msg) {
                            // closes the dialog the zero-amount payment opened
                            Model.stopProgressDialog();
                            super.handleMessage(msg);
                        }

                        protected void onSuccess() {
                            list.get(ponstion).setStatus("4");
                            notifyDataSetChanged();
                        }
                    };
                    // Passes a path beginning with a slash rather than a Model URL constant, with
                    // the order number as the only query value.
                    ThreadPoolUtils.execute(new HttpGetThread(returnHand, "/order/payOrder.do?orderNum=" + list.get(ponstion).getOrderNum()));
                }
            }
        });
        
        
       
        // Must parse as an int, or NumberFormatException is thrown.
        int state = Integer.parseInt(list.get(ponstion).getStatus().toString());
        // Sets a first guess: commented orders in state 4 or 6 show "交易成功" with comment hidden,
        // all others show "待评价" with comment visible; the switch and the later check may override
        // both.
        if ("1".equals(list.get(ponstion).getIsCommented().toString()) && (state==4 || state==6)) {   
            hold.comment_order.setVisibility(View.GONE);
            hold.mState.setText("交易成功");
        }else{
            hold.comment_order.setVisibility(View.VISIBLE);
            hold.mState.setText("待评价");
        }
        
        // Only state 1 sets its own text; states 4 and 6 keep the text from the check above, and
        // other states leave delete, cancel and pay buttons as the recycled row had them. Example:
        // state 4 and not commented gives "待评价" with comment and delete visible.
        switch (state) {
        case 1://待付款
            hold.mState.setText("待付款");
            hold.orderDel.setVisibility(View.GONE);//删除
            hold.comment_order.setVisibility(View.GONE);//评价
            hold.orderCancel.setVisibility(View.VISIBLE);//取消
            hold.commtent_payment.setVisibility(View.VISIBLE);//付款
            break;
            case 4://完结
            hold.orderDel.setVisibility(View.VISIBLE);//删除
            hold.orderCancel.setVisibility(View.GONE);//取消
            hold.commtent_payment.setVisibility(View.GONE);//付款
            break;
        case 6://完结
            hold.orderDel.setVisibility(View.VISIBLE);//删除
            hold.orderCancel.setVisibility(View.GONE);//取消
            hold.commtent_payment.setVisibility(View.GONE);//付款
            break;
        default:
            break;
        }
        
        // Hides comment again after the check above made it visible. Example: isCommented "1" with
        // state 2 gets VISIBLE and "待评价" above, the switch leaves it, and this line hides it.
        if ("1".equals(list.get(ponstion).getIsCommented().toString())) {
            hold.comment_order.setVisibility(View.GONE);
        }
        
        // Shows both totals in one line, for example amount 30 and real price 25 as
        // "总价：￥30|实付：￥25".
        hold.mOrder_price.setText("总价："+"￥" + list.get(ponstion).getAmount() + "|实付："+"￥" + list.get(ponstion).getRealPrise());
        return convertView;
    }

    static class Holder {
        TextView mOrder_name,mState,order_time,mOrder_price,mAddFood,comment_order,commtent_payment;
        ImageView mImage;
        TextView orderCancel,orderDel;
    }

}
