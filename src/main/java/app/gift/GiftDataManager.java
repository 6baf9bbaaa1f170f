/*
 * Keeps one shared copy of the gift list, the gifts held in the user's package and the user's
 * score, and defines the background tasks that load or change them. getInstance creates the
 * manager on first call and reuses it afterwards; its two metadata objects are built in the
 * constructor and the getters return those same objects. The load tasks take a metadata object and
 * an Observer as their two execute arguments, load the data if it has not been loaded yet, and
 * hand the same object back to the Observer. The score, exchange and update tasks call ChatApi for
 * the local user and report the parsed result through Observer calls or overridable hooks.
 */
package app.gift;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GiftProcessResult;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftInPackageMeta;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftsMeta;

import java.util.Observer;

import app.net.ChatApi;
import text.StringUtils;
import task.FileCopyTask;

/**
 * 本地礼品相关数据（礼品列表数据、背包内礼品列表数据、积分）的管理者（单例）.
 */
public class GiftDataManager
{
	private final static String TAG = GiftDataManager.class.getSimpleName();

	// 礼品相关
	private static GiftDataManager instance = null;
	/**
	 * Assigned only in the constructor, so getGiftsMeta never returns null; whether the data
	 * inside is loaded is tracked by isHasLoaded.
	 */
	private GiftsMeta giftsMeta = null;
	private GiftInPackageMeta giftInPackageMeta = null;

	// 积分相关
	private int score = 0;

	/**
	 * Lazy creation: the first caller builds the instance, and every later call returns it.
	 */
	public static GiftDataManager getInstance()
	{
		if(instance == null)
		{
			instance = new GiftDataManager();
		}
		return instance;
	}

	public GiftDataManager()
	{
		this.giftsMeta = new GiftsMeta();
		this.giftInPackageMeta = new GiftInPackageMeta();
	}

	public int getScore()
	{
		return score;
	}

	/**
	 * 获取背包内礼品数据.
	 *
	 * @param returnNullIfNotLoaded true表示如果当前数据还没有被加载，则先同步加载再返回
	 * @return 背包内礼品数据
	 */
	public GiftInPackageMeta getGiftInPackageMeta(boolean returnNullIfNotLoaded, Context context)
	{
		// Despite its name, a true flag makes this load the package data synchronously on the
		// calling thread when it is not loaded yet. False returns the object as it is, which may
		// still be empty.
		if(returnNullIfNotLoaded)
		{
			if(this.giftInPackageMeta != null && !this.giftInPackageMeta.isHasLoaded())
			{
				this.giftInPackageMeta.loadDatas(context);
			}
		}

		return this.giftInPackageMeta;
	}

	public GiftsMeta getGiftsMeta(boolean returnNullIfNotLoaded)
	{
		if(returnNullIfNotLoaded)
		{
			// Same rule as the package getter: true forces a synchronous load if needed, false
			// returns the possibly unloaded object.
			if(this.giftsMeta != null && !this.giftsMeta.isHasLoaded())
			{
				this.giftsMeta.loadDatas();
			}
		}

		return this.giftsMeta;
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(int score)
	{
		// Stored as given; GiftPanel clamps negative values to 0 before calling this.
		this.score = score;
	}

	/**
	 * 异步加载礼品数据的Task.
	 */
	public static class GiftsLoadTask extends FileCopyTask<Object, Integer, GiftsMeta>
	{
		/**
		 * Taken from the second execute argument inside doInBackground and read later in
		 * onPostExecuteImpl. If the task is started without exactly two arguments, it stays null
		 * and no callback happens.
		 */
		private Observer observer = null;

		public GiftsLoadTask(Context context)
		{
			super(context, false);
        }

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			GiftsMeta meta = (GiftsMeta)result;
			if(observer != null) observer.update(null, meta);
		}

		@Override
		protected GiftsMeta doInBackground(Object... params)
		{
			// execute must be called with (GiftsMeta, Observer) in that order. Any other count
			// returns null, and the meta is never loaded.
			if(params != null && params.length == 2)
			{
				GiftsMeta meta = (GiftsMeta)params[0];
				observer = (Observer)params[1];

				// Data that is already loaded is not fetched again, so calling this task
				// repeatedly is cheap once the first load is done.
				if(!meta.isHasLoaded())
				{
					meta.loadDatas();
				}

				return meta;
			}

			return null;
		}
	}

