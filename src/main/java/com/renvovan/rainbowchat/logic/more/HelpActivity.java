/*
 * Shows a swipeable help guide: a ViewPager with one full-screen image page per entry in
 * guideImages, followed by an inflated final page, and a row of dot indicators with one dot per
 * page. onCreate reads the start page and the fromMore flag from the intent, then builds the pages
 * and then the dots. The dots are sized from pageViews, so initPages must run before
 * initIndicators. currentPage is shared by selectIndicator and onFling. Leaving the last page
 * either only finishes, when opened from More, or first stores the "isFirstIn" flag as false in
 * the "first_pref" preferences and starts the reset main intent.
 */
package com.renvovan.rainbowchat.logic.more;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selsatec.android.widget.BaseActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import java.util.ArrayList;
import java.util.List;

import helper.ScreenUtils;

/**
 * 软件使用帮助Activity实现类。
 *
 */
public class HelpActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnTouchListener,GestureDetector.OnGestureListener{

	/**
	 * Receives the ViewPager's touch events through onTouch. Its callbacks come back to this
	 * activity's OnGestureListener methods, of which only onFling acts.
	 */
	private GestureDetector gestureDetector;
	
	/** Activity内容view容器，用于viewpager的装载 */
	private ViewPager viewPager;
	/** viewpager包含的各个分屏内容页 */
	private List<View> pageViews;
	/** viewpager分屏需要的引导页圆点指示器 */
	private ImageView[] indicators;

	/** pager各页的图片资源 */
	private int[] guideImages = {R.drawable.help_one, R.drawable.help_two,
			R.drawable.help_three};
	/**
	 * initPages uses this array instead of guideImages when fromMore is true.
	 */
	private int[] guideImagesNight = {R.drawable.help_one, R.drawable.help_two,
			R.drawable.help_three};
	
	/**
	 * Built in initPages with the same pageViews list that the loop fills afterwards.
	 */
	private ViewPagerAdapter pagerAdapter;
	
	/** 当前显示的主页分屏下标 */
	private int currentPage;
	
	/** 首次进入本界面显示给用户看的起始页 */
	private int startPage = 0;
	
	/** 是否来自“更多 - 帮助”项的点击 */
	private boolean fromMore = false;
	
	/**
	 * 初始化引导页的圆点指示器元素.
	 */
	private void initIndicators() {
		// The container for the dots comes from the guide layout, so setContentView must have run
		// before this method.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		// One dot per page. With three guide images plus the final page, that gives four dots.
		indicators = new ImageView[pageViews.size()];

		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			imageView.setPadding(WidgetUtils.dip2px(this, 10), WidgetUtils.dip2px(this, 2), WidgetUtils.dip2px(this, 10),
					WidgetUtils.dip2px(this, 2));// 四个参数按顺序分别是左上右下
			imageView.setClickable(true);
			// The current page's dot uses the drawable named "unselected", and every other dot
			// uses the one named "selected". selectIndicator keeps the same pairing when the page
			// changes.
			imageView.setImageResource(i==0?R.drawable.chatting_morefunc_pager_medium_indicator_unselected_icon : R.drawable.chatting_morefunc_pager_medium_indicator_selected_icon);
			imageView.setLayoutParams(params);
			
			ll.addView(imageView);
			
			this.indicators[i] = imageView;
			this.indicators[i].setEnabled(true);
		}

