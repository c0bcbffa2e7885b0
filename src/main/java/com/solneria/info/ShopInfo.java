/*
 * Holds one server record in independent text fields with plain getters and setters. Nothing is
 * parsed, checked or derived, and each field stays null until its setter is called. Because the
 * class is Serializable and every field is a String, a whole record can travel as a Serializable
 * extra in an Intent or Bundle. Some fields, such as collection and userId, have a setter but no
 * getter here.
 */
package com.solneria.info;

import java.io.Serializable;

/**
 * One record from the server (a shop, voucher, order, dish, comment, reservation...): every value as text.
 */
public class ShopInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the stream id the same when fields are added or removed, so
	 * compatible changes still deserialize instead of failing on a computed id.
	 */
	private static final long serialVersionUID = 1L;

	private String address;
	private String age;
	/**
	 * Text, not a number; code that computes with it must handle null and non-numeric text itself.
	 */
	private String amount;
	private String area;
	private String avgPrice;
	private String business_home_img;
	private String businesshours;
	private String businessId;
	/**
	 * businessName and busniess_name are separate fields; setting one leaves the other null.
	 */
	private String businessName;
	private String businessUrl;
	private String busniess_name;
	private String collection;
	private String comment;
	/**
	 * Counts like this one are kept as text; nothing here keeps them in step with any list they
	 * describe.
	 */
	private String commentCount;
	private String commentId;
	private String commentScore;
	private String commentTime;
	private String commentUrl;
	private String commentUserId;
	private String commonfoods_id;
	private String content;
	private String count_negative;
	private String count_praise;
	private String countOrder;
	/**
	 * couponsAmount and couponsOldAmount are independent; neither is compared with or derived from
	 * the other.
	 */
	private String couponsAmount;
	private String couponsId;
	private String couponsName;
	private String couponsOldAmount;
	private String couponsUserId;
	/**
	 * Times and dates in this class are stored exactly as given; no format is checked.
	 */
	private String createDate;
	private String description;
	private String dishId;
	private String distance;
	private String end_time;
	private String food_label;
	private String foodId;
	private String foodName;
	private String foodUrl;
	private String id;
	private String introduction;
	private String is_anytime;
	/**
	 * The is_ flags are text, so they are tested with equals against the expected value.
	 */
	private String is_collection;
	private String is_order;
	private String is_schedule;
	private String is_usered;
	private String is_voucher;
	private String isCommented;
	private String jumpType;
	private String jumpUrl;
	private String label;
	private String labelId;
	private String labelImage;
	private String labelName;
	private String level;
	private String listing_price;
	private String name;
	private String num;
	private String old_amount;
	private String orderId;
	private String orderNum;
	private String orderTime;
	private String participation;
	private String password;
	private String payTime;
	/**
	 * scheduleMan, peoplenum, remark, businessId and userId share their names with parameters that
	 * ClockDemo's submit sends when creating a reservation.
	 */
	private String peoplenum;
	/**
	 * phone and phoneNumber are separate fields with separate accessors.
	 */
	private String phone;
	private String phoneNumber;
	private String picUrl;
	private String praised;
	private String praiseNum;
	/**
	 * price, realPrise, vip_price and listing_price are separate text values; nothing here relates
	 * them.
	 */
	private String price;
	private String realPrise;
	private String recommendedReason;
	private String recommendId;
	private String recommendType;
	private String remark;
	private String runningNumber;
	private String scheduleMan;
	private String scheduleNumber;
	private String score;
	private String sex;
	private String sorting;
	private String spaiclFoods;
	private String start_time;
	private String status;
	private String themeId;
	private String time;
	private String title;
	private String type;
	private String updateDate;
	private String url;
	private String user_url;
	private String userId;
	private String userName;
	private String videoFiles;
	private String vip_price;
	private String volume;
	/**
	 * Coordinates are text. Parsing one needs a null check first, since an unset field is null.
	 */
	private String xCoordinate;
	private String yCoordinate;

	/**
	 * Getters return the stored reference, null when unset.
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Setters store the value as given, including null or empty text, with no trimming or checks.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(String avgPrice) {
		this.avgPrice = avgPrice;
	}

	public String getBusiness_home_img() {
		return business_home_img;
	}

	public void setBusiness_home_img(String business_home_img) {
		this.business_home_img = business_home_img;
	}

	public String getBusinesshours() {
		return businesshours;
	}

	public void setBusinesshours(String businesshours) {
		this.businesshours = businesshours;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getBusinessUrl() {
		return businessUrl;
	}

	public void setBusinessUrl(String businessUrl) {
		this.businessUrl = businessUrl;
	}

	/**
	 * Returns only busniess_name, with no fallback to businessName.
	 */
	public String getBusniess_name() {
		return busniess_name;
	}

	public void setBusniess_name(String busniess_name) {
		this.busniess_name = busniess_name;
	}

	/**
	 * collection has a setter but no getter here, unlike is_collection, which has both.
	 */
	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentScore() {
		return commentScore;
	}

	public void setCommentScore(String commentScore) {
		this.commentScore = commentScore;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getCommentUrl() {
		return commentUrl;
	}

	public void setCommentUrl(String commentUrl) {
		this.commentUrl = commentUrl;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}

	public void setCommonfoods_id(String commonfoods_id) {
		this.commonfoods_id = commonfoods_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCount_negative(String count_negative) {
		this.count_negative = count_negative;
	}

	public String getCount_praise() {
		return count_praise;
	}

	public void setCount_praise(String count_praise) {
		this.count_praise = count_praise;
	}

	public void setCountOrder(String countOrder) {
		this.countOrder = countOrder;
	}

	/**
	 * Returns the amount as text; any currency or decimal handling is left to the caller.
	 */
	public String getCouponsAmount() {
		return couponsAmount;
	}

	public void setCouponsAmount(String couponsAmount) {
		this.couponsAmount = couponsAmount;
	}

	public String getCouponsId() {
		return couponsId;
	}

	public void setCouponsId(String couponsId) {
		this.couponsId = couponsId;
	}

	public String getCouponsName() {
		return couponsName;
	}

	public void setCouponsName(String couponsName) {
		this.couponsName = couponsName;
	}

	public String getCouponsOldAmount() {
		return couponsOldAmount;
	}

	public void setCouponsOldAmount(String couponsOldAmount) {
		this.couponsOldAmount = couponsOldAmount;
	}

	public String getCouponsUserId() {
		return couponsUserId;
	}

	public void setCouponsUserId(String couponsUserId) {
		this.couponsUserId = couponsUserId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDishId() {
		return dishId;
	}

	public void setDishId(String dishId) {
		this.dishId = dishId;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setFood_label(String food_label) {
		this.food_label = food_label;
	}

	public String getFoodId() {
		return foodId;
	}

	public void setFoodId(String foodId) {
		this.foodId = foodId;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public String getFoodUrl() {
		return foodUrl;
	}

	public void setFoodUrl(String foodUrl) {
		this.foodUrl = foodUrl;
	}

	/**
	 * id is separate from businessId, orderId, couponsId and the other id fields; each keeps its
	 * own value.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getIs_anytime() {
		return is_anytime;
	}

	public void setIs_anytime(String is_anytime) {
		this.is_anytime = is_anytime;
	}

	public String getIs_collection() {
		return is_collection;
	}

	public void setIs_collection(String is_collection) {
		this.is_collection = is_collection;
	}

	public String getIs_order() {
		return is_order;
	}

	public void setIs_order(String is_order) {
		this.is_order = is_order;
	}

	public String getIs_schedule() {
		return is_schedule;
	}

	public void setIs_schedule(String is_schedule) {
		this.is_schedule = is_schedule;
	}

	public void setIs_usered(String is_usered) {
		this.is_usered = is_usered;
	}

	public String getIs_voucher() {
		return is_voucher;
	}

	public void setIs_voucher(String is_voucher) {
		this.is_voucher = is_voucher;
	}

	public String getIsCommented() {
		return isCommented;
	}

	public void setIsCommented(String isCommented) {
		this.isCommented = isCommented;
	}

	public String getJumpType() {
		return jumpType;
	}

	public void setJumpType(String jumpType) {
		this.jumpType = jumpType;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getLabelImage() {
		return labelImage;
	}

	public void setLabelImage(String labelImage) {
		this.labelImage = labelImage;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getListing_price() {
		return listing_price;
	}

	public void setListing_price(String listing_price) {
		this.listing_price = listing_price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * num is text, as in ItemEntity, and must be parsed before any arithmetic.
	 */
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOld_amount() {
		return old_amount;
	}

	public void setOld_amount(String old_amount) {
		this.old_amount = old_amount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getParticipation() {
		return participation;
	}

	public void setParticipation(String participation) {
		this.participation = participation;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	/**
	 * Party size as text, under the same name as the peoplenum parameter ClockDemo sends.
	 */
	public String getPeoplenum() {
		return peoplenum;
	}

	public void setPeoplenum(String peoplenum) {
		this.peoplenum = peoplenum;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Reads only phoneNumber; it does not return phone.
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPraised() {
		return praised;
	}

	public void setPraised(String praised) {
		this.praised = praised;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * realPrise is its own field and is not computed from price or the coupon amounts.
	 */
	public String getRealPrise() {
		return realPrise;
	}

	public void setRealPrise(String realPrise) {
		this.realPrise = realPrise;
	}

	public String getRecommendedReason() {
		return recommendedReason;
	}

	public void setRecommendedReason(String recommendedReason) {
		this.recommendedReason = recommendedReason;
	}

	public String getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}

	public void setRecommendType(String recommendType) {
		this.recommendType = recommendType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRunningNumber() {
		return runningNumber;
	}

	public void setRunningNumber(String runningNumber) {
		this.runningNumber = runningNumber;
	}

	/**
	 * Reads the scheduleMan field, named like the parameter that carries the booker's typed name
	 * in ClockDemo's submit.
	 */
	public String getScheduleMan() {
		return scheduleMan;
	}

	public void setScheduleMan(String scheduleMan) {
		this.scheduleMan = scheduleMan;
	}

	public void setScheduleNumber(String scheduleNumber) {
		this.scheduleNumber = scheduleNumber;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSorting(String sorting) {
		this.sorting = sorting;
	}

	public String getSpaiclFoods() {
		return spaiclFoods;
	}

	public void setSpaiclFoods(String spaiclFoods) {
		this.spaiclFoods = spaiclFoods;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	/**
	 * status is kept as the text received; no set of allowed values is enforced here.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	/**
	 * time is independent of start_time, end_time and the other time fields.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * url is separate from picUrl, foodUrl, user_url and the other link fields; each has its own
	 * accessor.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUser_url() {
		return user_url;
	}

	public void setUser_url(String user_url) {
		this.user_url = user_url;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getVideoFiles() {
		return videoFiles;
	}

	public void setVideoFiles(String videoFiles) {
		this.videoFiles = videoFiles;
	}

	/**
	 * vip_price is text like price, and neither is checked against the other.
	 */
	public String getVip_price() {
		return vip_price;
	}

	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	/**
	 * Paired with getyCoordinate. Both return text, so a missing coordinate reads as null rather
	 * than zero.
	 */
	public String getxCoordinate() {
		return xCoordinate;
	}

	public void setxCoordinate(String xCoordinate) {
		this.xCoordinate = xCoordinate;
	}

	public String getyCoordinate() {
		return yCoordinate;
	}

	public void setyCoordinate(String yCoordinate) {
		this.yCoordinate = yCoordinate;
	}
}
