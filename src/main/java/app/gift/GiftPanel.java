/*
 * Builds the gift popup's main panel with three tabs: gifts that can be sent, an exchange list,
 * and the user's gift package. It also shows the score, the package count and the exchange button.
 * In exchange-only mode, the send and exchange pages are never created and their tabs are hidden,
 * so every method that touches them checks exchangeOnly first. Data arrives through the
 * GiftPanelBase callbacks, which fill the pagers and the score view. The exchange button confirms
 * with the user, runs ScoreExchangeTask, and on success clears and reloads the package.
 */
package app.gift;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftInPackageMeta;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftsMeta;
import com.renvovan.rainbowchat.utils.SoundPlayerUtils;

/**
 * Abstract because the hosting popup must supply findViewById and onClose.
 */
public abstract class GiftPanel extends GiftPanelBase
{
	private final static String TAG = GiftPanel.class.getSimpleName();

	/** 是否使能“仅允许兑换”模式，true表示“仅允许兑换”模式，否则为正常的礼品模式 */
	private boolean exchangeOnly = false;
	private FrameLayout contentContainer = null;
	// 礼品可选页
	private GiftSendPager giftsPanel = null;
	// 兑换可选页
	private GiftForgetPager exchangePanel = null;
	// 礼品包可选页
	private GiftPackagePager packagePanel = null;

	private RadioButton radioTab0 = null;
	private RadioButton radioTab1 = null;
	private RadioButton radioTab2 = null;

	private TextView scoreView = null;
	private TextView countView = null;
	private Button rechargeButton = null;
	private Button exchangeButton = null;

	/**
	 * The Activity every pager, dialog and task in this panel is built with; getActivity returns
	 * it.
	 */
	private Activity activity2 = null;

	private String friendUid = null;

	/**
	 * 构造方法。<br>
	 *
	 * @param exchangeOnly 是否仅用于积分兑换，true表示“仅允许兑换”模式，否则为正常的礼品模式
	 */
	public GiftPanel(boolean exchangeOnly, Activity activity, String friendUid)
	{
		super(activity);

		this.exchangeOnly = exchangeOnly;
		this.activity2 = activity;
		this.friendUid = friendUid;

		// Run from the constructor, so the subclass's findViewById must already work at this
		// point; GiftPopupWindow assigns popupView before creating the panel for this reason.
		this.initViews();
	}

