/*
 * Seeds DemoApplication's static holder with a walk of two steps and a drive of one, starts
 * SecondActivity, and checks that the screen takes the list out of the holder and still lists both
 * routes after it is made again. The rows' texts show how the screen formats distances, times and
 * step instructions.
 */
package com.solneria.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.solneria.AppTestBase;
import com.solneria.biaodian.R;

/** The Baidu version of the route screen lists every route handed to it. */
public class RouteListTest extends AppTestBase {

	@Test
	public void listsTheRoutesHandedToItAndTakesThemOnce() {
		WalkingRouteLine walk = new WalkingRouteLine();
		walk.setDistance(1200);
		for (String s : new String[] { "沿中山路向北步行800米,左转", "到达目的地" }) {
			WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep();
			step.setInstructions(s);
			walk.getAllStep().add(step);
		}
		DrivingRouteLine drive = new DrivingRouteLine();
		drive.setDistance(15800);
		DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
		step.setInstructions("沿龙蟠路行驶");
		drive.getAllStep().add(step);
		List<RouteBean> routes = new ArrayList<RouteBean>();
		routes.add(new RouteBean(3, walk));
		routes.add(new RouteBean(2, drive));
		DemoApplication.setRouteBeanList(routes);
		DemoApplication.setClickRouteIdx(1);

		ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class).setup();
		// Setup empties the holder, so the recreated screen below can only list the routes it kept
		// itself.
		assertNull(DemoApplication.getRouteBeanList());
		// made again, as when the phone is turned: it still lists both routes
		SecondActivity screen = controller.recreate().get();
		ListView list = (ListView) screen.findViewById(R.id.Lv_detail_view);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1", text(first, R.id.dialog_tv_1));
		// The comma in the first instruction becomes a line break, and the two steps are joined
		// with " - ".
		assertEquals("沿中山路向北步行800米\n左转 - 到达目的地", text(first, R.id.dialog_tv_2));
		assertEquals("约 12分钟    1200米", text(first, R.id.dialog_tv_3));
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("2", text(second, R.id.dialog_tv_1));
		// 15800 m reads as 15千米, cut rather than rounded to 16, and as 15 minutes, just as 1200 m
		// above reads as 12 minutes.
		assertEquals("约 15分钟    15千米", text(second, R.id.dialog_tv_3));
	}
}
