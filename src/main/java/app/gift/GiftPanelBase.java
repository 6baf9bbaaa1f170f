/*
 * Gives the gift panel its tab switching and its async loading of gifts, package contents and
 * score. Each load method starts a GiftDataManager task with an Observer that forwards the result
 * to an abstract onXxxLoaded callback, which subclasses implement to update the UI. loadAll simply
 * starts all three loads. Subclasses also supply view lookup, closing, and a reaction to tab
 * visibility changes.
 */
package app.gift;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftInPackageMeta;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftsMeta;

import java.util.Observable;
import java.util.Observer;

public abstract class GiftPanelBase
{
	private Activity activity = null;

	public GiftPanelBase(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Supplied by the host, because this class holds no view of its own.
	 */
	protected abstract View findViewById(int id);

	protected abstract void onClose();

	protected abstract void onTabVisibilityChanged(View aTabView, boolean visible);
	
	protected CompoundButton.OnCheckedChangeListener createCheckedListener(final View view)
	{
		return new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked)
			{
				// The page follows the tab's checked state, and the subclass is told afterwards so
				// it can adjust related controls.
				view.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				onTabVisibilityChanged(view, isChecked);
			}
		};
	}

	/**
	 * 加载礼品、背包内礼品和积分到相关界面，此加载过程是异步的.
	 */
	public void loadAll(GiftsMeta giftsData, GiftInPackageMeta packageData)
	{
		// Starts three separate tasks and does not wait for any of them; each result arrives
		// through its own callback.
		this.loadGifts(giftsData);
		this.loadPackage(packageData);

		this.loadScore();
	}

	public void loadPackage(GiftInPackageMeta packageData)
	{
		// A null package starts no task and produces no callback.
		if (packageData != null)
		{
			GiftDataManager.GiftInPackageLoadTask giftPackageLoadTask = new GiftDataManager.GiftInPackageLoadTask(activity);
			// The two arguments match the (meta, Observer) contract checked in
			// GiftInPackageLoadTask.doInBackground.
			giftPackageLoadTask.execute(packageData, new Observer()
			{
				@Override
				public void update(Observable observable, Object data)
				{
					GiftInPackageMeta newGiftsMetaInPackage = (GiftInPackageMeta) data;
					GiftPanelBase.this.onPackageLoaded(newGiftsMetaInPackage);
				}
			});
		}
	}

	protected abstract void onPackageLoaded(GiftInPackageMeta newGiftsMetaInPackage);

	public void loadGifts(GiftsMeta giftsData)
	{
		if (giftsData != null)
		{
			GiftDataManager.GiftsLoadTask giftsListLoadTask = new GiftDataManager.GiftsLoadTask(activity);
			giftsListLoadTask.execute(giftsData, new Observer() {
				@Override
				public void update(Observable observable, Object data) {
					GiftsMeta newGiftsMeta = (GiftsMeta) data;
					GiftPanelBase.this.onGiftsLoaded(newGiftsMeta);
				}
			});
		}
	}

	protected abstract void onGiftsLoaded(GiftsMeta newGiftsMeta);

	public void loadScore()
	{
		GiftDataManager.ScoreLoadTask loadScoreTask = new GiftDataManager.ScoreLoadTask(activity
				, new Observer()
		{
			@Override
			public void update(Observable observable, Object data)
			{
                // ScoreLoadTask passes an Integer here, so the cast matches what the task sends.
                Integer rt = (Integer)data;
				GiftPanelBase.this.onScoreLoaded(rt.intValue());
			}
		});

		loadScoreTask.execute();
	}

	protected abstract void onScoreLoaded(int scoreNewLoaded);
}
