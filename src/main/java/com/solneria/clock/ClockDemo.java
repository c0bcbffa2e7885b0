/*
 * Runs the booking screen. The user's id comes from the userInfo preferences, the shop's id and
 * title come from the intent, and the date, time and party size come from three wheels in a dialog
 * that show_dialog builds anew on each call. All three wheels share mListener, which calls
 * formatData after every settled selection to copy the three positions into the tmp_ fields.
 * Confirming the dialog only copies those values into the two summary TextViews. submit reads the
 * EditTexts and sends one GET on the thread pool, and hand handles the answer on the main thread,
 * where it dismisses the progress dialog that submit opened.
 */
package com.solneria.clock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solneria.biaodian.R;
import com.solneria.model.Model;
import com.solneria.myactivity.CompleteActivity;
import com.solneria.myview.CustomProgressDialog;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reservation form for one shop (extras "id" and "title"): date, time and party size from the
 * wheels of the more_time dialog, name, phone and remark typed in. Submitting creates the
 * reservation on the server and opens CompleteActivity with what was booked.
 */
public class ClockDemo extends Activity {
	
	private RelativeLayout layout;
	private ImageView Shop_details_back;
	private ImageView reservation_sub;
	private EditText reserv_name;
	private EditText reserv_remark;
	private EditText reserv_Phone;
	private TextView tv_reserve_date;
	private TextView tv_reserve_person;
	private String id;
	private String title;
	Calendar mCalendar=Calendar.getInstance();
	private Date reserve_date;
	private MyJson myJson=new MyJson();
	private SharedPreferences sharedPreferences;
	private String name,Phone,remark,UserId;
	private boolean listBottemFlag=true;
	private CustomProgressDialog progressDialog = null;
	private DateAdapter dateAdapter;
	private NumberAdapter personAdapter;
	private NumberAdapter timeAdapter;
	/**
	 * Rebuilt by getDateList each time the dialog opens, with 90 entries: index 0 is today and
	 * index i is i days later. Indexes are relative to the day the dialog opens, so tmp_date_idx
	 * keeps an offset in days, not a fixed date.
	 */
	private List<DateBean> dateList = new ArrayList<DateBean>();
	/**
	 * These are the values submit sends. init_dialog sets them when the dialog opens and
	 * formatData sets them whenever a wheel settles, so they hold the last wheel values whether or
	 * not the dialog was confirmed. Before the dialog is first opened they are empty.
	 */
	private String tmp_date="";
	private String tmp_time="";
	private String tmp_person="";
	/**
	 * Wheel positions from the last selection, so a reopened dialog starts each wheel where the
	 * user left it.
	 */
	private int tmp_date_idx = 0;
	private WheelView mDate = null;
	private WheelView mTime = null;
	private WheelView mPerson = null;
	private int tmp_time_idx = 0;
	private int tmp_person_idx = 0;
	/**
	 * 24 half-hour slots from 10:00 to 21:30; position i of the time wheel is TIMES[i].
	 */
	private static final String[] TIMES = {"10:00", "10:30", "11:00", "11:30", "12:00", "12:30", "13:00",
			"13:30", "14:00", "14:30", "15:00", "15:30", "16:00", "16:30", "17:00", "17:30", "18:00", "18:30",
			"19:00", "19:30", "20:00", "20:30", "21:00", "21:30"};
	/**
	 * Party sizes 1 to 20; the selected string is sent as peoplenum and shown as it is.
	 */
	private static final String[] PERSONS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12",
			"13", "14", "15", "16", "17", "18", "19", "20"};
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reservation);
		initView();
	}
	/**
	 * Must run after getDateList, because the date adapter takes dateList as it stands. The wheels
	 * are freshly inflated and not yet laid out, so setSelection only records the position, and
	 * onLayout centres it later. Because the listener is attached after setSelection, the
	 * remembered position counts as already reported and does not call mListener.
	 */
	private void init_dialog(View layout_about){
		 mDate = (WheelView) layout_about.findViewById(R.id.wheel0);
		    mDate.setScrollCycle(true);
		    dateAdapter = new DateAdapter(dateList);
		    mDate.setAdapter(dateAdapter);
		    mDate.setSelection(tmp_date_idx,true);
		    
		    ((WheelTextView)mDate.getSelectedView()).setTextSize(16);
		    mDate.setOnItemSelectedListener(mListener);

			mDate.setUnselectedAlpha(0.5f);
			tmp_date=dateList.get(0).getDateValue(); 
			
		    timeAdapter = new NumberAdapter(TIMES);
		    mTime = init_wheel(layout_about, R.id.wheel1, timeAdapter, tmp_time_idx);
			// tmp_time and tmp_person are taken from the remembered positions, so they match the
			// wheels even if the user scrolls nothing.
			tmp_time=TIMES[tmp_time_idx];
		    personAdapter = new NumberAdapter(PERSONS);
		    mPerson = init_wheel(layout_about, R.id.wheel2, personAdapter, tmp_person_idx);
			tmp_person=PERSONS[tmp_person_idx];
	}
	/** Sets up the time or party-size wheel as the date wheel above, at the item chosen last. */
	private WheelView init_wheel(View layout_about, int wheelId, NumberAdapter adapter, int idx){
		WheelView wheel = (WheelView) layout_about.findViewById(wheelId);
		wheel.setScrollCycle(true);
		wheel.setAdapter(adapter);
		wheel.setSelection(idx,true);
		((WheelTextView)wheel.getSelectedView()).setTextSize(16);
		wheel.setOnItemSelectedListener(mListener);
		wheel.setUnselectedAlpha(0.5f);
		return wheel;
	}
	/**
	 * Reads all three wheels, not only the one that moved, so no wheel may report a selection
	 * before init_dialog has assigned mDate, mTime and mPerson. Example: if the time wheel settles
	 * at position 5, tmp_time becomes 12:30 and tmp_time_idx becomes 5.
	 */
	private void formatData(){ 	 
		int pos0 = mDate.getSelectedItemPosition();
		tmp_date=dateList.get(pos0).getDateValue();
		tmp_date_idx = pos0;
		int pos1 = mTime.getSelectedItemPosition();
		tmp_time=TIMES[pos1];
		tmp_time_idx = pos1;
		int pos2 = mPerson.getSelectedItemPosition();
		tmp_person=PERSONS[pos2];
		tmp_person_idx = pos2;
	}
	
	
	private void initView(){
		// UserId falls back to an empty string when no id is stored, and id or title is null when
		// the intent lacks that extra; submit and the success intent use these values as they are.
		sharedPreferences=getSharedPreferences("userInfo",MODE_PRIVATE);
		UserId=sharedPreferences.getString("id", "");
		reserv_name=(EditText) findViewById(R.id.tv_reserve_name);
		reserv_remark=(EditText) findViewById(R.id.tv_reserve_remark);
		reserv_Phone=(EditText) findViewById(R.id.tv_reserve_phone);
	
		tv_reserve_date=(TextView) findViewById(R.id.tv_reserve_date);
		Intent intent1=getIntent();
		id=intent1.getStringExtra("id");
		title=intent1.getStringExtra("title");
		
		tv_reserve_person=(TextView) findViewById(R.id.tv_reserve_person);
		layout=(RelativeLayout)findViewById(R.id.time);
		// Tapping the date row opens the wheel dialog.
		layout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				show_dialog();
			}
			
		});
		Shop_details_back=(ImageView) findViewById(R.id.Shop_details_back);
		Shop_details_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		reservation_sub=(ImageView) findViewById(R.id.reservation_sub);
		reservation_sub.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				submit();
			}
			
		});
	}
	
	/** Sends the form as a new reservation; the date and time come from the dialog's wheels. */
	private void submit(){
		name=reserv_name.getText().toString();
		Phone=reserv_Phone.getText().toString();
		remark=reserv_remark.getText().toString();
		// The parameters are joined as typed. The date parameter is the yyyy-MM-dd value, one
		// space, then the HH:mm slot.
		String url=Model.ADDSCHEDULE+"businessId="+id+"&userId="+UserId+"&scheduleMan="+name
				+"&schedulePhone="+Phone+"&date="+tmp_date+" "+tmp_time+"&peoplenum="+tmp_person+"&remark="+remark;
		// Each submit creates a new progress dialog and stores it in progressDialog, which hand
		// dismisses when the answer arrives.
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在提交中...").show();
		// The request runs off the main thread and its result comes back as a Message to hand.
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));
	}
	
	/** Answer to the submit: returnCode "0" opens CompleteActivity in place of this form. */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message, including what values the branches below ignore, so
			// submit must have created progressDialog first.
			progressDialog.dismiss();
			if (msg.what == 404) {
				Model.showShortToast(ClockDemo.this, "找不到地址");
			} else if (msg.what == 100) {
				Model.showShortToast(ClockDemo.this, "传输失败");
			} else if (msg.what == 200) {
				// For 200 the body must arrive as a String in msg.obj; a returnCode other than "0"
				// only shows a toast.
				try {
					JSONObject job = new JSONObject((String) msg.obj);
					if ("0".equals(job.getString("returnCode"))) {
						Intent intent = new Intent(ClockDemo.this, CompleteActivity.class);
						// DATE and PERSON are the summary TextViews' text, while NAME and PHONE
						// are the typed values read in submit.
						intent.putExtra("DATE", tv_reserve_date.getText().toString());
						intent.putExtra("NAME", name);
						intent.putExtra("PERSON", tv_reserve_person.getText().toString());
						intent.putExtra("TITLE", title);
						intent.putExtra("PHONE", Phone);
						startActivity(intent);
						// finish removes the form, so going back from CompleteActivity does not
						// return to it.
						finish();
					} else {
						Model.showShortToast(ClockDemo.this, "预定失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Creates a new dialog, new wheels and new adapters on every call; wheel positions carry over
	 * only through the tmp_ indexes.
	 */
	private void show_dialog(){
		getDateList();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater_about = getLayoutInflater();
		View	layout_about = inflater_about.inflate(R.layout.more_time,(ViewGroup) findViewById(R.id.dialog));
		builder.setView(layout_about);	
		
		init_dialog(layout_about);
		
		// The "取消" button is the positive one and only closes the dialog; the wheel values stay in
		// the tmp_ fields.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener()
		 {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				
			}
		}); 
	
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener()
		 {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				// Example: tmp_date in yyyy-MM-dd form plus " 12:30" has one space and two ':'
				// parts, so getDate parses it with yyyy-MM-dd HH:mm, and getDateTime shows the
				// date, its weekday name and 12:30. A failed parse gives null and an empty text.
				tv_reserve_date.setText(getDateTime(getDate(tmp_date+" "+tmp_time)));
								
				tv_reserve_person.setText(tmp_person);
		
			}
		}); 
		builder.create().show();
		
		
		
	}
	
	/**
	 * Picks the pattern from the shape of the string. With no space it parses a date only; with a
	 * space, the number of ':'-separated parts chooses seconds, minutes or the hour only. Null,
	 * empty or unparseable input gives null.
	 */
	private Date getDate(String dateStr){
		Date date = null;
		if (dateStr != null && !dateStr.equals("")){
			try{
				SimpleDateFormat formatter = null;
				if(dateStr.indexOf(" ")!=-1){
					// String.split drops trailing empty parts, so a trailing ':' does not count as
					// a further part.
					String[] aa = split(dateStr,":");
					if(aa.length==3){
						formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
					}else if(aa.length==2){
						formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
					}else{
						formatter = new SimpleDateFormat ("yyyy-MM-dd HH");
					}
				}else{
					formatter = new SimpleDateFormat ("yyyy-MM-dd");
				}
				date = formatter.parse(dateStr);
			}
			catch(Exception e){
				date=null;
			}
		}
		return date;
	}
	/**
	 * A null source yields a one-element array holding null, and a null delimiter falls back to a
	 * comma. String.split treats delim as a regular expression.
	 */
	private String[] split(String source,String delim){
		String[] wordLists;
		if (source == null){
			wordLists =new String[]{source};
		}else{
			if (delim == null){
				delim = ",";
			}
			wordLists = source.split(delim);
		}
		return wordLists;
	}
	
	  /**
	   * Clears and refills the shared list in place. Today's entry has a fixed label instead of
	   * its date; later entries show their date as yyyy-MM-dd. dateValue is always yyyy-MM-dd.
	   */
	  public void getDateList(){
			dateList.clear();		
			Date today=new Date();
			Calendar cal = Calendar.getInstance(); 
			cal.setTime(today);
			
			DateBean dateBean1=new DateBean();
			dateBean1.setDateStr("今天");
			dateBean1.setWeekdateStr(getWeekDay(today));
			dateBean1.setDateValue(getDateStrEng(today));
			dateList.add(dateBean1);
			for(int i=1;i<90;i++){
				// getNextDay advances cal itself and returns the same Calendar, so iteration i
				// yields the day i days after today.
				Calendar calNext  = getNextDay(cal);
				Date dayNext = calNext.getTime();
				DateBean dateBeanNext=new DateBean();
				dateBeanNext.setDateStr(getDateStrChn(dayNext));
				dateBeanNext.setWeekdateStr(getWeekDay(dayNext));
				dateBeanNext.setDateValue(getDateStrEng(dayNext));
				dateList.add(dateBeanNext); 	 }		  
		}
		/**
		 * The 10:00:00 time of day never reaches dateValue, which keeps only the date.
		 */
		private Calendar getNextDay(Calendar 
		cal){			
			cal.add(Calendar.DAY_OF_YEAR,1);				
			cal.set(Calendar.HOUR_OF_DAY,10);
			cal.set(Calendar.MINUTE,0);	
			cal.set(Calendar.SECOND,0);	
			return cal;		
		}
		/**
		 * Uses the same pattern as getDateStrEng, so for every day after today the wheel shows the
		 * same text that is sent.
		 */
		private String getDateStrChn(Date date){
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
			return formatter.format(date);
			
		}
		private String getDateStrEng(Date date){
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
			return formatter.format(date);
			
		}
		/**
		 * Each row shows the date label over the weekday name. Item height is 500 dip, converted
		 * to pixels once in the constructor; TosGallery takes the first child's measured height as
		 * the size of every row.
		 */
		public class DateAdapter extends BaseAdapter {
			int mHeight = 500;
			List<DateBean> dbList = null;
			public DateAdapter(List<DateBean> dbList) {
				mHeight = Utils.dipToPx(ClockDemo.this, mHeight);
				this.dbList = dbList;
			}

			@Override
			public int getCount() {
				return dbList != null ? dbList.size() : 0;
			}

			@Override
			public View getItem(int arg0) {
				// Builds a fresh view on every call instead of returning the wheel's existing
				// child.
				return getView(arg0, null, null);
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				WheelTextView textView = null;
				// TosGallery always passes null here, so each item gets its own WheelTextView; a
				// reused view would keep its earlier size and gravity.
				if (convertView == null) {
					convertView = new WheelTextView(ClockDemo.this);
					
					convertView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
					textView = (WheelTextView)convertView;
					textView.setTextSize(16);
					textView.setGravity(Gravity.CENTER);
				}	
				String text = dbList.get(position).getDateStr()+"\n"+dbList.get(position).getWeekdateStr();
				if (textView == null) {
					textView = (WheelTextView)convertView;
				}	
				textView.setText(text);								
				return convertView;
			}		
		}
		
		/**
		 * Null input gives an empty string, which blanks the summary row.
		 */
		private  String getDateTime(Date date){
			String NDate="";
			if(date==null)
				return "";
			
			SimpleDateFormat formatter1 = new SimpleDateFormat ("yyyy-MM-dd");
			String NDate1=formatter1.format(date);
			
			String NDate2=getWeekDay(date);	
	
			SimpleDateFormat formatter3 = new SimpleDateFormat ("HH:mm");
			String NDate3=formatter3.format(date);
		
			NDate=NDate1+" "+NDate2+" "+NDate3 ;
			return NDate;
			
		}

		/**
		 * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes an array
		 * that starts with Sunday.
		 */
		public static String getWeekDay(Date date ) {
			String[] weekDay = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};   
		    Calendar ca = Calendar.getInstance();  
		    ca.setTime(date);     
		    return weekDay[ca.get(Calendar.DAY_OF_WEEK) - 1];    
		}  
		
		/**
		 * Shared by all three wheels. The item's tag, set by WheelView, equals its position. The
		 * selected item grows to 18, and the items directly before and after it in child order go
		 * back to 16, with no wrap from the first item to the last.
		 */
		public TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(TosAdapterView<?> parent, View view,
					int position, long id) {
				((WheelTextView)view).setTextSize(18);	
			
				int index = Integer.parseInt(view.getTag().toString());
				int count = parent.getChildCount();		
				if (index < count-1) {					
					WheelTextView tv = (WheelTextView)parent.getChildAt(index+1);
					tv.setTextSize(16);
				} 
				if (index > 0) {
					WheelTextView tv = (WheelTextView)parent.getChildAt(index-1);
					tv.setTextSize(16);
				}
				// Copies all three wheels, so the tmp_ values follow every settled scroll, whether
				// confirmed or not.
				formatData();
			}
			@Override
			public void onNothingSelected(TosAdapterView<?> parent) {
			}
		};
		
		/**
		 * Sized like DateAdapter's rows. Position i shows mData[i], so wheel positions index TIMES
		 * or PERSONS directly.
		 */
		public class NumberAdapter extends BaseAdapter {
			int mHeight = 500;
			String[] mData = null;
			public NumberAdapter(String[] data){
				mHeight = Utils.dipToPx(ClockDemo.this, mHeight);
				mData = data;
			}
			
			@Override
			public int getCount() {
				return mData != null ? mData.length : 0;
			}

			@Override
			public View getItem(int arg0) {
				return getView(arg0, null, null);
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				WheelTextView textView = null;
				if (convertView == null) {
					convertView = new WheelTextView(ClockDemo.this);
					
					convertView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
					textView = (WheelTextView)convertView;
					textView.setTextSize(16);
					textView.setGravity(Gravity.CENTER);
				}
				String text = mData[position];
				if (textView == null) {
					textView = (WheelTextView)convertView;
				}
				textView.setText(text);				
				return convertView;
			}		
		}	
	
}
