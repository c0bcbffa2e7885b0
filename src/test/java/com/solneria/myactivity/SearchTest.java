/*
 * Opens the more-labels screen and waits for the server's seven labels to be laid out as grid
 * children. It then checks that tapping one label opens the shop list for that label's name.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;

/** The "more" tile's list of all labels. */
public class SearchTest extends AppTestBase {

	@Test
	public void moreShowsTheServersLabelsAndATapListsTheShopsOfOne() {
		// visible() attaches the window, so the grid creates its child views; the checks below
		// read those children by index.
		Activity a = Robolectric.buildActivity(SearchTheCity.class).setup().visible().get();
		GridView grid = (GridView) a.findViewById(R.id.gridView);
		waitFor("the labels", () -> grid.getCount() == 7 && grid.getChildCount() == 7);
		assertEquals("找餐厅", ((TextView) grid.getChildAt(0).findViewById(R.id.labelName)).getText().toString());
		assertEquals("老字号", ((TextView) grid.getChildAt(6).findViewById(R.id.labelName)).getText().toString());

		grid.performItemClick(grid.getChildAt(4), 4, 4);
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("聚聚", list.getStringExtra("name"));
	}
}
