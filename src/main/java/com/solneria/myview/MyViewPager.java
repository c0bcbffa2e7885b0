/*
 * Builds a four-page image carousel. init inflates one layout per page, loads each page's image by
 * URL and hands the pages to an adapter. A Handler message whose what equals start drives
 * auto-play: each handled message moves one page and schedules the next, bouncing back and forth
 * between the ends. The touch listener pauses play while a finger is down and reports a short,
 * nearly still tap to the registered MyViewPagerClick. start sets the interval, and attaching or
 * detaching resumes or drops the pending message.
 */
package com.solneria.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solneria.biaodian.R;
import com.solneria.utils.LoadImg;

import java.util.ArrayList;

public class MyViewPager extends ViewPager {
	/**
	 * 得到图片，
	 */
	private  static LoadImg loadImg;
	/**
	 * 图片地址
	 */
	String pic[];
	/**
	 * 装View的集合
	 */
	ArrayList<View> arrayList;
	/**
	 * 给自定义ViewPager设置布局的适配器
	 */
	MyViewPagerAdapater adapater;
	/**
	 * 布局的id
	 */
	int view_id[];
	/**
	 * 图片的id
	 */
	int image_id[];
	/**
	 *上下文 
	 */
	Context context;
	/**
	 * 填充器
	 */
	LayoutInflater inflater;
	/**
	 *第一张View
	 */
	View view_fir;
	/**
	 *第二张View
	 */
	View view_sec;
	/**
	 *第三张View
	 */
	View view_thi;
	/**
	 *第四张View
	 */
	View view_four;
	/**
	 *第五张View
	 */
	View view_five;
	/**
	 *第六张View
	 */
	View view_six;
	/**
	 *给View进行控制的数组集合
	 */
	View viewAll[]={view_fir,view_sec,view_thi,view_four};
	/**
	 *布局上面的图片
	 */
	MyImageView imageView_fir;
	/**
	 *布局上面的图片
	 */
	MyImageView imageView_sec;
	MyImageView imageView_thi;
	/**
	 *布局上面的图片
	 */
	MyImageView imageView_four;
	/**
	 * 让图片播放的对象
	 */
	Handler handler;
	/**
	 * 点击时间动作
	 */
	MyViewPagerClick click;
	/**
	 * 轮播消息的标志
	 */
	int start=100;
	/**
	 * 可以点击的标志,默认可以（真）
	 */
	boolean isClick=true;
	/**
	 * 可以轮动的标志,默认可以（真）
	 */
	boolean isPlay=true;
	/**
	 * 记录移动位置的
	 */
	float  MoveX,MoveY;
	/**
	 * 轮播的时间间隔
	 */
	int time;
	/**
	 * System.nanoTime stamps of ACTION_DOWN and ACTION_UP, used to measure how long a press
	 * lasted.
	 */
	long fir_time,last_time;
	/**
	 * 轮播方向，true向右，false向左
	 */
	boolean isStartRight=true;
	int times=6;
	/**
	 * Built from fields that are still null at construction; init fills each slot with the view
	 * found in the inflated page.
	 */
	MyImageView imageViewAll[]={imageView_fir,imageView_sec,imageView_thi,imageView_four};
	public MyViewPager(Context context) {
		super(context);
		this.context=context;
		init();
	}
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	/**
	 * 让外面的对象设置点击响应
	 * @param click
	 */
	public void setMyOnClickListener(MyViewPagerClick click){
		this.click=click;
	}
	/**
	 * 初始化
	 */
	private void init(){
		//初始化数据
		pic=new String[] {"http://203.0.113.10:8080/picture/admin/1420532201699.png.big.png","http://203.0.113.10:8080/picture/admin/1420532209941.png.big.png"
	                              ,"http://203.0.113.10:8080/picture/admin/1420532313395.png.big.png","http://203.0.113.10:8080/picture/admin/1420532218708.png.big.png"};
		view_id=new int[]{R.layout.view_one,R.layout.view_two,R.layout.view_three,R.layout.view_four};
		image_id=new int[]{R.id.imageview_one,R.id.imageview_two,R.id.imageview_three,R.id.image_four};
		// The static loader is shared by all instances, so each new pager replaces it.
		loadImg=new LoadImg(context);
		arrayList=new ArrayList<View>();
		inflater=LayoutInflater.from(context);
		//初始化图片
		for(int i=0;i<pic.length;i++){
			Bitmap bit;
			// Indexes viewAll, imageViewAll, view_id and image_id with i running over pic, so all
			// four arrays must be at least as long as pic.
			viewAll[i]=inflater.inflate(view_id[i], null);
			imageViewAll[i] = (MyImageView) viewAll[i].findViewById(image_id[i]);
			bit=loadImg.loadImage(imageViewAll[i], pic[i], new LoadImg.ImageDownloadCallBack() {
				
				@Override
				public void onImageDownload(ImageView imageView, Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
				}
			});
			// A non-null return is shown right away; otherwise the callback above sets the bitmap
			// when it arrives.
			if(bit!=null){
				imageViewAll[i].setImageBitmap(bit);
			}
			arrayList.add(viewAll[i]);
		}
		//初始化Viewpager，并且设置布局
		adapater=new MyViewPagerAdapater(arrayList);
		setAdapter(adapater);
		//设置ontouch事件，分析是不是单击
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("ljs", "this is a touch");
				float X,Y;
				// Any touch pauses the carousel; ACTION_UP or ACTION_CANCEL turns it back on.
				isPlay=false;
				X=event.getX();
				Y=event.getY();
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					fir_time=System.nanoTime();
					MoveX=X;MoveY=Y;
					isClick=true;
					break;
				case MotionEvent.ACTION_MOVE:
					int  distanceX,distanceY,distance;
					distanceX=(int) (MoveX-X);
					distanceY=(int) (MoveY-Y);
					distance=distanceX*distanceX+distanceY*distanceY;
					// Compares squared distances to avoid a square root: a drift of 6 by 8 pixels
					// gives 100 and still counts as a tap, while 8 by 7 gives 113 and does not.
					if(distance>10*10){
						isClick=false;
					}
					break;
				case MotionEvent.ACTION_UP:
					last_time=System.nanoTime();
					long pressMillis;
					pressMillis=(last_time-fir_time)/(1000000l);
					// Example: down, a move under 10 px, then up 80 ms later gives pressMillis 80
					// and fires OnClick; holding for 200 ms or dragging cancels it.
					if(pressMillis>120||last_time-fir_time<=0||!isClick){
						Log.i("ljs", "this is a click cancel");
						
					}else{
					Log.i("ljs", "this is a click ");
					if(click!=null){
						click.OnClick();
					}
					}
					isPlay=true;
					break;
				case MotionEvent.ACTION_CANCEL:
					isPlay=true;
					break;
				}
				//false就是不拦截
				return false;
			}
		});
		//给viewpager一个动画
		Animation animation=AnimationUtils.loadAnimation(context, R.anim.put_in_right);
		setAnimation(animation);
		/**
		 * 内部类handler，发信息进行轮播
		 */
		handler=new Handler() {
			@Override
			public void handleMessage(Message msg) {
					
					if(msg.what==start&&isPlay){
						if(isStartRight){
							// At the last page the direction flips to leftward and the pager steps
							// back one, so four pages cycle 0,1,2,3,2,1,0,1 and so on.
							if(getCurrentItem()+1==arrayList.size()){
								isStartRight=false;
								Animation animation=AnimationUtils.loadAnimation(context, R.anim.put_out_right);
								viewAll[getCurrentItem()].setAnimation(animation);
								setCurrentItem(getCurrentItem()-1);
							}else{
								setCurrentItem(getCurrentItem()+1);
							}
						}else{
							if(getCurrentItem()==0){
								isStartRight=true;
								setCurrentItem(getCurrentItem()+1);
							}else{
								setCurrentItem(getCurrentItem()-1);
							}
						}
					}
					// Rescheduled even when isPlay is false, so a paused carousel keeps ticking
					// and moves again on the first message after the touch ends.
					sendMess();
			}
		};
	}
	/**
	 * 进行轮播
	 * @param time 时间间隔，隔多长时间轮播
	 */
	public void start(int time){
		// Delay in milliseconds between steps. A call replaces the running message chain.
		this.time=time;
		sendMess();
	}
	/**
	 * 发信息进行轮播
	 */
	private void sendMess(){
		// Dropping any pending message first keeps at most one step queued, so repeated start or
		// attach calls do not speed up the rotation.
		handler.removeMessages(start);
		Message message=new Message();
		message.what=start;
		handler.sendMessageDelayed(message, time);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 重新显示时继续轮播
		if(time>0){
			// time stays 0 until start is called, so a pager that was never started does not begin
			// playing on attach.
			sendMess();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		// 界面关闭时停止轮播，不再持有这个View
		handler.removeMessages(start);
		super.onDetachedFromWindow();
	}
	/**
	 * 设置图片组，这里是接口
	 * @param imageViews
	 */
	public void setImageall(MyImageView imageViews[]){
		imageViewAll=imageViews;
	}
	
}
