package app.alarm;

import android.content.Context;
import android.util.Log;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.AppCommonUtils;

import app.net.ChatApi;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps rosters, ordered and observable, next to rosterMap, keyed by uid; addAt and removeRosterAt
 * update both.
 */
public class RosterCache {
	private final static String TAG = RosterCache.class.getSimpleName();

	protected final ArrayListObservable<RosterElementEntity> rosters = new ArrayListObservable<RosterElementEntity>();

	// 使用uid作为key，用于性能快速查找
	protected ConcurrentHashMap<String, RosterElementEntity> rosterMap = new ConcurrentHashMap<String, RosterElementEntity>();

	public static DataFromServer fetchFromServer(Context _context) {
		// Without a logged-in user, this shows the fatal-error UI asynchronously and returns a
		// failed result instead of querying.
		if (MyApplication.from(_context).getImManager().getLocalUserInfo() == null) {
			AppCommonUtils.showFatalErrorAsync(_context);
			return DataFromServer.createDefaultFailed();
		}

		return ChatApi
		.queryRosterList(MyApplication.from(_context).getImManager().getLocalUserInfo().getUser_uid());
	}

	private boolean removeRosterAt(int index, String uid, boolean autoNotify) {
		// autoNotify is passed to the observable list's remove. The map entry is removed
		// regardless, and the return value reflects only the list.
		Object removedRoster = rosters.remove(index, autoNotify);
		rosterMap.remove(uid);

		return removedRoster != null;
	}

	/**
	 * 查找好友数据根据其uid值。
	 *
	 * @param uid UID值
	 * @return 返回对应的实体对象，没找到时返回null值.
	 * @deprecated 此方法性能较低，新方法请使用 {@link #getRosterElement(String)}。
	 */
	@Deprecated
	public RosterElementEntity findByUid(String uid) {
		if (rosters != null) {
			for (RosterElementEntity enm : rosters.getDataList()) {
				if (enm.getUser_uid().equals(uid)) {
					return enm;
				}
			}
		}

		return null;
	}

	/**
	 * 查找好友数据根据其uid值。
	 *
	 * @param uid UID值。
	 * @return 返回对应的实体对象，没找到时返回null值.
	 */
	public RosterElementEntity getRosterElement(String uid) {
		return rosterMap.get(uid);
	}

	/**
	 * 获得好友列表中真实的序号。
	 *
	 * @param uid 好友UID
	 * @return 存在时返回正确序号，否则返回<code>-1</code>值.
	 */
	public int indexOfUid(String uid) {
		if (rosters != null) {
			int len = rosters.getDataList().size();

			for (int i = 0; i < len; i++) {
				RosterElementEntity binding = rosters.get(i);
				if (binding.getUser_uid().equals(uid)) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * 获得当前缓存的可观察好友列表。
	 *
	 * @param context 上下文对象
	 * @param networkRefresh <code>true</code>表示将先访问服务端刷新数据，否则直接返回当前缓存的结果
	 * @return 好友列表
	 */
	public ArrayListObservable<RosterElementEntity> getRosterData(Context context, boolean networkRefresh) {
		if (networkRefresh) {
			reload(context);
		}

		return rosters;
	}

	/**
	 * Does this cache contains a friend with given UID. Painful performance.
	 *
	 * @param uid UID of friend
	 * @return Contains return <code>true</code>, else return <code>false</code>.
	 * @deprecated Just using {@link #isUserInRoster(String uid)} instead.
	 */
	@Deprecated
	public boolean containsUid(String uid) {
		if (rosters != null) {
			for (RosterElementEntity enm : rosters.getDataList()) {
				if (enm.getUser_uid().equals(uid)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Does this cache contains a friend with given UID.
	 *
	 * @param uid UID of friend
	 * @return Contains return <code>true</code>, else return <code>false</code>.
	 */
	public boolean isUserInRoster(String uid) {
		return rosterMap.containsKey(uid);
	}

	/**
	 * 将指定UID的好友对象插入到数据模型中指定位置。
	 *
	 * <p>
	 * 注意：此操作仅操作缓存数据，并不涉及在服务端的持久化属性设置记录！
	 *
	 * @param index 要插入的好友对象按照怎样的顺序放置（0值表示在列表最顶部位置）
	 * @param roster 好友实体对象
	 */
	public void addAt(int index, RosterElementEntity roster) {
		String friendUID = roster.getUser_uid();

		// An existing entry with the same uid is removed first, with observer notification, so
		// index applies to the list after that removal.
		if (this.containsUid(friendUID)) {
			int pos = this.indexOfUid(friendUID);
			if (pos != -1) {
				this.removeAt(pos, friendUID);
			}

			Log.d(TAG, friendUID
			+ "已存在好友列表中，本次将先将老的从数据模型中删除后，再继续正常逻辑。");
		}

		rosters.add(index, roster);

		// 同步到Map中
		rosterMap.put(friendUID, roster);
	}

	public void add(RosterElementEntity roster) {
		this.addAt(0, roster);
	}

	/**
	 * 用给定好友列表来替换缓存中当前的数据。
	 *
	 * @param rosters 好友列表
	 */
	public void replaceAll(ArrayList<RosterElementEntity> rosters) {
		// putDataList with false does not notify. The single notification below, carrying the last
		// element, stands in for it and is skipped for an empty list.
		this.rosters.putDataList(rosters, false);

		// 手动触发一次数据刷新提示，相关observer将会被触发
		if (this.rosters.getDataList().size() > 0) {
			RosterElementEntity lastRosterInLst = this.rosters
			.get(this.rosters.getDataList().size() - 1);

			ArrayListObservable.UpdateDataToObserver arg = new ArrayListObservable.UpdateDataToObserver(
			ArrayListObservable.UpdateTypeToObserver.unknow,
			lastRosterInLst
			);
			this.rosters.notifyObservers(arg);
		}

		// Update map.
		rosterMap.clear();
		for (RosterElementEntity element : rosters) {
			// Null elements are kept out of the map.
			if (element != null) {
				rosterMap.put(element.getUser_uid(), element);
			}
		}
	}

	/**
	 * 获取好友列表并覆盖本地数据。
	 *
	 * @param context 上下文对象
	 * @return true表示刷新成功，否则没有
	 */
	public boolean reload(Context context) {
		DataFromServer d = fetchFromServer(context);
		// On failure the cache is left untouched and false is returned.
		boolean flag = d != null && d.isSuccess();

		if (flag) {
			// The server's return value must be the roster list as a String.
			ArrayList<RosterElementEntity> rosterList =
			ChatApi.parseRosterList((String) d.getReturnValue());
			replaceAll(rosterList);
		}

		return flag;
	}

	public boolean removeAt(int index, String uid) {
		// Removal through this path always notifies observers.
		return removeRosterAt(index, uid, true);
	}

	public boolean removeByUid(String uid) {
		return removeAt(indexOfUid(uid), uid);
	}

	/**
	 * 获得当前缓存的好友数量。
	 *
	 * @return 好友数量
	 */
	public int getFriendCount() {
		return rosters.getDataList().size();
	}
}
