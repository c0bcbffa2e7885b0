/*
 * Fixes the row layout to shop_list1_item and turns highlighting on, leaving getView and the
 * colours to SearchMainAdapter; each item must be a ShopInfo, as text casts it.
 */
package com.solneria.adapter;

import android.content.Context;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;

import java.util.List;

/**
 * Shop categories of the category drop-down, one getType() per row, in SearchMainAdapter's rows.
 * The row set by setSelectItem is shown in red on white, the others on grey.
 */
public class ShopCategoryAdapter extends SearchMainAdapter {

	public ShopCategoryAdapter(List<ShopInfo> list, Context ctx) {
		super(ctx, list, R.layout.shop_list1_item, true);
	}

	@Override
	protected String text(Object item) {
		return ((ShopInfo) item).getType();
	}
}