		// Starts tracking at page 0, which matches the dot that just received the current-page
		// drawable.
		this.currentPage = 0;
		this.indicators[this.currentPage].setEnabled(false);
	}
	
	/**
	 * 初始化viewpager的各个分屏布局.
	 */
	private void initPages() {
		// Created here because onTouch forwards every ViewPager touch to it. onTouch would fail
		// with a null detector if it ran before this line.
		this.gestureDetector = new GestureDetector(this);
		
		LayoutInflater inflater = LayoutInflater.from(this);

		pageViews = new ArrayList<View>();
		
		// The adapter stores a reference to pageViews, so the pages added below are visible to it
		// without any further call.
		this.pagerAdapter = new ViewPagerAdapter(pageViews, this);
		// 将记录的起始页信息告诉ViewPagerAdpater，以便根据这个信息决定最后一页的相关操作，如果为0，点击按钮，finish()自身即可.
		this.pagerAdapter.finishMode = startPage;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Each guide image becomes its own LinearLayout that holds one ImageView stretched with
		// FIT_XY to fill the screen.
		for(int pic: this.fromMore?guideImagesNight:this.guideImages){
			LinearLayout layout = new LinearLayout(this);
			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			
			layout.setOrientation(LinearLayout.HORIZONTAL);
			// 加载背景图，因为背景图要铺满全屏幕显示，所以采用ImageView来展示
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(mParams);
			imageView.setImageResource(pic);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			layout.addView(imageView);
			
			pageViews.add(layout);
		}
		
		// 最后的“立即体验”屏布局
		View lastView = inflater.inflate(R.layout.guide_lastloading, null);
		// The final page is added after the loop, so it is always the last index that
		// instantiateItem and onFling test for.
		this.pageViews.add(lastView);
		
		// Takes the view that was just added, which is the inflated final page, and sets its
		// background image.
		View finishPageView = this.pageViews.get(this.pageViews.size()-1);
		ImageView finishImageBg = (ImageView)finishPageView.findViewById(R.id.img_bg);
		
		finishImageBg.setImageResource(R.drawable.help_four);
		finishImageBg.setScaleType(ImageView.ScaleType.FIT_XY);

		// The activity acts as both page-change listener and touch listener: page changes update
		// the dots, and touches feed the gesture detector.
		this.viewPager = (ViewPager) findViewById(R.id.viewpager);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(this);
		this.viewPager.setOnTouchListener(this);
	}
	
	/**
	 * 设置引导页圆点指示器的选中状态.
	 * 
	 * @param index 要被设置为选中状态的指示器下标
	 */
	private void selectIndicator(int index) {
		// The index must be a valid page and must differ from currentPage. For example, moving
		// from page 0 to 1 gives dot 1 the current drawable, gives dot 0 the other one, and sets
		// currentPage to 1.
		if (index >= 0 && index <= pageViews.size() - 1 

				&& this.currentPage != index){ // 如果切换到的页和当前页是同一页，则不变化状态

			this.indicators[index].setImageResource(R.drawable.chatting_morefunc_pager_medium_indicator_unselected_icon);
			this.indicators[this.currentPage].setImageResource(R.drawable.chatting_morefunc_pager_medium_indicator_selected_icon);
			
			this.currentPage = index;
			
			return;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ScreenUtils.applyWindowStyle(this, true);
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.guide);
		
		// Index 0 must hold an Integer start page and index 1 a Boolean. Other types throw
		// ClassCastException, and a null throws NullPointerException on unboxing.
		ArrayList<Object> args = ActivityIntents.parseHelpArgs(this.getIntent());
		
		// 首次进入本界面时，显示给用户的起始页下标
		this.startPage = (Integer)args.get(0);
		// 是否来自“更多->帮助”选项的打开
		this.fromMore = (Boolean) args.get(1);
		
		// 初始化viewpager分屏
		this.initPages();
		// 初始化引导页圆点指示器
		this.initIndicators();
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Counts a swipe only if the finger moves more than 50 pixels from right to left with nonzero
	 * horizontal velocity. For example, down at x=400 and up at x=320 gives 80, which passes. The
	 * swipe acts only when currentPage is the last page.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		final int FLING_MIN_DISTANCE = 50;
		if(e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > 0){
			if (currentPage == this.pageViews.size()-1){
				// When not opened from More, marks the guide as seen and starts the reset main
				// intent. In both cases the activity then finishes.
				if(!fromMore){
					ViewPagerAdapter.markFirstInDone(this);
					// 跳转后，finish当前activity
					this.startActivity(ActivityIntents.resetAndGetEmptyIntent(HelpActivity.this));
				}
				
				finish();
			}
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > 0){
		}
		// Returning false lets onTouch return false, so the ViewPager still receives the event and
		// scrolls as usual.
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// When the reported position equals the page count, it runs the same exit as onFling: it
		// marks the guide as seen and starts main unless fromMore is true, then finishes.
		if(arg0 == this.pageViews.size()){
			if(!fromMore){
				ViewPagerAdapter.markFirstInDone(this);
				// 跳转后，finish当前activity
				this.startActivity(ActivityIntents.resetAndGetEmptyIntent(HelpActivity.this));
			}
			
			finish();
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the dots in step with the page shown after a swipe.
		this.selectIndicator(arg0);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is returned as the touch result. Because onFling returns false,
		// the ViewPager's own handling is not blocked.
		return this.gestureDetector.onTouchEvent(event);
	}
	
	 public boolean onTouchEvent(MotionEvent event) 
	 { 
		 return super.onTouchEvent(event);
	 }

	/**
	 * 本类为“帮助”的viewpager实现数据适配器类.
	 * 
	 */
	public static class ViewPagerAdapter extends PagerAdapter
	{
		/** 分屏的引导页列表 */
		private List<View> pages;
		/** 引用的父activity */
		public Activity activity;

		/**
		 * 标识“帮助”界面最后一页按钮的结束方式：为0时点击“立即体验”按钮只finish本activity，返回上一次页面；
		 * 为1时标记已显示过“帮助”，跳转到主界面并finish本帮助activity
		 */
		public int finishMode = 0;
		
		/**
		 * Keeps the caller's list reference and activity. The page views come from the activity,
		 * and this adapter never creates them.
		 */
		public ViewPagerAdapter(List<View> pages, Activity root) {
			this.pages = pages;
			this.activity = root;
		}

		/**
		 * 跳转到主界面并finish的方法调用.
		 */
		private void startMainAndFinish(){
			// 跳转后，finish当前activity
			this.activity.startActivity(ActivityIntents.resetAndGetEmptyIntent(this.activity));
			// Finishes after starting the main screen, so this help screen does not stay in the
			// back stack.
			this.activity.finish();
		}
		
		/**
		 * 标识“帮助”已经显示过了.
		 * 
		 * @param c context上下文对象实例
		 */
		public static void markFirstInDone(Context c){
        	// 获取 SharedPreferences 对象
	        SharedPreferences sharedPref = c.getSharedPreferences(
					"first_pref", Context.MODE_PRIVATE);
	       
	        // 获取 Editor 对象，SharedPreferences 对象的修改都是通过 Editer 对象来进行的
	        SharedPreferences.Editor editor = sharedPref.edit();
	        
	        // 存储一个布尔值
	        editor.putBoolean("isFirstIn", false);
	        		       
	        // 提交所有更改
	        editor.commit();
        }
		
		/**
		 * Removes the page view at that position from the ViewPager and leaves the list itself
		 * unchanged.
		 */
		@Override
		public void destroyItem(View arg0, int position, Object arg2)
		{
			((ViewPager) arg0).removeView(pages.get(position));
		}

		@Override
		public void finishUpdate(View arg0){}

		@Override
		public int getCount()
		{
			// A null list counts as zero pages.
			return pages != null ? pages.size() : 0;
		}

		/**
		 * Adds the stored view itself to the ViewPager rather than a new one, and returns it as
		 * the key that isViewFromObject compares.
		 */
		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(pages.get(position), 0);
			
			// 如果当前是最后一页，则监听它的按钮点击
			if(position == (pages.size()-1)){
				// The button is looked up through the container, and this works because the final
				// page view was added to it just above. This happens only for the last position.
				Button btnStartWeibo = (Button) container.findViewById(R.id.iv_start_weibo);
				btnStartWeibo.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v)
					{
						// finishMode is copied from startPage. A value of 1 marks the guide as
						// seen and goes to main, 0 only finishes, and any other value makes the
						// button do nothing.
						if(finishMode==1){
							// 标识已经显示过“帮助”了
							markFirstInDone(activity);
							// 跳转到主界面，并finish当前层activity，也就是本帮助activity
							finishGuide(ViewPagerAdapter.this);
						}else if(finishMode==0){
							// 点击按钮，直接finish自身，也就是本帮助activity，返回到调用之前得界面
							activity.finish();
						}
					}});
			}
			
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// Compares by identity, since instantiateItem returns the page view as its key.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1){}

		@Override
		public Parcelable saveState()
		{
			// Saves no state, so the ViewPager restores nothing for this adapter.
			return null;
		}

		@Override
		public void startUpdate(View arg0){}
		
		/**
		 * 结束引导界面并跳转主界面.
		 * 
		 * @param paramAdapter
		 */
		static void finishGuide(ViewPagerAdapter paramAdapter) {
			// A static entry point for the click listener, which calls startMainAndFinish on the
			// given adapter.
			paramAdapter.startMainAndFinish();
		}

	}

}
