/*
 * Backs a voucher picker on a payment screen. Each row shows a voucher from ShopInfo with a check
 * box. Checking or unchecking a box moves the running amount in the temporary label by the
 * voucher's couponsOldAmount and adds or removes its couponsAmount in voucher_amount. It also
 * rebuilds the comma-joined coupon IDs in voucher_id and writes the amount to pay, formatted, to
 * pay_Amount. The checked IDs live in listString across all rows, and nothing can be checked while
 * pay_Number is empty.
 */
package com.solneria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.utils.LoadImg;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopPaydAdapter extends BaseAdapter {
	private Context ctx;
	private boolean b;
	private LoadImg loadImg;
	/**
	 * The amount read from temporary on each click, then moved by the voucher.
	 */
	private float number;
	/**
	 * The amount after the latest click, written to pay_Amount.
	 */
	private float voucherNumber;
	/**
	 * Running sum of couponsAmount for checked vouchers, shown in voucher_amount.
	 */
	private float voucherOldAmount;
	private List<ShopInfo> list;
	/**
	 * Coupon IDs of checked vouchers, in the order they were checked.
	 */
	private List<String> listString = new ArrayList<String>();
	private EditText pay_Number;
	private TextView voucher_id, pay_Amount, voucher_amount, temporary;
	private String voucher;

	public ShopPaydAdapter(List<ShopInfo> list, Context ctx, TextView voucher_id, EditText pay_Number,
			TextView pay_Amount, TextView voucher_amount, TextView temporary) {
		b = false;
		this.list = list;
		this.ctx = ctx;
		this.voucher_id = voucher_id;
		this.pay_Number = pay_Number;
		this.pay_Amount = pay_Amount;
		this.voucher_amount = voucher_amount;
		this.temporary = temporary;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.item_pay_voucher, null);
			hold.box = (CheckBox) convertView.findViewById(R.id.checkBox1);
			hold.mTitle = (TextView) convertView.findViewById(R.id.textView1);
			hold.voucher_number = (TextView) convertView.findViewById(R.id.voucher_number);
			hold.mAmount = (TextView) convertView.findViewById(R.id.couponsAmount);
			hold.mOldAmount = (TextView) convertView.findViewById(R.id.couponsOldAmount);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		hold.mAmount.setText(list.get(position).getCouponsAmount());
		hold.mOldAmount.setText(list.get(position).getCouponsOldAmount());
		hold.box.setText(list.get(position).getCouponsName());
		hold.voucher_number.setText(list.get(position).getCouponsId());
		hold.mTitle.setText(list.get(position).getEnd_time());
		// The box shows whether this voucher is counted. The earlier position's listener is taken
		// off first, so that setting the box counts nothing.
		hold.box.setOnCheckedChangeListener(null);
		hold.box.setChecked(listString.contains(list.get(position).getCouponsId()));
		hold.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// With no amount entered, the box is turned off again and a toast asks for an
				// amount. That setChecked(false) runs this listener once more and lands here
				// again; the box is already off by then, so nothing further fires.
				if (!StringUtils.isEmpty(pay_Number.getText().toString())) {
					// temporary must hold a number, or parseFloat throws.
					number = Float.parseFloat(temporary.getText().toString());
					if (isChecked) {
						// 添加到 集合，通过逗号隔开
						listString.add(hold.voucher_number.getText().toString());
						// For example, temporary at 100.0 and a couponsOldAmount of 30 give 70.0
						// in temporary and "70.00" in pay_Amount.
						number = number - Float.parseFloat(hold.mOldAmount.getText().toString());
						temporary.setText("" + number);
						voucherNumber = number;
						// If voucher_amount is empty, the sum restarts from this voucher's amount;
						// the unchecking branch applies the same test.
						if (voucher_amount.getText().toString().length() > 0) {
							voucherOldAmount = voucherOldAmount + Float.parseFloat(hold.mAmount.getText().toString());
						} else {
							voucherOldAmount = Float.parseFloat(hold.mAmount.getText().toString());
						}

					} else {
						if (voucher_amount.getText().toString().length() > 0) {
							voucherOldAmount = voucherOldAmount - Float.parseFloat(hold.mAmount.getText().toString());
						} else {
							voucherOldAmount = Float.parseFloat(hold.mAmount.getText().toString());
						}
						number = number + Float.parseFloat(hold.mOldAmount.getText().toString());
						temporary.setText("" + number);
						voucherNumber = number;
						// remove(Object) drops the first matching ID.
						listString.remove(hold.voucher_number.getText().toString());
					}
					voucher_amount.setText("" + voucherOldAmount);
					voucher = "";
					// ["A1", "B2"] joins to "A1,B2"; an empty list leaves "".
					for (int i = 0; i < listString.size(); i++) {
						if (i == 0) {
							voucher = listString.get(i);
						} else {
							voucher = voucher + "," + listString.get(i);
						}
					}
					// Two decimals always: 70 shows as "70.00" and 0.5 as "0.50".
					DecimalFormat fnum = new DecimalFormat("##0.00");
					pay_Amount.setText(fnum.format(voucherNumber));
					voucher_id.setText(voucher);
					// When vouchers exceed the amount, for example 20 − 30 = −10, pay_Amount shows
					// "0.0". temporary keeps −10, so a later uncheck adds back from there.
					if (voucherNumber < 0) {
						Toast.makeText(ctx, "可用代金券直接买单！", Toast.LENGTH_LONG).show();
						pay_Amount.setText("0.0");
					}

				} else {
					hold.box.setChecked(false);
					Toast.makeText(ctx, "输入金额！", Toast.LENGTH_LONG).show();
				}
			}
		});
		return convertView;
	}

	static class Holder {
		CheckBox box;
		TextView mTitle, mAmount, mOldAmount, voucher_number;
	}
}
