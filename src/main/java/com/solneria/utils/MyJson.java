/*
 * Turns JSON response bodies from the server into lists of ShopInfo objects, plus SignInfo objects
 * for one bare array, for the app's screens. Every method except getSignList parses an envelope
 * object and checks that its returnCode string equals "0", ignoring case. It then reads one or
 * more named arrays and copies chosen keys into a new ShopInfo per element. Single-result parsers
 * return that list, or null when the envelope fails before the code check passes. Multi-result
 * parsers call a nested callback interface inline. Most of them append to instance fields, so
 * repeated calls on one MyJson accumulate entries and the callback receives those same field
 * objects.
 */
package com.solneria.utils;

import android.util.Log;

import com.solneria.info.ShopInfo;
import com.solneria.info.SignInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing here ever clears the accumulation lists below. A caller that wants each response parsed
 * on its own should therefore use a new instance per call.
 */
public class MyJson {

	/**
	 * Filled by getShopDetail from the "oneBusiness" array and passed as the first argument of
	 * DetailCallBack.
	 */
	private ArrayList<ShopInfo> shopDetailList = new ArrayList<ShopInfo>();
	/**
	 * Comment entries from "CommentBusinessList", appended only by getShopDetail.
	 */
	private ArrayList<ShopInfo> CommentsList = new ArrayList<ShopInfo>();
	/**
	 * Coupon entries from "couponsBusinessList", appended by getShopDetail and delivered as
	 * DetailCallBack's third argument.
	 */
	private ArrayList<ShopInfo> shopCouponsList = new ArrayList<ShopInfo>();
	/**
	 * Appended by getCouponsListDetail. This is separate from the list getAdvertList returns,
	 * which is a new local list on each call.
	 */
	private ArrayList<ShopInfo> advertList = new ArrayList<ShopInfo>();
	/**
	 * Coupon entries appended by getCouponsListDetail from the response's "couponsList" array.
	 */
	private ArrayList<ShopInfo>  couponsList= new ArrayList<ShopInfo>();
	/**
	 * One entry per element of "oneOrderList", appended by getPayRecord.
	 */
	private ArrayList<ShopInfo> payDetail = new ArrayList<ShopInfo>();
	/**
	 * Food entries parsed from the last order's "foodname" value in getPayRecord.
	 */
	private ArrayList<ShopInfo>  payRecord= new ArrayList<ShopInfo>();
	private ArrayList<ShopInfo> userDateil = new ArrayList<ShopInfo>();
	/**
	 * Category names shared by getOnlineOrder and getAddOrder. Index i here belongs with index i
	 * of menuList.
	 */
	private List<String> TypeList = new ArrayList<String>();
	/**
	 * Street names per area, filled by Shop_area; unlike its neighbours this field has package
	 * access.
	 */
	ArrayList<List<String>> streetLists = new ArrayList<List<String>>();
	/**
	 * One list of "|"-joined dish strings per category, kept at the same index as TypeList.
	 */
	private ArrayList<List<String>> menuList=new ArrayList<List<String>>() ;
	 /**
	  * Dishes already on the order, as dishId and num pairs, filled by getAddOrder.
	  */
	 private ArrayList<ShopInfo> foodList=new ArrayList<ShopInfo>();
	
	//商家列表
	public List<ShopInfo> getShopList(String mJson) {
		// Reads "businessList". Returns null if mJson is not a JSON object, lacks returnCode, or
		// its code is not "0". Once the code is "0", a JSONException returns the entries built so
		// far, possibly none. An element missing any listed key stops the loop, because getString
		// throws for absent keys.
		JSONArray signArray;
		List<ShopInfo> list = null;
		try {
			JSONObject job = new JSONObject(mJson);
			String result = job.getString("returnCode");
			Log.e("returnCode","returnCode:"+result);
			if (result.equalsIgnoreCase("0")){ 
				list = new ArrayList<ShopInfo>();
				Log.e("returnCode","returnCode:"+result);
				String avdValue = job.getString("businessList");
				// The array is fetched as text with getString and parsed again by new JSONArray,
				// so a value that is not a JSON array throws here.
				signArray = new JSONArray(avdValue);
				list = new ArrayList<ShopInfo>();
				for (int i = 0; i < signArray.length(); i++) {
					JSONObject sJob = signArray.getJSONObject(i);
					ShopInfo info = new ShopInfo();
					info.setAddress(sJob.getString("address"));
					info.setArea(sJob.getString("area"));
					info.setAvgPrice(sJob.getString("avgPrice"));
					info.setBusinessId(sJob.getString("businessId"));
					info.setBusiness_home_img(sJob.getString("business_home_img"));
					info.setBusinesshours(sJob.getString("businesshours"));
					info.setCommentCount(sJob.getString("commentCount"));
					info.setCountOrder(sJob.getString("countOrder"));
					info.setDistance(sJob.getString("distance"));
					// The "local" key goes into the description slot and "businessName" into the
					// name slot, so readers of this list must look there.
					info.setDescription(sJob.getString("local"));
					info.setIs_order(sJob.getString("is_order"));
					info.setIs_schedule(sJob.getString("is_schedule"));
					info.setIs_usered(sJob.getString("is_usered"));
					info.setIs_voucher(sJob.getString("is_voucher"));
					info.setLabelId(sJob.getString("labelId"));
					info.setLabelName(sJob.getString("labelName"));
					info.setLevel(sJob.getString("level"));
					info.setName(sJob.getString("businessName"));
					info.setScore(sJob.getString("score"));
					info.setType(sJob.getString("type"));
					// Coordinates are kept as the raw strings received; nothing here parses them
					// as numbers.
					info.setxCoordinate(sJob.getString("xCoordinate"));
					info.setyCoordinate(sJob.getString("yCoordinate"));
					list.add(info);
				}
				return list;
			}
		} catch (JSONException e) {
			// The exception is only printed. The caller sees null or a partial list, never the
			// exception itself.
			e.printStackTrace();
		}
		return list;
	}
	
	
	
