/*
 * Shows the gift panel as a full-width popup from the bottom of the screen, and closes it when the
 * user taps above the content area. The constructor sets up the window, inflates the layout, and
 * then builds a GiftPanel whose view lookup and close action are tied to this popup. The public
 * methods pass score reloads, full reloads and gift-received observer registration on to that
 * panel.
 */
package app.gift;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.im.lib.im.R;

import popup.BaseActionPopup;

public class GiftPopupWindow extends PopupWindow
{
	private GiftPanel panel = null;
	private View popupView;

	public GiftPopupWindow(final boolean exchangeOnly,final Activity activity, String friendUid)
	{
		super(activity);

		BaseActionPopup.setupPopup(this);

		// 布局文件view
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Must be assigned before the panel is created below, because the panel's constructor
		// looks up views through popupView.
		popupView = inflater.inflate(R.layout.chatting_gift_main_popup, null);
		// Called from this constructor, so an override in a subclass runs before that subclass's
		// own field initializers have run.
		onViewInflated(popupView);
		
		// popupview布局layout
		setContentView(popupView);
		// 设置PopupWindow宽高
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// On Lollipop and later, the height is the display height plus the navigation bar height;
		// earlier versions use WRAP_CONTENT.
		int popHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
				activity.getWindowManager().getDefaultDisplay().getHeight()
						+ BaseActionPopup.getNavigationBarHeight(activity)
						: ViewGroup.LayoutParams.WRAP_CONTENT;
		setHeight(popHeight);
		// 设置PopupWindow焦点
		setFocusable(true);
		// 设置popupwindow进入和退出的动画
		setAnimationStyle(R.style.widget_choice_item_popup_AnimBottom);

		// 设置popupwindow背景颜色和透明度
		setBackgroundDrawable(new ColorDrawable(0xb0000000));

		// 点击内容区域以上的空白处时隐藏PopupWindow
		popupView.setOnTouchListener(createTouchListener());

		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		//交给具体的礼品主面板去处理吧
		panel = new GiftPanel(exchangeOnly, activity, friendUid)
		{
			@Override
			protected void onClose()
			{
				GiftPopupWindow.this.dismiss();
			}
			
			@Override
			protected View findViewById(int id)
			{
				return popupView.findViewById(id);
			}
		};
	}

	protected View.OnTouchListener createTouchListener()
	{
		return new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// popup contentview容器的top值
				int top = popupView.findViewById(R.id.chatting_gift_main_popup_popupContentLL)
						.getTop();

				// Compared with the content container's top in popupView coordinates. Only a
				// finger lift above that line closes the popup.
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < top)
					{
						dismiss();
					}
				}
				// Returns true for every touch on the root view, so it consumes them all,
				// including those that do not close the popup.
				return true;
			}
		};
	}

	/** 重新加载积分值 */
	public void refreshScore()
	{
		// Only the score is fetched again; gifts and the package are left as they are.
		panel.loadScore();
	}

	/** 取消观察背包内新收到的礼品并自动更新到数量统计的需求 */
	public void unregisterObserver()
	{
		panel.unregisterObserver();
	}

	/** 注册观察背包内新收到的礼品并自动更新到数量统计的需求 */
	public void registerObserver()
	{
		// 注册礼品收到时对统计数量的变动的观察者
		panel.registerObserver();
	}

	/**
	 * Empty hook that subclasses can override to adjust the inflated layout before it becomes the
	 * content view.
	 */
	protected void onViewInflated(View inflatedView)
	{

	}

	public void reloadAll()
	{
	   	// Passes the shared metadata without forcing a load; the load tasks load whatever has not
	   	// been loaded yet.
	   	panel.loadAll(GiftDataManager.getInstance().getGiftsMeta(false)
				, GiftDataManager.getInstance().getGiftInPackageMeta(false, this.getContentView().getContext()));
	}
}
