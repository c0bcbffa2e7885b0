/*
 * Keeps ShopCategoryAdapter's layout and selection colours and changes only the row text, adding a
 * getter for the selected row.
 */
package com.solneria.adapter;

import android.content.Context;

import com.solneria.info.ShopInfo;

import java.util.List;

/**
 * Areas of the area drop-down's left list, one getArea() per row. The row set by setSelectItem is
 * shown in red on white, the others on grey.
 */
public class ShopAreaAdapter extends ShopCategoryAdapter {

	public ShopAreaAdapter(List<ShopInfo> list, Context ctx) {
		super(list, ctx);
		// Starts at 0 because the right-hand list first shows the sub-areas of area 0, and callers
		// use getSelectItem() as the row index into those sub-areas.
		selectItem = 0;
	}

	@Override
	protected String text(Object item) {
		// Every item must be a ShopInfo, or the cast throws.
		return ((ShopInfo) item).getArea();
	}

	/** The row last given to setSelectItem, or 0 before any. */
	public int getSelectItem() {
		return selectItem;
	}
}