	//零食帝专题
	public List<ShopInfo> getFoundSnackCircleList(String mJson) {
		// Follows the same envelope and failure rules as getShopList but reads "themeList". Each
		// theme element must carry all nine keys, or the loop stops with the entries collected so
		// far.
		JSONArray signArray;
		List<ShopInfo> list = null;
		try {
			JSONObject job = new JSONObject(mJson);
			String result = job.getString("returnCode");
			Log.e("returnCode","returnCode:"+result);
			if (result.equalsIgnoreCase("0")){ 
				list = new ArrayList<ShopInfo>();
				Log.e("returnCode","returnCode:"+result);
				String avdValue = job.getString("themeList");
				signArray = new JSONArray(avdValue);
				list = new ArrayList<ShopInfo>();
				for (int i = 0; i < signArray.length(); i++) {
					JSONObject sJob = signArray.getJSONObject(i);
					ShopInfo info = new ShopInfo();
					info.setContent(sJob.getString("content"));
					info.setCreateDate(sJob.getString("createDate"));
					info.setIs_usered(sJob.getString("is_usered"));
					info.setParticipation(sJob.getString("participation"));
					info.setPicUrl(sJob.getString("picUrl"));
					info.setThemeId(sJob.getString("themeId"));
					info.setTitle(sJob.getString("title"));
					info.setType(sJob.getString("type"));
					info.setUpdateDate(sJob.getString("updateDate"));
					list.add(info);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	//零食帝推荐
	public List<ShopInfo> getFoundShopList(String mJson) {
		// Reads "recommendsList". It also logs the whole response body before checking returnCode.
		JSONArray signArray;
		List<ShopInfo> list = null;
		try {
			JSONObject job = new JSONObject(mJson);
			String result = job.getString("returnCode");
			Log.e("returnCode","returnCode:"+result);
			Log.e("returnCode","mJson:"+mJson);
			if (result.equalsIgnoreCase("0")){
				list = new ArrayList<ShopInfo>();
				Log.e("returnCode","returnCode:"+result);
				String avdValue = job.getString("recommendsList");
				signArray = new JSONArray(avdValue);
				list = new ArrayList<ShopInfo>();
				for (int i = 0; i < signArray.length(); i++) {
					JSONObject sJob = signArray.getJSONObject(i);
					ShopInfo info = new ShopInfo();
					
					info.setBusinessName(sJob.getString("businessName"));
					// The business id is read from the key "bussinessId", and the avatar link from
					// "userLogoUrl" into the user_url slot.
					info.setBusinessId(sJob.getString("bussinessId"));
					info.setCommentCount(sJob.getString("commentCount"));
					info.setCommonfoods_id(sJob.getString("commonfoods_id"));
					info.setCreateDate(sJob.getString("createDate"));
					info.setFoodName(sJob.getString("foodName"));
					info.setLabel(sJob.getString("label"));
					info.setPraised(sJob.getString("praised"));
					info.setPhoneNumber(sJob.getString("phoneNumber"));
					info.setPicUrl(sJob.getString("picUrl"));
					info.setPraiseNum(sJob.getString("praiseNum"));
					info.setRecommendId(sJob.getString("recommendId"));
					info.setRecommendType(sJob.getString("recommendType"));
					info.setRecommendedReason(sJob.getString("recommendedReason"));
					info.setUserId(sJob.getString("userId"));
					info.setUser_url(sJob.getString("userLogoUrl"));
					info.setUserName(sJob.getString("userName"));
					
					list.add(info);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	//商家专辑
	public List<ShopInfo> getRecommendsFoodsList(String mJson) {
		// Reads "recommendsFoodsList" and keeps only three keys per food.
		JSONArray signArray;
		List<ShopInfo> list = null;
		try {
			JSONObject job = new JSONObject(mJson);
			String result = job.getString("returnCode");
			Log.e("returnCode","returnCode:"+result);
			if (result.equalsIgnoreCase("0")){ 
				list = new ArrayList<ShopInfo>();
				Log.e("returnCode","returnCode:"+result);
				String avdValue = job.getString("recommendsFoodsList");
				signArray = new JSONArray(avdValue);
				list = new ArrayList<ShopInfo>();
				for (int i = 0; i < signArray.length(); i++) {
					JSONObject sJob = signArray.getJSONObject(i);
					ShopInfo info = new ShopInfo();
					info.setFoodId(sJob.getString("foodId"));
					info.setFoodName(sJob.getString("foodName"));
					// The value under "recommnedCount" is stored through setRecommendedReason.
					info.setRecommendedReason(sJob.getString("recommnedCount"));
					list.add(info);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	
	
	
	
	
	
	
	
	//零食帝街区店铺收藏
	public List<ShopInfo> getUserCollectionList(String mJson) {
		// Reads "collectionList". The prefixed keys businessAddress, businessName and businessType
		// land in the plain address, name and type slots, the same slots getShopList fills.
		JSONArray signArray;
		List<ShopInfo> list = null;
		try {
			JSONObject job = new JSONObject(mJson);
			String result = job.getString("returnCode");
			Log.e("returnCode","returnCode:"+result);
			if (result.equalsIgnoreCase("0")){ 
				list = new ArrayList<ShopInfo>();
				Log.e("returnCode","returnCode:"+result);
				String avdValue = job.getString("collectionList");
				signArray = new JSONArray(avdValue);
				list = new ArrayList<ShopInfo>();
				for (int i = 0; i < signArray.length(); i++) {
					JSONObject sJob = signArray.getJSONObject(i);
					ShopInfo info = new ShopInfo();
					info.setAvgPrice(sJob.getString("avgPrice"));
					info.setAddress(sJob.getString("businessAddress"));
					info.setBusinessId(sJob.getString("businessId"));
					info.setName(sJob.getString("businessName"));
					info.setType(sJob.getString("businessType"));
					info.setBusiness_home_img(sJob.getString("business_home_img"));
					// collectionId goes into the collection slot, while is_collection is kept
					// separately a few lines down.
					info.setCollection(sJob.getString("collectionId"));
					info.setCommentCount(sJob.getString("commentCount"));
					info.setDistance(sJob.getString("distance"));
					info.setIs_collection(sJob.getString("is_collection"));
					info.setIs_order(sJob.getString("is_order"));
					info.setIs_schedule(sJob.getString("is_schedule"));
					info.setIs_usered(sJob.getString("is_usered"));
					info.setIs_voucher(sJob.getString("is_voucher"));
					info.setScore(sJob.getString("score"));
					info.setxCoordinate(sJob.getString("xCoordinate"));
					info.setyCoordinate(sJob.getString("yCoordinate"));
					list.add(info);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	//商家支付优惠券
	public List<ShopInfo> getPayVoucherList(String mJson) {
		// Reads "couponsList". getVouchers and getMyVouchersDetails read the same key but keep
		// different fields from each element.
		JSONArray signArray;
		List<ShopInfo> list = null;
		try {
			JSONObject job = new JSONObject(mJson);
			String result = job.getString("returnCode");
			Log.e("returnCode","returnCode:"+result);
			if (result.equalsIgnoreCase("0")){ 
				list = new ArrayList<ShopInfo>();
				Log.e("returnCode","returnCode:"+result);
				String avdValue = job.getString("couponsList");
				signArray = new JSONArray(avdValue);
				list = new ArrayList<ShopInfo>();
				for (int i = 0; i < signArray.length(); i++) {
					JSONObject sJob = signArray.getJSONObject(i);
					ShopInfo info = new ShopInfo();
					
					info.setCouponsAmount(sJob.getString("couponsAmount"));
					info.setCouponsName(sJob.getString("couponsName"));
					info.setCouponsOldAmount(sJob.getString("couponsOldAmount"));
					// The couponsId slot receives "couponsUserId" here. getUserVoucherList instead
					// stores couponsId and couponsUserId in separate slots.
					info.setCouponsId(sJob.getString("couponsUserId"));
					info.setEnd_time(sJob.getString("end_time"));
					info.setRunningNumber(sJob.getString("runningNumber"));
					list.add(info);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	//用户优惠券列表
	public List<ShopInfo> getUserVoucherList(String mJson) {
		// Reads "couponsuserList", with a lower-case u, under the usual envelope rules.
		JSONArray signArray;
		List<ShopInfo> list = null;
		try {
			JSONObject job = new JSONObject(mJson);
			String result = job.getString("returnCode");
			Log.e("returnCode","returnCode:"+result);
			if (result.equalsIgnoreCase("0")){ 
				list = new ArrayList<ShopInfo>();
				String avdValue = job.getString("couponsuserList");
				signArray = new JSONArray(avdValue);
				list = new ArrayList<ShopInfo>();
				for (int i = 0; i < signArray.length(); i++) {
					JSONObject sJob = signArray.getJSONObject(i);
					ShopInfo info = new ShopInfo();
					
					info.setBusinessName(sJob.getString("businessName"));
					info.setAmount(sJob.getString("amount"));
					info.setBusiness_home_img(sJob.getString("business_home_img"));
					info.setCouponsId(sJob.getString("couponsId"));
					info.setEnd_time(sJob.getString("end_time"));
					info.setBusinessId(sJob.getString("businessId"));
					info.setCouponsUserId(sJob.getString("couponsUserId"));
					info.setRunningNumber(sJob.getString("runningNumber"));
					info.setIsCommented(sJob.getString("isCommented"));         //商家是否被账号评论
					info.setNum(sJob.getString("num"));
					info.setCreateDate(sJob.getString("createDate"));
					// Status is read from the key "stauts". An element carrying only "status"
					// makes getString throw and ends the loop with the entries so far.
					info.setStatus(sJob.getString("stauts"));
					info.setDescription(sJob.getString("description"));
					list.add(info);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	
	//零食帝专题
	public List<ShopInfo> getFoundList(String mJson) {
		// Reads "topicList". topicId is stored as the generic id, and jumpType and jumpUrl are
		// kept as received for the caller to act on.
		JSONArray signArray;
		List<ShopInfo> list = null;
		try {
			JSONObject job = new JSONObject(mJson);
			String result = job.getString("returnCode");
			Log.e("returnCode","returnCode:"+result);
			if (result.equalsIgnoreCase("0")){ 
				list = new ArrayList<ShopInfo>();
				String avdValue = job.getString("topicList");
				signArray = new JSONArray(avdValue);
				list = new ArrayList<ShopInfo>();
				for (int i = 0; i < signArray.length(); i++) {
					JSONObject sJob = signArray.getJSONObject(i);
					ShopInfo info = new ShopInfo();
					 info.setDescription(sJob.getString("description"));
					info.setJumpType(sJob.getString("jumpType"));
					info.setJumpUrl(sJob.getString("jumpUrl"));
					info.setName(sJob.getString("name"));
					info.setId(sJob.getString("topicId"));
					info.setUrl(sJob.getString("url"));
					list.add(info);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	//用户名下预定信息
		public List<ShopInfo> getUserReservationList(String mJson) {
			// Reads "scheduleOrder_List". The "date" key goes to the time slot, scheduleOrderId to
			// orderId, schedulePhone to phone and the picture from "businessImage".
			JSONArray signArray;
			List<ShopInfo> list = null;
			try {
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("returnCode","returnCode:"+result);
				if (result.equalsIgnoreCase("0")){ 
					list = new ArrayList<ShopInfo>();
					String avdValue = job.getString("scheduleOrder_List");
					signArray = new JSONArray(avdValue);
					list = new ArrayList<ShopInfo>();
					for (int i = 0; i < signArray.length(); i++) {
						JSONObject sJob = signArray.getJSONObject(i);
						ShopInfo info = new ShopInfo();
						info.setBusinessId(sJob.getString("businessId"));
						info.setScheduleMan(sJob.getString("scheduleMan"));
						info.setPhone(sJob.getString("schedulePhone"));
						info.setBusinessName(sJob.getString("businessname"));
					 	info.setCreateDate(sJob.getString("createDate"));
					 	info.setTime(sJob.getString("date"));
					 	info.setRemark(sJob.getString("remark"));
					 	info.setPeoplenum(sJob.getString("peoplenum"));
					 	info.setScheduleNumber(sJob.getString("scheduleNumber"));
					 	info.setOrderId(sJob.getString("scheduleOrderId"));
					 	info.setStatus(sJob.getString("status"));
					 	info.setBusiness_home_img(sJob.getString("businessImage"));
					 	list.add(info);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
	
		
		
		//用户订单列表
		public List<ShopInfo> getUserOrderList(String mJson) {
			// Logs the raw response before parsing, then reads "order_List". The business keys
			// here are all lower case: "businessid", "businessname" and "foodname".
			JSONArray signArray;
			List<ShopInfo> list = null;
			try {
				Log.e("result","result:"+mJson);
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("returnCode","returnCode:"+result);
				if (result.equalsIgnoreCase("0")){ 
					list = new ArrayList<ShopInfo>();
					String avdValue = job.getString("order_List");
					signArray = new JSONArray(avdValue);
					list = new ArrayList<ShopInfo>();
					for (int i = 0; i < signArray.length(); i++) {
						JSONObject sJob = signArray.getJSONObject(i);
						ShopInfo info = new ShopInfo();
						
						info.setAmount(sJob.getString("amount"));
						info.setBusinessId(sJob.getString("businessid"));
						info.setBusinessName(sJob.getString("businessname"));
						info.setFoodName(sJob.getString("foodname"));
						info.setBusiness_home_img(sJob.getString("businessImage"));
						info.setOrderId(sJob.getString("orderId"));
					 	info.setIsCommented(sJob.getString("isCommented"));
					 	info.setOrderNum(sJob.getString("orderNum"));
					 	info.setOrderTime(sJob.getString("orderTime"));
					 	info.setStatus(sJob.getString("status"));
					 	info.setRealPrise(sJob.getString("realPrise"));
					 	info.setCreateDate(sJob.getString("createDate"));
					 	list.add(info);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		
		
		
		//商家 评论信息列表
		public List<ShopInfo> getShopComment(String mJson) {
			// Reads "allCommentBusinessList". The like count comes from "praise_count" into
			// praiseNum and commentTime into its own slot; getShopDetail's comment loop reads
			// neither praised nor a count.
			JSONArray signArray;
			List<ShopInfo> list = null;
			try {
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("returnCode","returnCode:"+result);
				if (result.equalsIgnoreCase("0")){ 
					list = new ArrayList<ShopInfo>();
					String avdValue = job.getString("allCommentBusinessList");
					signArray = new JSONArray(avdValue);
					list = new ArrayList<ShopInfo>();
					for (int i = 0; i < signArray.length(); i++) {
						JSONObject sJob = signArray.getJSONObject(i);
						ShopInfo info = new ShopInfo();
						
						info.setPraised(sJob.getString("praised"));
						info.setComment(sJob.getString("comment"));
						info.setCommentId(sJob.getString("commentId"));
						info.setCommentScore(sJob.getString("commentScore"));
						info.setCommentTime(sJob.getString("commentTime"));
						info.setCommentUrl(sJob.getString("commentUrl"));
						info.setCommentUserId(sJob.getString("commentUserId"));
						info.setPhoneNumber(sJob.getString("phoneNumber"));
						info.setUserName(sJob.getString("userName"));
						info.setUser_url(sJob.getString("user_url"));
						info.setPraiseNum(sJob.getString("praise_count"));
						
						
						list.add(info);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		
		
		
		//商家 推荐菜品列表
		public List<ShopInfo> getRecommendList(String mJson) {
			// Reads "commonFoodList". The owning shop's id comes from the snake_case key
			// "business_id".
			JSONArray signArray;
			List<ShopInfo> list = null;
			try {
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("returnCode","returnCode:"+result);
				if (result.equalsIgnoreCase("0")){ 
					list = new ArrayList<ShopInfo>();
					String avdValue = job.getString("commonFoodList");
					signArray = new JSONArray(avdValue);
					list = new ArrayList<ShopInfo>();
					for (int i = 0; i < signArray.length(); i++) {
						JSONObject sJob = signArray.getJSONObject(i);
						ShopInfo info = new ShopInfo();
						info.setBusinessId(sJob.getString("business_id"));
					 	info.setCount_negative(sJob.getString("count_negative"));
					 	info.setCount_praise(sJob.getString("count_praise"));
					 	info.setFoodId(sJob.getString("foodId"));
					 	info.setFoodName(sJob.getString("foodName"));
					 	info.setFood_label(sJob.getString("food_label"));
					 	info.setIntroduction(sJob.getString("introduction"));
					 	info.setPrice(sJob.getString("price"));
					 	info.setPraised(sJob.getString("praised"));
					 	info.setScore(sJob.getString("score"));
					 	info.setType(sJob.getString("type"));
					 	info.setUrl(sJob.getString("url"));
						list.add(info);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		
		
		
		
		
		
		//个人中心获取用户信息
		public List<ShopInfo> getUserDetail(String mJson) {
			// Reads "userList". img_url is stored in the generic url slot and id in the id slot.
			JSONArray signArray;
			List<ShopInfo> list = null;
			try {
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("returnCode","returnCode:"+result);
				if (result.equalsIgnoreCase("0")){ 
					list = new ArrayList<ShopInfo>();
					String avdValue = job.getString("userList");
					signArray = new JSONArray(avdValue);
					for (int i = 0; i < signArray.length(); i++) {
						JSONObject sJob = signArray.getJSONObject(i);
						ShopInfo info = new ShopInfo();
						info.setAge(sJob.getString("age"));
						info.setCreateDate(sJob.getString("createDate"));
						info.setId(sJob.getString("id"));
						info.setUrl(sJob.getString("img_url"));
						info.setIs_usered(sJob.getString("is_usered"));
						
						info.setName(sJob.getString("name"));
						info.setPassword(sJob.getString("passWord"));
						info.setPhoneNumber(sJob.getString("phoneNumber"));
						info.setSex(sJob.getString("sex"));
						info.setUpdateDate(sJob.getString("updateDate"));
						list.add(info);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		
		
		
		//用户账单信息
		public List<ShopInfo> getUserPayList(String mJson) {
			// Reads "billList". businessUrl is kept in its own slot rather than in
			// business_home_img, and payTime is the only time field kept.
			JSONArray signArray;
			List<ShopInfo> list = null;
			try {
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("returnCode","returnCode:"+result);
				if (result.equalsIgnoreCase("0")){ 
					list = new ArrayList<ShopInfo>();
					String avdValue = job.getString("billList");
					signArray = new JSONArray(avdValue);
					list = new ArrayList<ShopInfo>();
					for (int i = 0; i < signArray.length(); i++) {
						JSONObject sJob = signArray.getJSONObject(i);
						ShopInfo info = new ShopInfo();
						info.setAmount(sJob.getString("amount"));
						info.setBusinessId(sJob.getString("businessId"));
						info.setBusinessName(sJob.getString("businessName"));
						info.setBusinessUrl(sJob.getString("businessUrl"));
						info.setIsCommented(sJob.getString("isCommented"));
						info.setOrderId(sJob.getString("orderId"));
						info.setOrderNum(sJob.getString("orderNum"));
						info.setPayTime(sJob.getString("payTime"));
						info.setStatus(sJob.getString("status"));
						list.add(info);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
	
		//我的优惠卷
		public List<ShopInfo> getVouchers(String mJson) {
			// Logs the full response, not just the code, under the returnCode tag. It then reads
			// "couponsList", keeping fields such as distance, volume and coordinates.
			JSONArray signArray;
			List<ShopInfo> list = null;
			try {
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("returnCode","returnCode:"+mJson);
				if (result.equalsIgnoreCase("0")){ 
					list = new ArrayList<ShopInfo>();
					Log.e("returnCode","returnCode:"+result);
					String avdValue = job.getString("couponsList");
					signArray = new JSONArray(avdValue);
					list = new ArrayList<ShopInfo>();
					for (int i = 0; i < signArray.length(); i++) {
						JSONObject sJob = signArray.getJSONObject(i);
						ShopInfo info = new ShopInfo();
						info.setAmount(sJob.getString("amount"));
						info.setBusiness_home_img(sJob.getString("business_home_img"));
						info.setCouponsId(sJob.getString("couponsId"));
						info.setDescription(sJob.getString("description"));
						info.setDistance(sJob.getString("distance"));
						info.setName(sJob.getString("name"));
						info.setBusinessId(sJob.getString("businessId"));
						// old_amount is kept beside amount. Both stay raw strings, so any
						// comparison or arithmetic is left to the caller.
						info.setOld_amount(sJob.getString("old_amount"));
						info.setVolume(sJob.getString("volume"));
						info.setxCoordinate(sJob.getString("xCoordinate"));
						info.setyCoordinate(sJob.getString("yCoordinate"));
						list.add(info);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		
		//我的优惠卷
		public List<ShopInfo> getMyVouchersDetails(String mJson) {
			// Reads "couponsList" with the full detail key set. Each element must have all 26
			// keys, or getString throws and the list built so far is returned.
			JSONArray signArray;
			List<ShopInfo> list = null;
			try {
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("returnCode","returnCode:"+result);
				if (result.equalsIgnoreCase("0")){ 
					list = new ArrayList<ShopInfo>();
					Log.e("returnCode","returnCode:"+result);
					String avdValue = job.getString("couponsList");
					signArray = new JSONArray(avdValue);
					list = new ArrayList<ShopInfo>();
					for (int i = 0; i < signArray.length(); i++) {
						JSONObject sJob = signArray.getJSONObject(i);
						ShopInfo info = new ShopInfo();
						info.setAddress(sJob.getString("address"));
						info.setAmount(sJob.getString("amount"));
						info.setBusiness_home_img(sJob.getString("business_home_img"));
						info.setBusniess_name(sJob.getString("busniess_name"));
						info.setBusinessId(sJob.getString("bussiness_id"));
						info.setCouponsId(sJob.getString("couponsId"));
						info.setCouponsName(sJob.getString("couponsName"));
						info.setDescription(sJob.getString("description"));
						info.setDistance(sJob.getString("distance"));
						info.setEnd_time(sJob.getString("end_time"));
						info.setIs_anytime(sJob.getString("is_anytime"));
						// couponsStatus is stored as status, is_overdue in the is_order slot and
						// is_subscribe in the is_schedule slot. Those ShopInfo fields therefore
						// carry coupon meanings in lists from this method.
						info.setStatus(sJob.getString("couponsStatus"));
						info.setIs_order(sJob.getString("is_overdue"));
						info.setIs_schedule(sJob.getString("is_subscribe"));
						info.setLevel(sJob.getString("level"));
						info.setName(sJob.getString("name"));
						info.setOld_amount(sJob.getString("old_amount"));
						info.setPhone(sJob.getString("phone"));
						info.setRemark(sJob.getString("remark"));
						info.setScore(sJob.getString("score"));
						info.setStart_time(sJob.getString("start_time"));
						info.setVolume(sJob.getString("volume"));
						info.setxCoordinate(sJob.getString("xCoordinate"));
						info.setyCoordinate(sJob.getString("yCoordinate"));
						info.setRunningNumber(sJob.getString("runningNumber"));
						info.setCreateDate(sJob.getString("createDate"));
						list.add(info);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		
		//我的优惠卷
		public void getVouchersDetails(String mJson,Voucher_detail voucher_detail) {
			// Parses the same coupon detail array as getMyVouchersDetails, plus
			// "conponsBusinessList", then calls voucher_detail.getList once. That call gets both
			// lists on success, two nulls when returnCode is not "0", and whatever exists after a
			// JSONException. Both lists are locals, so nothing carries over between calls.
			JSONArray signArray;
			List<ShopInfo> shopList = null;
			List<ShopInfo> voucherList = null;
			try {
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("returnCode","returnCode:"+result);
				if (result.equalsIgnoreCase("0")){ 
					shopList = new ArrayList<ShopInfo>();
					Log.e("returnCode","returnCode:"+result);
					String avdValue = job.getString("couponsList");
					signArray = new JSONArray(avdValue);
					shopList = new ArrayList<ShopInfo>();
					for (int i = 0; i < signArray.length(); i++) {
						JSONObject sJob = signArray.getJSONObject(i);
						ShopInfo info = new ShopInfo();
						// The key mapping here is the same as in getMyVouchersDetails, including
						// the is_overdue and is_subscribe slots.
						info.setAddress(sJob.getString("address"));
						info.setAmount(sJob.getString("amount"));
						info.setBusiness_home_img(sJob.getString("business_home_img"));
						info.setBusniess_name(sJob.getString("busniess_name"));
						info.setBusinessId(sJob.getString("bussiness_id"));
						info.setCouponsId(sJob.getString("couponsId"));
						info.setCouponsName(sJob.getString("couponsName"));
						info.setDescription(sJob.getString("description"));
						info.setDistance(sJob.getString("distance"));
						info.setEnd_time(sJob.getString("end_time"));
						info.setIs_anytime(sJob.getString("is_anytime"));
						info.setStatus(sJob.getString("couponsStatus"));
						info.setIs_order(sJob.getString("is_overdue"));
						info.setIs_schedule(sJob.getString("is_subscribe"));
						info.setLevel(sJob.getString("level"));
						info.setName(sJob.getString("name"));
						info.setOld_amount(sJob.getString("old_amount"));
						info.setPhone(sJob.getString("phone"));
						info.setRemark(sJob.getString("remark"));
						info.setScore(sJob.getString("score"));
						info.setStart_time(sJob.getString("start_time"));
						info.setVolume(sJob.getString("volume"));
						info.setxCoordinate(sJob.getString("xCoordinate"));
						info.setyCoordinate(sJob.getString("yCoordinate"));
						info.setRunningNumber(sJob.getString("runningNumber"));
						info.setCreateDate(sJob.getString("createDate"));
						shopList.add(info);
					}
					
					// This key is read only after shopList is filled. If it is absent, the catch
					// delivers a full shopList with a null voucherList.
					String voucherValue = job.getString("conponsBusinessList");
					JSONArray voucherArray = new JSONArray(voucherValue);
					voucherList = new ArrayList<ShopInfo>();
					for (int i = 0; i < voucherArray.length(); i++) {
						JSONObject sJob = voucherArray.getJSONObject(i);
						ShopInfo info = new ShopInfo();
						info.setAmount(sJob.getString("amount"));
						// businessVoucherUrl is stored as businessUrl, the same mapping
						// getShopDetail uses for its coupons.
						info.setBusinessUrl(sJob.getString("businessVoucherUrl"));
						info.setCouponsId(sJob.getString("couponsId"));
						info.setCouponsName(sJob.getString("couponsName"));
						info.setOld_amount(sJob.getString("old_amount"));
						info.setVolume(sJob.getString("volume"));
						voucherList.add(info);
					}
					voucher_detail.getList(shopList, voucherList);
					return;
				}
				voucher_detail.getList(shopList, voucherList);
			} catch (JSONException e) {
				voucher_detail.getList(shopList, voucherList);
				e.printStackTrace();
			}
		}
		
		//商家标签
		public List<ShopInfo> getMore(String mJson) {
			// Reads "businesslabel". labelId and labelName go to the generic id and name slots,
			// alongside labelImage.
			JSONArray signArray;
			List<ShopInfo> list = null;
			try {
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("returnCode","returnCode:"+result);
				if (result.equalsIgnoreCase("0")){ 
					list = new ArrayList<ShopInfo>();
					Log.e("returnCode","returnCode:"+result);
					String avdValue = job.getString("businesslabel");
					signArray = new JSONArray(avdValue);
					list = new ArrayList<ShopInfo>();
					for (int i = 0; i < signArray.length(); i++) {
						JSONObject sJob = signArray.getJSONObject(i);
						 ShopInfo info = new  ShopInfo();
						 info.setId(sJob.getString("labelId"));
						 info.setName(sJob.getString("labelName"));
						 info.setLabelImage(sJob.getString("labelImage"));
						 list.add(info);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
	
		//商家标签（不含图片）
		public List<ShopInfo> getLabelsWithoutImage(String mJson) {
			// Uses the same source key and mapping as getMore but skips labelImage, so it accepts
			// label elements that have no image key.
			JSONArray signArray;
			List<ShopInfo> list = null;
			try {
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("returnCode","returnCode:"+result);
				if (result.equalsIgnoreCase("0")){ 
					list = new ArrayList<ShopInfo>();
					Log.e("returnCode","returnCode:"+result);
					String avdValue = job.getString("businesslabel");
					signArray = new JSONArray(avdValue);
					list = new ArrayList<ShopInfo>();
					for (int i = 0; i < signArray.length(); i++) {
						JSONObject sJob = signArray.getJSONObject(i);
						 ShopInfo info = new  ShopInfo();
						 info.setId(sJob.getString("labelId"));
						 info.setName(sJob.getString("labelName"));
						 list.add(info);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		
	
		
		//商区地址列表
		private  List<ShopInfo>arealist=new ArrayList<ShopInfo>();
		/**
		 * arealist index i pairs with streetLists index i, which holds the street names of that
		 * area. Both lists are fields, so entries accumulate across calls on the same instance.
		 */
		public void Shop_area(String mJson,Shop_area area) {
			// Calls area.getList on every path: after the loop, when returnCode is not "0", and
			// after a JSONException.
			JSONArray areaArray;
			try {
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("returnCode","returnCode:"+result);
				if (result.equalsIgnoreCase("0")){ 
					Log.e("returnCode","returnCode:"+result);
					String avdValue = job.getString("areaList");
					areaArray = new JSONArray(avdValue);
					for (int i = 0; i < areaArray.length(); i++) {
						JSONObject sJob = areaArray.getJSONObject(i);
						 ShopInfo info = new  ShopInfo();
						 // The area is appended before its streets are parsed. If "streetList" or
						 // a "local" key is missing, the catch delivers arealist one entry longer
						 // than streetLists; for example, two areas where the second lacks
						 // streetList give sizes 2 and 1.
						 info.setArea(sJob.getString("area"));	
						 arealist.add(info);
						 
						 String streetValue = sJob.getString("streetList");
						 JSONArray jsonArray = new JSONArray(streetValue);
							
							List<String> streets = new ArrayList<String>();
								for (int j = 0; j < jsonArray.length(); j++) {
									JSONObject sJob1 = jsonArray.getJSONObject(j);
									// Only each street's "local" text is kept; any other keys on a
									// street object are dropped.
									streets.add(sJob1.getString("local"));
								}
							streetLists.add(streets);
					}
					area.getList(arealist, streetLists);
					return;
				}
				area.getList(arealist, streetLists);
			} catch (JSONException e) {
				e.printStackTrace();
				area.getList(arealist, streetLists);
			}
		}
		
		//商家分类
		public List<ShopInfo> getShopCateList(String mJson) {
			// Reads "TypeList", with a capital T, and returns the server's categories after one
			// synthetic first entry.
			JSONArray signArray;
			List<ShopInfo> list = null;
			try {
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("returnCode","returnCode:"+result);
				if (result.equalsIgnoreCase("0")){ 
					list = new ArrayList<ShopInfo>();
					Log.e("returnCode","returnCode:"+result);
					String avdValue = job.getString("TypeList");
					signArray = new JSONArray(avdValue);
					list = new ArrayList<ShopInfo>();
					//添加全部分类
					ShopInfo info1 = new  ShopInfo();
					info1.setType("全部分类");
					// Because this entry comes first, server categories start at index 1: three
					// categories from the server give a four-item list. This entry has no id set.
					list.add(info1);
					
					for (int i = 0; i < signArray.length(); i++) {
						JSONObject sJob = signArray.getJSONObject(i);
						 ShopInfo info = new  ShopInfo();
						 info.setType(sJob.getString("type"));
						 info.setId(sJob.getString("id"));
						 list.add(info);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
	
		
		//商家广告栏
		public List<ShopInfo> getAdvertList(String mJson) {
			// Reads "advertList" into a new local list on each call, unlike getCouponsListDetail,
			// which appends adverts to a field. The sorting value is kept as received, and no
			// ordering is applied here.
			JSONArray signArray;
			List<ShopInfo> list = null;
			try {
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("returnCode","returnCode:"+result);
				if (result.equalsIgnoreCase("0")){ 
					list = new ArrayList<ShopInfo>();
					Log.e("returnCode","returnCode:"+result);
					String avdValue = job.getString("advertList");
					signArray = new JSONArray(avdValue);
					list = new ArrayList<ShopInfo>();
					for (int i = 0; i < signArray.length(); i++) {
						JSONObject sJob = signArray.getJSONObject(i);
						 ShopInfo info = new  ShopInfo();
						info.setDescription(sJob.getString("description"));
						info.setId(sJob.getString("id"));
						info.setJumpType(sJob.getString("jumpType"));
						info.setJumpUrl(sJob.getString("jumpUrl"));
						info.setSorting(sJob.getString("sorting"));
						info.setType(sJob.getString("type"));
						info.setUrl(sJob.getString("url"));
						
						 list.add(info);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
	  
		//优惠卷 广告 获取
		public List<ShopInfo> getCouponsListDetail(String mJson,IndexAvdList AvdCoupons) {
			// Fills the advertList and couponsList fields from the response's two arrays and
			// passes both to AvdCoupons. The return value is always null, so results arrive only
			// through the callback. After a JSONException the callback is not called.
			JSONArray AvdJsonArray,CouponsJsonArray;
			List<ShopInfo> list = null;
			try {
				JSONObject job = new JSONObject(mJson);
				String result = job.getString("returnCode");
				Log.e("result","result:"+result);
				if (result.equalsIgnoreCase("0")){ 
					Log.e("result","result:"+result);
					String advList = job.getString("advertList");
					// Both keys are read before either array is parsed, so a missing "couponsList"
					// key means no adverts are added either.
					String couponList = job.getString("couponsList");
					AvdJsonArray = new JSONArray(advList);
					CouponsJsonArray = new JSONArray(couponList);
					
					for (int i = 0; i < AvdJsonArray.length(); i++) {
						JSONObject sJob = AvdJsonArray.getJSONObject(i);
						 ShopInfo info = new  ShopInfo();
						 
						 // Advert titles come from "ADTitle" into description, whereas
						 // getAdvertList reads a "description" key.
						 info.setDescription(sJob.getString("ADTitle"));
						 info.setId(sJob.getString("id"));
						 info.setJumpType(sJob.getString("jumpType"));
						 info.setJumpUrl(sJob.getString("jumpUrl"));
						 info.setSorting(sJob.getString("sorting"));
						 info.setType(sJob.getString("type"));
						 info.setUrl(sJob.getString("url"));
						 
						 advertList.add(info);
					}
					for (int i = 0; i < CouponsJsonArray.length(); i++) {
						JSONObject sJob = CouponsJsonArray.getJSONObject(i);
						 ShopInfo info = new  ShopInfo();
						 
						 info.setAmount(sJob.getString("amount"));
						 info.setBusiness_home_img(sJob.getString("business_home_img"));
						 info.setCouponsId(sJob.getString("couponsId"));
						 info.setDescription(sJob.getString("description"));
						 info.setDistance(sJob.getString("distance"));
						 info.setName(sJob.getString("name"));
						 info.setOld_amount(sJob.getString("old_amount"));
						 info.setVolume(sJob.getString("volume"));
						 info.setxCoordinate(sJob.getString("xCoordinate"));
						 info.setyCoordinate(sJob.getString("yCoordinate"));
						 couponsList.add(info);
					}
					Log.e("result","advertList:"+advertList.size()+" couponsList"+couponsList.size());
					
					AvdCoupons.getList(advertList, couponsList);
					return list;
				}
				
				// A non-"0" response still calls back, with whatever the fields hold from earlier
				// calls; on a new instance both lists are empty.
				AvdCoupons.getList(advertList, couponsList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		
		//结账本 GoodList 获取
			public List<ShopInfo> getPayRecord(String mJson,Pay_record pay_record) {
				// Parses "oneOrderList" into payDetail, then the food array held in the last
				// order's "foodname" value into payRecord, and passes both fields to pay_record.
				// It always returns null. A JSONException anywhere skips the callback.
				JSONArray orderArray,foodArray;
				List<ShopInfo> list = null;
				try {
					Log.e("result","result:"+mJson);
					JSONObject job = new JSONObject(mJson);
					String result = job.getString("returnCode");
					Log.e("result","result:"+result);
					String foodName = "[]";	// 没有订单时菜品为空
					if (result.equalsIgnoreCase("0")){ 
						Log.e("result","result:"+result);
						String oneOrder = job.getString("oneOrderList");
						orderArray = new JSONArray(oneOrder);
						
						for (int i = 0; i < orderArray.length(); i++) {
							JSONObject sJob = orderArray.getJSONObject(i);
							
							ShopInfo info = new  ShopInfo();
							info.setPhone(sJob.getString("businessPhone"));
							info.setAddress(sJob.getString("address"));
							info.setBusiness_home_img(sJob.getString("businessPic"));
							info.setBusinessId(sJob.getString("businessid"));
							info.setBusinessName(sJob.getString("businessname"));
							info.setCreateDate(sJob.getString("createDate"));
							info.setDistance(sJob.getString("distance"));
							// The same "foodname" text is also kept whole in the order entry's
							// foodName slot.
							info.setFoodName(sJob.getString("foodname"));
							info.setLevel(sJob.getString("level"));
							info.setOrderId(sJob.getString("orderId"));
							info.setOrderNum(sJob.getString("orderNum"));
							info.setPhoneNumber(sJob.getString("phoneNumber"));
							info.setRealPrise(sJob.getString("realPrise"));
							info.setRemark(sJob.getString("remark"));
							info.setScore(sJob.getString("score"));
							info.setStatus(sJob.getString("status"));
							info.setUpdateDate(sJob.getString("updateDate"));
							info.setUserId(sJob.getString("userId"));
							info.setxCoordinate(sJob.getString("xCoordinate"));
							info.setyCoordinate(sJob.getString("yCoordinate"));
							
							// the last order's food list is parsed below
							foodName = sJob.getString("foodname");
							payDetail.add(info);
						}
						// With orders A then B, only B's foodname is parsed, so payRecord holds
						// B's dishes. That value must be the text of a JSON array, or new
						// JSONArray throws and no callback happens.
						foodArray = new JSONArray(foodName);
						for (int i = 0; i < foodArray.length(); i++) {
							JSONObject sJob = foodArray.getJSONObject(i);
							
							ShopInfo info = new  ShopInfo();
							info.setDishId(sJob.getString("dishId"));
							info.setFoodName(sJob.getString("foodName"));
							info.setFoodUrl(sJob.getString("foodUrl"));
							info.setListing_price(sJob.getString("listing_price"));
							// member_price is stored via setVip_price and orderFoodId via
							// setFoodId, while dishId keeps its own slot.
							info.setVip_price(sJob.getString("member_price"));
							info.setNum(sJob.getString("num"));
							info.setFoodId(sJob.getString("orderFoodId"));
							info.setPrice(sJob.getString("price"));
							payRecord.add(info);
						}
						Log.e("result","payDetail:"+payDetail.size()+" payRecord"+payRecord.size());
						pay_record.getList(payDetail, payRecord);
						return list;
					}
					
					pay_record.getList(payDetail, payRecord);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return list;
			}
			
			
			
			//点餐菜单获取
			public void getOnlineOrder(String mJson,Online_order online_order) {
				// Builds the ordering menu. Each "foodType" element adds its type to TypeList and
				// its encoded dishes to menuList at the same index. online_order.getList is called
				// on success, on a non-"0" code, and after a JSONException.
				JSONArray foodTypeArray;
				try {
					JSONObject job = new JSONObject(mJson);
					String result = job.getString("returnCode");
					Log.e("result","result:"+result);
					if (result.equalsIgnoreCase("0")){ 
						Log.e("result","result:"+result);
						String foodTypeValue = job.getString("foodType");
						foodTypeArray = new JSONArray(foodTypeValue);
						for (int i = 0; i < foodTypeArray.length(); i++) {
							JSONObject sJob = foodTypeArray.getJSONObject(i);
							
							 String foodListValue = sJob.getString("foodList");
							 // The type name is appended before its foodList is parsed. A bad
							 // foodList therefore leaves TypeList one entry longer than menuList
							 // when the catch calls back.
							 TypeList.add(sJob.getString("type"));
							 JSONArray jsonArray = new JSONArray(foodListValue);
								
								List<String> dishes = new ArrayList<String>();
									for (int j = 0; j < jsonArray.length(); j++) {
										JSONObject sJob1 = jsonArray.getJSONObject(j);
										// Each dish becomes one string of eight "|"-joined fields:
										// dishId, name, type, url, price, a literal 0,
										// member_price and listing_price. For example, dishId 12,
										// name Tea, type 3, url u, price 8, member_price 7 and
										// listing_price 9 give "12|Tea|3|u|8|0|7|9". A value that
										// itself contains "|" adds separators and shifts the later
										// fields.
										dishes.add(sJob1.getString("dishId")+"|"+sJob1.getString("name")+"|"+ sJob1.getString("type")+"|"+sJob1.getString("url")+"|"+sJob1.getString("price")+"|"+"0"+"|"+sJob1.getString("member_price")+"|"+sJob1.getString("listing_price"));
									}
								menuList.add(dishes);
						}
							
						online_order.getList(TypeList, menuList);
						return ;
					}
					online_order.getList(TypeList, menuList);
				} catch (JSONException e) {
					e.printStackTrace();
					online_order.getList(TypeList, menuList);
				}
				
			}
			
			//获取预定信息
			public List<ShopInfo> getReservationDeta(String mJson) {
				// Reads "oneScheduleOrderVoList". Here schedulePhone goes to phoneNumber and
				// businessPhone to phone, whereas getUserReservationList stores schedulePhone in
				// phone, so the phone slot means different things in the two lists.
				JSONArray signArray;
				List<ShopInfo> list = null;
				try {
					JSONObject job = new JSONObject(mJson);
					String result = job.getString("returnCode");
					Log.e("returnCode","returnCode:"+result);
					if (result.equalsIgnoreCase("0")){ 
						list = new ArrayList<ShopInfo>();
						Log.e("returnCode","returnCode:"+result);
						String scheduleValue = job.getString("oneScheduleOrderVoList");
						signArray = new JSONArray(scheduleValue);
						list = new ArrayList<ShopInfo>();
						for (int i = 0; i < signArray.length(); i++) {
							JSONObject sJob = signArray.getJSONObject(i);
							ShopInfo info = new ShopInfo();
							
							info.setBusinessName(sJob.getString("businessname"));
							info.setCreateDate(sJob.getString("createDate"));
							info.setTime(sJob.getString("date"));
							info.setDistance(sJob.getString("distance"));
							info.setPeoplenum(sJob.getString("peoplenum"));
							info.setScore(sJob.getString("score"));
							info.setRemark(sJob.getString("remark"));
							
							info.setScheduleMan(sJob.getString("scheduleMan"));
							info.setScheduleNumber(sJob.getString("scheduleNumber"));
							info.setOrderId(sJob.getString("scheduleOrderId"));
							info.setPhoneNumber(sJob.getString("schedulePhone"));
							info.setPhone(sJob.getString("businessPhone"));
							info.setBusinessId(sJob.getString("businessId"));
							info.setAddress(sJob.getString("address"));
							info.setStatus(sJob.getString("status"));
							
							list.add(info);
						}
						return list;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return list;
			}
			
			
			
			//加菜菜单及已点菜品获取
					public void getAddOrder(String mJson,Add_order add_order) {
						// Builds the same menu as getOnlineOrder, after first reading
						// "oldFoodList" into foodList as dishId and num pairs. All three field
						// lists reach add_order.getList on success, on a non-"0" code, and after a
						// JSONException.
						JSONArray foodTypeArray;
						try {
							JSONObject job = new JSONObject(mJson);
							String result = job.getString("returnCode");
							Log.e("result","result:"+result);
							if (result.equalsIgnoreCase("0")){ 
								Log.e("result","result:"+result);
								String foodTypeValue = job.getString("foodType");
								// Both keys are read before anything is added. A missing
								// "foodType" therefore leaves all three lists unchanged, empty on
								// a fresh instance, when the catch calls back.
								String oldFoodList = job.getString("oldFoodList");
								JSONArray jsonFoodList = new JSONArray(oldFoodList);
								for (int j = 0; j < jsonFoodList.length(); j++) {
									JSONObject sJob1 = jsonFoodList.getJSONObject(j);
									ShopInfo info=new ShopInfo();
									info.setDishId(sJob1.getString("dishId"));
                                    info.setNum(sJob1.getString("num"));
                                    // dishId here uses the same key as the first "|" field of each
                                    // menu string built below.
                                    foodList.add(info);
								}
								
								foodTypeArray = new JSONArray(foodTypeValue);
								for (int i = 0; i < foodTypeArray.length(); i++) {
									JSONObject sJob = foodTypeArray.getJSONObject(i);
									
									 String foodListValue = sJob.getString("foodList");
									 // TypeList and menuList are the same fields getOnlineOrder
									 // fills, so running both methods on one instance appends a
									 // second copy of the menu.
									 TypeList.add(sJob.getString("type"));
									 JSONArray jsonArray = new JSONArray(foodListValue);
										
										List<String> dishes = new ArrayList<String>();
											for (int j = 0; j < jsonArray.length(); j++) {
												JSONObject sJob1 = jsonArray.getJSONObject(j);
												// Uses the same eight-field encoding as
												// getOnlineOrder, with the literal 0 in the sixth
												// field; existing quantities are held in foodList,
												// not in this string.
												dishes.add(sJob1.getString("dishId")+"|"+sJob1.getString("name")+"|"+ sJob1.getString("type")+"|"+sJob1.getString("url")+"|"+sJob1.getString("price")+"|"+"0"+"|"+sJob1.getString("member_price")+"|"+sJob1.getString("listing_price"));
											}
										menuList.add(dishes);
								}
								
								
								
								
								add_order.getList(TypeList, menuList,foodList);
								return ;
							}
							add_order.getList(TypeList, menuList,foodList);
						} catch (JSONException e) {
							e.printStackTrace();
							add_order.getList(TypeList, menuList,foodList);
						}
						
					}
					
			/**
			 * Delivers the shop, its comments and its coupons through callback exactly once. This
			 * happens whether the parse succeeds, returnCode is not "0", or a JSONException is
			 * thrown. After an exception the lists hold whatever was added before it. Coupon
			 * entries are stored in shopCouponsList and arrive as the callback's third argument.
			 */
			public void getShopDetail(String mJson,DetailCallBack callback) {
				// All three keys are fetched and all three arrays parsed before any loop runs, so
				// a missing or malformed key delivers the lists unchanged. The loops then run
				// details, coupons, comments in that order, so a failure among the comments still
				// delivers the details and coupons.
				JSONArray signArray,couponsArray,commentsArray;
				try {
					JSONObject job = new JSONObject(mJson);
					String result = job.getString("returnCode");
					Log.e("result","result:"+result);
					if (result.equalsIgnoreCase("0")){ 
						Log.e("result","result:"+result);
						String details = job.getString("oneBusiness");
						String commentsValue = job.getString("CommentBusinessList");
						String coupons = job.getString("couponsBusinessList");
					 
						signArray = new JSONArray(details);
						

						commentsArray = new JSONArray(commentsValue);
						couponsArray = new JSONArray(coupons);
						
						// "oneBusiness" is read as an array, and each element becomes one shopDetailList
						// entry.
						for (int i = 0; i < signArray.length(); i++) {
							JSONObject sJob = signArray.getJSONObject(i);
							ShopInfo info = new ShopInfo();
							
							// VDFiles goes to the videoFiles slot, and spaiclFoods below is kept
							// as one raw string.
							info.setVideoFiles(sJob.getString("VDFiles"));
							info.setAddress(sJob.getString("address"));
							info.setArea(sJob.getString("area"));
							info.setName(sJob.getString("name"));
							info.setPhone(sJob.getString("phone"));
							info.setLevel(sJob.getString("level"));
							info.setCommentCount(sJob.getString("commentCount"));
							info.setScore(sJob.getString("score"));
							info.setType(sJob.getString("type"));
							info.setyCoordinate(sJob.getString("yCoordinate"));
							info.setxCoordinate(sJob.getString("xCoordinate"));
							info.setIs_collection(sJob.getString("is_collection"));
							info.setAvgPrice(sJob.getString("avgPrice"));
							info.setIs_order(sJob.getString("is_order"));
							info.setIs_schedule(sJob.getString("is_schedule"));
							info.setIs_voucher(sJob.getString("is_voucher"));
							info.setBusinesshours(sJob.getString("businesshours"));
							info.setBusiness_home_img(sJob.getString("business_home_img"));
							info.setSpaiclFoods(sJob.getString("spaiclFoods"));
							shopDetailList.add(info);
						}
						for (int i = 0; i < couponsArray.length(); i++) {
							JSONObject sJob = couponsArray.getJSONObject(i);
							ShopInfo info = new ShopInfo();
							
							info.setAmount(sJob.getString("amount"));
							info.setCouponsId(sJob.getString("couponsId"));
							info.setCouponsName(sJob.getString("couponsName"));
							info.setDescription(sJob.getString("description"));
							info.setOld_amount(sJob.getString("old_amount"));
							info.setBusinessUrl(sJob.getString("businessVoucherUrl"));
							info.setVolume(sJob.getString("volume"));
							shopCouponsList.add(info);
						}
						for (int i = 0; i < commentsArray.length(); i++) {
							JSONObject sJob = commentsArray.getJSONObject(i);
							ShopInfo info = new ShopInfo();
							
							info.setComment(sJob.getString("comment"));
							info.setCommentId(sJob.getString("commentId"));
							info.setCommentScore(sJob.getString("commentScore"));
							// commentTime is stored in the time slot here, whereas getShopComment
							// stores it in commentTime.
							info.setTime(sJob.getString("commentTime"));
							info.setCommentUrl(sJob.getString("commentUrl"));
							info.setCommentUserId(sJob.getString("commentUserId"));
							info.setPhoneNumber(sJob.getString("phoneNumber"));
							info.setUserName(sJob.getString("userName"));
							info.setUser_url(sJob.getString("user_url"));    
							CommentsList.add(info);
						}
						Log.e("result","SignList:"+shopDetailList.size()+" CommentsList"+CommentsList.size()+" FoodList"+shopCouponsList.size());
						callback.getList(shopDetailList, CommentsList, shopCouponsList);
						return;
					}
					callback.getList(shopDetailList, CommentsList, shopCouponsList);
				} catch (JSONException e) {
					// This catch only calls back; the exception is neither logged nor printed.
					callback.getList(shopDetailList, CommentsList, shopCouponsList);
				}
				
			}
			
			
	
	/**
	 * Parses a bare JSON array of sign entries with no returnCode envelope. The result is never
	 * null: unparsable input returns it empty, and a missing key mid-array returns the entries
	 * before that element.
	 */
	public List<SignInfo> getSignList(String value) {
		List<SignInfo> list = new ArrayList<SignInfo>();
		JSONArray jay;
		try {
			jay = new JSONArray(value);
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
				SignInfo info = new SignInfo();
				info.setName(job.getString("name"));
				info.setSigncontent(job.getString("signcontent"));
				info.setSignimage(job.getString("signimage"));
				info.setSignlevel(job.getString("signlevel"));
				info.setSigntime(job.getString("signtime"));
				list.add(info);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Receives getShopDetail's three field lists in the order details, comments, coupons. They are
	 * the live fields, so later calls on the same MyJson add to what the implementer holds.
	 */
	public  interface DetailCallBack{
		public void getList(ArrayList<ShopInfo> shopDetailList,ArrayList<ShopInfo> CommentsList,ArrayList<ShopInfo> shopCouponsList);
	}
	/**
	 * Receives the advertList and couponsList fields from getCouponsListDetail; it is not called
	 * when that parse throws.
	 */
	public interface IndexAvdList{
		public void getList(ArrayList<ShopInfo> advertList,ArrayList<ShopInfo> couponsList);
	}
	/**
	 * Receives the order entries and the last order's food entries from getPayRecord; it is not
	 * called when that parse throws.
	 */
	public interface Pay_record{
		public void getList(List<ShopInfo> payDetail,List<ShopInfo> payRecord);
	}
	/**
	 * typeList index i names the category whose "|"-encoded dish strings sit at menuList index i.
	 */
	public interface Online_order{
		public void getList(List<String> typeList,ArrayList<List<String>> menuList);
	}
	/**
	 * Like Online_order, plus foodList with the dishId and num pairs already on the order.
	 */
	public interface Add_order{
		public void getList(List<String> typeList,ArrayList<List<String>> menuList,List<ShopInfo> foodList);
	}
	/**
	 * areaList index i matches StreetLists index i, except after a failure inside one area's
	 * street parsing.
	 */
	public interface Shop_area{
		public void getList(List<ShopInfo> areaList,ArrayList<List<String>> StreetLists);
	}
	/**
	 * Either list may be null. Both are null when returnCode is not "0", and voucherList is null
	 * when the failure comes before its loop.
	 */
	public interface Voucher_detail{
		public void getList(List<ShopInfo> shopList,List<ShopInfo> voucherList);
	}
}