	/**
	 * 异步加载背包内礼品数据的Task.
	 */
	public static class GiftInPackageLoadTask extends FileCopyTask<Object, Integer, GiftInPackageMeta>
	{
		/**
		 * Kept because GiftInPackageMeta.loadDatas needs a Context, unlike the gift list load.
		 */
		private Context context = null;
		private Observer observer = null;

		public GiftInPackageLoadTask(Context context)
		{
			super(context, false);
			this.context = context;
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			GiftInPackageMeta meta = (GiftInPackageMeta)result;
			if(observer != null) observer.update(null, meta);
		}

		@Override
		protected GiftInPackageMeta doInBackground(Object... params)
		{
			// Same argument contract as GiftsLoadTask: (GiftInPackageMeta, Observer), or nothing
			// is loaded.
			if(params != null && params.length == 2)
			{
				GiftInPackageMeta meta = (GiftInPackageMeta)params[0];
				observer = (Observer)params[1];

				if(!meta.isHasLoaded())
				{
					meta.loadDatas(context);
				}

				return meta;
			}

			return null;
		}
	}

	/**
	 * Reads the current score of the local user from the server and passes it to the Observer as
	 * an Integer.
	 */
	public static class ScoreLoadTask extends FileCopyTask<Object, Integer, DataFromServer>
	{
		private Context context = null;
		private Observer observer = null;