	private void initViews()
	{
		RelativeLayout bottomMainRL = (RelativeLayout) this.findViewById(R.id.chatting_gift_main_popup_bottomMainRL);

		this.contentContainer = (FrameLayout)this.findViewById(R.id.chatting_gift_main_popup_bottomContentFL);

		// 礼品可选页
		if (!this.exchangeOnly) {
			// Closes the whole popup once a gift is sent successfully.
			this.giftsPanel = new GiftSendPager(activity2, this.friendUid, this) {
				@Override
				protected void onSendSuccess() {
					GiftPanel.this.onClose();
				}
			};
			// 兑换可选页
			this.exchangePanel = new GiftForgetPager(activity2, this.friendUid);
		}
		// 礼品包可选页
		this.packagePanel = new GiftPackagePager(activity2) {
			@Override
			protected void onQuantityChanged(int qty) {
				// Hides the badge when the package is empty and shows the number otherwise, so qty
				// 3 shows "3" and qty 0 hides it.
				GiftPanel.this.getCountView().setVisibility(qty > 0 ? View.VISIBLE : View.GONE);
				GiftPanel.this.getCountView().setText(String.valueOf(qty));
			}
		};

		this.radioTab0 = (RadioButton) this.findViewById(R.id.radio0);
		this.radioTab1 = (RadioButton) this.findViewById(R.id.radio1);
		this.radioTab2 = (RadioButton) this.findViewById(R.id.radio2);

		// Tabs 0 and 1 have no pages in this mode, so their buttons are hidden.
		if (this.exchangeOnly)
		{
			this.radioTab0.setVisibility(View.GONE);
			this.radioTab1.setVisibility(View.GONE);
		}

		this.scoreView = (TextView) this.findViewById(R.id.chatting_gift_main_popup_scoreView);
		this.rechargeButton = (Button) this.findViewById(R.id.chatting_gift_main_popup_chongzhiBtn);
		this.exchangeButton = (Button) this.findViewById(R.id.chatting_gift_main_popup_duihuanBtn);
		this.countView = (TextView) this.findViewById(R.id.chatting_gift_main_popup_countView);

		// In normal mode, only the send page starts visible; the other two pages appear when their
		// tab is checked.
		if (!this.exchangeOnly) {
			this.exchangePanel.setVisibility(View.GONE);
			this.packagePanel.setVisibility(View.GONE);
		}

		if (!this.exchangeOnly) {
			contentContainer.addView(this.giftsPanel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			contentContainer.addView(this.exchangePanel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		contentContainer.addView(this.packagePanel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// Each tab's listener toggles its page and calls onTabVisibilityChanged, which is how the
		// exchange button follows the package tab.
		this.radioTab2.setOnCheckedChangeListener(createCheckedListener(this.packagePanel));// 礼品包
		if (!this.exchangeOnly) {
			this.radioTab0.setOnCheckedChangeListener(createCheckedListener(this.giftsPanel));// 可赠送礼品
			this.radioTab1.setOnCheckedChangeListener(createCheckedListener(this.exchangePanel));// 可兑换列表
		} else {
			// Checked after the listener is attached, so the listener runs if the check changes
			// the state. That shows the package page and the exchange button.
			this.radioTab2.setChecked(true);// 强制高亮“我的礼包”tab
		}

		setupButtons();
	}

	private void setupButtons() {
		this.rechargeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// 积分兑换按钮点击事件绑定
		this.exchangeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the cached package without forcing a load. An empty or not-yet-loaded
				// package shows the "package is empty" hint instead of the dialog.
				if (GiftDataManager.getInstance().getGiftInPackageMeta(false,getActivity()).getGiftsInPackageData().getCount() > 0) {
					new AlertDialog.Builder(getActivity())
							.setTitle(R.string.general_prompt)
							.setMessage(getActivity().getString(R.string.chatting_gift_score_exchang_hint))
							.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									new GiftDataManager.ScoreExchangeTask(getActivity()) {
										private void refreshScore(int newScore) {
											// 刷新积分显示
											onScoreLoaded(newScore);
										}

										@Override
										protected void onExchangeFailed(int newScore) {
											refreshScore(newScore);

											WidgetUtils.showToast(getActivity(), getActivity().getString(R.string.chatting_gift_score_exchang_faild), WidgetUtils.ToastType.WARN);
										}

										@Override
										protected void onExchangeSucceeded(int newScore) {
											// Releases the media player before the package is
											// cleared and reloaded.
											SoundPlayerUtils.releaseMediaPlayer(getActivity());

											refreshScore(newScore);
											// 清空前台礼品背包里的缓存数据
											loadPackage(GiftDataManager.getInstance().getGiftInPackageMeta(false,getActivity()).clearAll());

											WidgetUtils.showToast(getActivity(), getActivity().getString(R.string.chatting_gift_score_exchang_sucess), WidgetUtils.ToastType.OK);
										}
									}.execute();
								}
							})
							.setNegativeButton(getActivity().getString(R.string.general_no), null)
							.show();
				} else {
					WidgetUtils.showToast(getActivity(), getActivity().getString(R.string.chatting_gift_score_exchang_packageisempty_hint), WidgetUtils.ToastType.INFO);
				}

			}
		});
	}

	private TextView getCountView()
	{
		return this.countView;
	}

	private Activity getActivity()
	{
		return activity2;
	}

	@Override
	protected void onTabVisibilityChanged(View aTabView, boolean visible)
	{
		// The exchange button is shown only while the package page is visible, since an exchange
		// converts package contents.
		if (aTabView != null && aTabView == packagePanel) {
			this.exchangeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

    @Override
    protected void onPackageLoaded(GiftInPackageMeta giftsMetaInPackage)
    {
        if (giftsMetaInPackage != null)
        {
			this.packagePanel.loadPackage(activity2, giftsMetaInPackage);

            Log.i(TAG, "礼品包数据载入成功.");
        }
    }

    @Override
    protected void onGiftsLoaded(GiftsMeta giftsMeta)
    {
        if (giftsMeta != null)
        {
			// Needed because giftsPanel and exchangePanel are null in exchange-only mode.
			if(!exchangeOnly) {
				this.giftsPanel.loadGifts(activity2, giftsMeta);
				this.exchangePanel.loadGifts(activity2, giftsMeta);
			}

            Log.i(TAG, "礼品载入成功.");
        }
    }

    @Override
    protected void onScoreLoaded(int newScore)
    {
		// The view shows the raw value, but the manager stores a negative value as 0; for example,
		// -5 displays "-5" and saves 0.
		scoreView.setText(String.valueOf(newScore));

		GiftDataManager.getInstance().setScore(newScore <= 0 ? 0 : newScore);
    }

	public void unregisterObserver()
	{
		// Clears the event manager's gift-received observer by setting it to null.
		MyApplication.from(activity2).getImManager().getEventManager().setGiftReceivedObserver(null);
	}

	public void registerObserver()
	{
		// 注册礼品收到时对统计数量的变动的观察者
		MyApplication.from(activity2).getImManager().getEventManager().setGiftReceivedObserver(this.packagePanel.getReceivedGiftObserverForGiftToolsUI());
	}
}
