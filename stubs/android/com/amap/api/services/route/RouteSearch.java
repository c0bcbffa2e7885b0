package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's RouteSearch. The SDK asks AMap's servers; this one computes
 * each route from the two points: the great-circle distance times a detour factor for the mode.
 * A driving or walking path goes first along the main compass axis
 * of the trip, then turns onto the other one; a bus path walks to a stop, rides one line and walks
 * on to the target. The work runs off the UI thread and the answer comes on the main thread with
 * error code 0.
 */
public class RouteSearch {

	public static final int BusDefault = 0;
	public static final int DrivingDefault = 0;
	public static final int WalkDefault = 0;

	private static final double EARTH_RADIUS = 6371000;
	private static final double WALK_DETOUR = 1.25;
	private static final double DRIVE_DETOUR = 1.4;
	private static final double BUS_DETOUR = 1.35;
	/** Metres between two bus stops. */
	private static final double STOP_SPACING = 800;
	private static final String DEPARTURE_STATION = "出发地附近站";
	private static final String ARRIVAL_STATION = "目的地附近站";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateBusRouteAsyn(final BusRouteQuery query) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BusRouteResult result = busRoute(query.getFromAndTo());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onBusRouteSearched(result, 0);
						}
					}
				});
			}
		}).start();
	}

	public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final DriveRouteResult result = driveRoute(query.getFromAndTo());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onDriveRouteSearched(result, 0);
						}
					}
				});
			}
		}).start();
	}

	public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final WalkRouteResult result = walkRoute(query.getFromAndTo());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onWalkRouteSearched(result, 0);
						}
					}
				});
			}
		}).start();
	}

	private static WalkRouteResult walkRoute(FromAndTo fromAndTo) {
		Trip trip = new Trip(fromAndTo);
		WalkPath path = new WalkPath();
		// Route lengths come from the straight-line distance times a mode factor rather than from
		// the SDK's servers; for example, points 1000 m apart give a 1250 m walking path, which
		// the legs then split into steps.
		double length = trip.distance * WALK_DETOUR;
		for (Trip.Leg leg : trip.legs(length)) {
			path.getSteps().add(step(new WalkStep(), leg, "步行"));
		}
		path.setDistance((float) length);
		WalkRouteResult result = new WalkRouteResult();
		result.setStartPos(fromAndTo.getFrom());
		result.setTargetPos(fromAndTo.getTo());
		result.getPaths().add(path);
		return result;
	}

	private static DriveRouteResult driveRoute(FromAndTo fromAndTo) {
		Trip trip = new Trip(fromAndTo);
		DrivePath path = new DrivePath();
		double length = trip.distance * DRIVE_DETOUR;
		for (Trip.Leg leg : trip.legs(length)) {
			path.getSteps().add(step(new DriveStep(), leg, "行驶"));
		}
		path.setDistance((float) length);
		DriveRouteResult result = new DriveRouteResult();
		result.setStartPos(fromAndTo.getFrom());
		result.setTargetPos(fromAndTo.getTo());
		result.getPaths().add(path);
		return result;
	}

	/** Fills a step that follows the leg, travelled ("步行", "行驶"). */
	private static <T extends RouteStep> T step(T step, Trip.Leg leg, String verb) {
		step.setRoad(leg.road);
		step.setInstruction("沿" + leg.road + "向" + leg.heading + verb + Math.round(leg.length) + "米" + leg.then);
		step.setDistance((float) leg.length);
		return step;
	}

	private static BusRouteResult busRoute(FromAndTo fromAndTo) {
		Trip trip = new Trip(fromAndTo);
		double length = trip.distance * BUS_DETOUR;
		// Walks of a few hundred metres at each end, the longer the trip the farther the stops.
		double walkToStop = Math.min(Math.max(trip.distance * 0.08, 100), 600);
		double walkFromStop = Math.min(Math.max(trip.distance * 0.06, 80), 500);
		// The ride is never shorter than one stop spacing. A 100 m trip therefore gets walks of
		// 100 m and 80 m and a path of 980 m, which is longer than its 135 m detoured length.
		double ride = Math.max(length - walkToStop - walkFromStop, STOP_SPACING);
		int stops = (int) Math.max(Math.round(ride / STOP_SPACING), 1);

		BusStationItem departure = new BusStationItem();
		departure.setBusStationName(DEPARTURE_STATION);
		BusStationItem arrival = new BusStationItem();
		arrival.setBusStationName(ARRIVAL_STATION);
		RouteBusLineItem line = new RouteBusLineItem();
		line.setBusLineName(trip.lineNumber() + "路");
		line.setDepartureBusStation(departure);
		line.setArrivalBusStation(arrival);
		line.setPassStationNum(stops - 1);

		BusStep first = new BusStep();
		first.setWalk(busWalk(trip.heading, walkToStop, DEPARTURE_STATION));
		first.setBusLine(line);
		BusStep last = new BusStep();
		last.setWalk(busWalk(trip.heading, walkFromStop, "目的地"));

		BusPath path = new BusPath();
		path.getSteps().add(first);
		path.getSteps().add(last);
		path.setDistance((float) (walkToStop + ride + walkFromStop));
		BusRouteResult result = new BusRouteResult();
		result.setStartPos(fromAndTo.getFrom());
		result.setTargetPos(fromAndTo.getTo());
		result.getPaths().add(path);
		return result;
	}

	private static RouteBusWalkItem busWalk(String heading, double length, String to) {
		WalkStep step = new WalkStep();
		step.setInstruction("向" + heading + "步行" + Math.round(length) + "米到达" + to);
		step.setDistance((float) length);
		RouteBusWalkItem walk = new RouteBusWalkItem();
		walk.getSteps().add(step);
		return walk;
	}

	/** The straight trip between the two points, measured on the earth's surface. */
	private static class Trip {
		final LatLonPoint from;
		final LatLonPoint to;
		/** Great-circle distance in metres, and its north and east parts. */
		final double distance;
		final double north;
		final double east;
		/** Compass direction from start to target, one of eight. */
		final String heading;

		Trip(FromAndTo fromAndTo) {
			from = fromAndTo.getFrom();
			to = fromAndTo.getTo();
			double lat1 = Math.toRadians(from.getLatitude());
			double lat2 = Math.toRadians(to.getLatitude());
			double dLat = lat2 - lat1;
			double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
			distance = 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
			north = EARTH_RADIUS * dLat;
			east = EARTH_RADIUS * Math.cos((lat1 + lat2) / 2) * dLon;
			String[] eight = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
			double bearing = (Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
			// Take north 0 and east 1000: the bearing is 90 and the index is 2, which gives 东. Any
			// bearing from 337.5 upward rounds to 8 and wraps round to 北.
			heading = eight[(int) Math.round(bearing / 45) % 8];
		}

		/**
		 * Splits a path of the given length into a leg along the trip's larger compass part and,
		 * unless the other part is small, a leg along the other, in proportion to the two parts.
		 */
		List<Leg> legs(double length) {
			boolean northFirst = Math.abs(north) >= Math.abs(east);
			double major = northFirst ? Math.abs(north) : Math.abs(east);
			double minor = northFirst ? Math.abs(east) : Math.abs(north);
			List<Leg> legs = new ArrayList<Leg>();
			// When one part is under 5% of the sum of both, the path is a single straight leg; for
			// example, north 1000 and east 40 gives one leg, because 40 is less than 52.
			if (minor < (major + minor) * 0.05) {
				legs.add(new Leg(northFirst, length, "到达目的地"));
				return legs;
			}
			double firstLength = length * major / (major + minor);
			// Going north and then east, or east and then south, counts as a right turn. With
			// north 3000, east 1000 and a length of 5600, the first leg is 4200 m and the second
			// is 1400 m.
			boolean rightTurn = northFirst ? (north >= 0) == (east >= 0) : (north >= 0) != (east >= 0);
			legs.add(new Leg(northFirst, firstLength, rightTurn ? "右转" : "左转"));
			legs.add(new Leg(!northFirst, length - firstLength, "到达目的地"));
			return legs;
		}

		/** A bus line number taken from the two points, so the same trip always gets the same line. */
		int lineNumber() {
			double sum = Math.abs(from.getLatitude() + from.getLongitude() + to.getLatitude() + to.getLongitude());
			// The result is always from 1 to 200. For example, a coordinate sum of 150.1234
			// becomes 150123, which leaves a remainder of 123, so the line is 124.
			return 1 + (int) (Math.round(sum * 1000) % 200);
		}

		/** One straight leg: along a north-south or an east-west road, then a turn or the arrival. */
		class Leg {
			final String road;
			final String heading;
			final double length;
			final String then;

			Leg(boolean alongNorth, double length, String then) {
				road = alongNorth ? "南北向道路" : "东西向道路";
				heading = alongNorth ? (north >= 0 ? "北" : "南") : (east >= 0 ? "东" : "西");
				this.length = length;
				this.then = then;
			}
		}
	}

	public interface OnRouteSearchListener {

		void onBusRouteSearched(BusRouteResult result, int errorCode);

		void onDriveRouteSearched(DriveRouteResult result, int errorCode);

		void onWalkRouteSearched(WalkRouteResult result, int errorCode);
	}

	/** The two points of a route query. */
	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	/** A public-transport query; mode, city and night flag do not change the computed route. */
	public static class BusRouteQuery {
		private final FromAndTo fromAndTo;

		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}
	}

	/**
	 * A driving query; mode, points to pass, areas and road to avoid do not change the computed
	 * route.
	 */
	public static class DriveRouteQuery {
		private final FromAndTo fromAndTo;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}
	}

	/** A walking query; the mode does not change the computed route. */
	public static class WalkRouteQuery {
		private final FromAndTo fromAndTo;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}
	}
}