		public ScoreLoadTask(Context context, Observer observer)
		{
			super(context, false);
			this.context = context;
			this.observer = observer;
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// The result is read as a numeric string through StringUtils.toInt, and the parsed
			// number is what the Observer receives.
			int newScore = StringUtils.toInt((String)result);

			if(observer != null)
			{
				observer.update(null, Integer.valueOf(newScore));
			}
		}

		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			// With no local user info, no request is sent and a DataFromServer marked unsuccessful
			// is returned instead.
			RosterElementEntity re = MyApplication.from(this.context).getImManager().getLocalUserInfo();
			if(re != null)
			{
				return ChatApi.loadScore(re.getUser_uid());
			}
			return new DataFromServer().setSuccess(false);
		}
	}

	/**
	 * 执行积分兑换.
	 */
	public static class ScoreExchangeTask extends FileCopyTask<Object, Integer, DataFromServer>
	{
		private Context context = null;

		public ScoreExchangeTask(Context context)
		{
			// This super constructor takes a message string instead of the boolean used by the
			// load tasks.
			super(context, context.getString(R.string.chatting_gift_score_exchanging));
			this.context = context;
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// A null result is only logged; neither hook is called, so the caller gets no callback
			// at all.
			if (result == null) {
				Log.w(TAG, "result.getReturnValue()是空的，不是合法的返回数据！");
				return;
			}
			// The result string becomes a result code and value. Code 0 calls onExchangeSucceeded
			// and code 3 calls onExchangeFailed, each with the value parsed as the new score; any
			// other code is only logged.
			GiftProcessResult gpr = ChatApi.parseGiftResult((String) result);
			try {
				if (gpr.getResultCode() == 0) {
					onExchangeSucceeded(StringUtils.toInt(gpr.getResultValue()));
				}
				else if (gpr.getResultCode() == 3) {
					onExchangeFailed(StringUtils.toInt(gpr.getResultValue()));
				} else {
					Log.e(TAG, "服务端在礼品转积分时出错了，gpr.getResultCode()=" + gpr.getResultCode());
				}
			} catch (Exception e) {
				// Errors thrown while reading the code or value, or thrown by a hook, are logged
				// here rather than passed on.
				Log.e(GiftDataManager.class.getSimpleName(), e.getMessage(), e);
			}
		}

		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			RosterElementEntity re = MyApplication.from(this.context).getImManager().getLocalUserInfo();
			if(re != null)
			{
				return ChatApi.exchangeScore(re.getUser_uid());
			}
			return new DataFromServer().setSuccess(false);
		}

		/**
		 * 积分兑换成功后会回调到此方法.
		 * @param scoreValueOfNew 服务端返回的积分值
		 */
		protected void onExchangeSucceeded(int scoreValueOfNew) {}

		/**
		 * 兑换未成功（结果码为3）时会回调到此方法.
		 * @param scoreValueOfNew 服务端返回的积分值
		 */
		protected void onExchangeFailed(int scoreValueOfNew) {}
	}


	/**
	 * 收到礼品后，调用服务端接口更新该礼品相关数据的Task.
	 */
	public static class GiftUpdateTask extends AsyncTask<Object, Integer, DataFromServer>
	{
		/**
		 * The uids and gift id come from the constructor, not from execute arguments;
		 * doInBackground ignores its params.
		 */
		private Context context = null;
		private String userUid = null;
		private String otherUid = null;
		private String giftId = null;
		
		public GiftUpdateTask(Context context, String userUid, String otherUid,
				String giftId)
		{
			this.context = context;
			this.userUid = userUid;
			this.otherUid = otherUid;
			this.giftId = giftId;
		}

		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			// The local user only decides whether the request is sent; the request itself uses
			// userUid from the constructor.
			RosterElementEntity re = MyApplication.from(context).getImManager().getLocalUserInfo();
			if(re != null)
			{
				return ChatApi.updateGift(userUid, otherUid, giftId);
			}
			return new DataFromServer().setSuccess(false);
		}

		@Override
		protected void onPostExecute(DataFromServer data)
		{
			// A null or unsuccessful response ends here silently, with no hook and no log.
			if(data != null && data.isSuccess())
			{
				if (data.getReturnValue() == null) {
					Log.w(TAG, "result.getReturnValue()是空的，不是合法的返回数据！");
					return;
				}

				// Codes 0, 2 and 3 go to their hooks with the value parsed as an int. Code 1 and
				// any unknown code only log the sender, the gift id and the code.
				GiftProcessResult gpr = ChatApi.parseGiftResult((String) data.getReturnValue());

				if(gpr.getResultCode() == 0)
				{
					onUpdateSucceeded(StringUtils.toInt(gpr.getResultValue()));
				}
				else if(gpr.getResultCode() == 1)
				{
					Log.e(TAG, "收到用户"+this.userUid+"发过来的礼品"+this.giftId+", 但服务端在更新相关数据时出错了，gpr.getResultCode()=" + gpr.getResultCode());
				}
				else if(gpr.getResultCode() == 2)
				{
					onUpdateRejected(StringUtils.toInt(gpr.getResultValue()));
				}
				else if(gpr.getResultCode() == 3)
				{
					onUpdateConflict(StringUtils.toInt(gpr.getResultValue()));
				}
				else
				{
					Log.e(TAG, "收到用户"+this.userUid+"发过来的礼品"+this.giftId+", 但服务端在更新相关数据时出错了，gpr.getResultCode()=" + gpr.getResultCode());
				}
			}
		}

		/**
		 * 礼品相关数据更新成功（结果码为0）后会回调到此方法.
		 * @param scoreValueOfNew 服务端返回的积分值
		 */
		protected void onUpdateSucceeded(int scoreValueOfNew) {}

		/**
		 * 服务端返回结果码2时回调到此方法.
		 * @param scoreValueButInvalid 服务端返回的值
		 */
		protected void onUpdateRejected(int scoreValueButInvalid) {}

		/**
		 * 服务端返回结果码3时回调到此方法.
		 *
		 * @param scoreValueOfCurrent 服务端返回的值
		 */
		protected void onUpdateConflict(int scoreValueOfCurrent) {}
	}
}
