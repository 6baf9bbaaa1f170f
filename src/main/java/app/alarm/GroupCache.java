package app.alarm;

import android.content.Context;
import android.util.Log;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.AppCommonUtils;

import app.net.ChatApi;
import text.StringUtils;

import java.util.ArrayList;

/**
 * Lookups here scan the list; unlike RosterCache, there is no map by gid.
 */
public class GroupCache {
	private final static String TAG = GroupCache.class.getSimpleName();

	private ArrayListObservable<GroupEntity> groups = new ArrayListObservable<GroupEntity>();

	public static DataFromServer fetchFromServer(Context _context) {
		// 从全局对象中获得已登录用户的uid
		RosterElementEntity loginedUserInfo = MyApplication.from(_context).getImManager().getLocalUserInfo();
		// Without a logged-in user, this shows the fatal-error UI asynchronously and returns a
		// failed result instead of querying.
		if (loginedUserInfo == null) {
			AppCommonUtils.showFatalErrorAsync(_context);
			return DataFromServer.createDefaultFailed();
		}

		// 服务端获取群列表请求使用当前已登录用户的uid
		String userUID = loginedUserInfo.getUser_uid();

		return ChatApi.queryGroupList(userUID);
	}

	/**
	 * 取得显示在界面上的真正的昵称。<br>
	 * 显示规则是：
	 * <ol>
	 *   <li>有群中昵称时取群中昵称；</li>
	 *   <li>无群中昵称时取当前用户的昵称；</li>
	 * </ol>
	 *
	 * @param context 上下文对象
	 * @param groupNickname 群中昵称
	 * @return 真正的昵称
	 */
	public static String getDisplayNickname(Context context, String groupNickname) {
		// Emptiness is judged by StringUtils.isEmpty with true as second argument; otherwise this
		// falls back to the local user's nickname, or to "" when there is none.
		if (!StringUtils.isEmpty(groupNickname, true)) {
			// 显示群中名字
			return groupNickname;
		} else {
			// 显示真实的昵称
			RosterElementEntity chatFriendInfo = MyApplication.from(context).getImManager().getLocalUserInfo();
			if (chatFriendInfo != null) {
				return chatFriendInfo.getNickname();
			} else {
				return "";
			}
		}
	}

	/**
	 * Get the current user's nickname in the given group.
	 *
	 * @param context Application context.
	 * @param gid Group Id.
	 * @return The nickname, or null when the lookup failed.
	 */
	public static String getGroupNickname(Context context, String gid) {
		String gname = null;

		try {
			// Reads the application-wide groups provider, not this instance; any exception is
			// logged and null is returned.
			GroupEntity gb = MyApplication.getInstance().getImManager().getGroupsProvider().getGroupInfoByGid(gid);
			if (gb != null) {
				// 显示群中名字
				gname = getDisplayNickname(context, gb.getNickname_ingroup());
			} else {
				gname = getDisplayNickname(context, null);
			}
		} catch (Exception e1) {
			Log.w(TAG, e1);
		}

		return gname;
	}

	/**
	 * 选择显示给用户的名字：rosterElement不为空时显示rosterElement，否则显示friendNickname。
	 *
	 * @param friendNickname 好友给的名字
	 * @param rosterElement 优先显示的名字
	 * @return 要显示的名字
	 */
	public static String chooseDisplayName(String friendNickname, String rosterElement) {
		// The second argument wins whenever StringUtils.isEmpty(..., true) reports it as
		// non-empty.
		if (!StringUtils.isEmpty(rosterElement, true)) {
			// 显示群中名字
			return rosterElement;
		} else {
			// 显示真实的昵称
			return friendNickname;
		}
	}

	/**
	 * 判断给定uid是否与当前app用户的uid相同（可用此方法来判定是否是自己）。
	 *
	 * @param uid 给定的uid
	 * @return true表示是当前已登录用户，否则不是
	 */
	public static boolean isLocalUser(String uid) {
		// Requires a logged-in local user; a null uid gives false.
		return MyApplication.getInstance().getImManager().getLocalUserInfo().getUser_uid().equals(uid);
	}

	/**
	 * 判断当前用户是否是给定群的群主。
	 *
	 * @param groupId 要判断的群的id
	 * @return true表示是群主，否则不是
	 */
	public static boolean isOwner(String groupId) {
		GroupEntity group = MyApplication.getInstance().getImManager().getGroupsProvider().getGroupInfoByGid(groupId);
		// An unknown group gives false.
		return group != null ? isLocalUser(group.getG_owner_user_uid()) : false;
	}

	public boolean isValidIndex(int index) {
		// The valid range is 0 to size-1, so on an empty list no index is valid.
		return index >= 0 && index <= groups.getDataList().size() - 1;
	}

	/**
	 * 获得群头像更新时间戳。
	 *
	 * @param gid 群id
	 * @return String 群头像更新时间戳目前实现的方式是Long型转为String后的字符串形式，没有时返回null
	 */
	public String getAvatarSignature(String gid) {
		GroupEntity g = this.getGroupInfoByGid(gid);

		// Zero or negative timestamps give null; for example, 12345 gives "12345".
		return g != null && g.getGroupImageUpdateTimestamp() > 0
		? String.valueOf(g.getGroupImageUpdateTimestamp()) : null;
	}

	/**
	 * 根据群id值构建指定的群对象。
	 *
	 * @param groupId 给定的群id
	 * @return 群对象
	 */
	public GroupEntity getGroupInfoByGid(String groupId) {
		GroupEntity group = null;

		if (groups != null) {
			for (GroupEntity gbean : groups.getDataList()) {
				// The first match wins; the result is null when no group has this gid.
				if (gbean.getG_id().equals(groupId)) {
					group = gbean;
					break;
				}
			}
		}

		return group;
	}

	/**
	 * 获得当前缓存的可观察群列表。
	 *
	 * @param context 上下文对象
	 * @param reload <code>true</code>表示将先访问服务端刷新数据，否则直接返回当前缓存的结果
	 * @return 群列表
	 */
	public ArrayListObservable<GroupEntity> getGroupsListData(Context context, boolean reload) {
		if (reload) {
			reload(context);
		}

		return this.groups;
	}

	/**
	 * 查看一个群是否被缓存。
	 *
	 * @param gid 群id
	 * @return 是返回<code>true</code>，否则返回<code>false</code>.
	 */
	public boolean containsGroup(String gid) {
		if (groups != null) {
			for (GroupEntity gbean : groups.getDataList()) {
				if (gbean.getG_id().equals(gid)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 根据群id获得此群在群列表中的位置。
	 *
	 * @param gid 群id
	 * @return 存在时返回正确位置（从0开始），否则返回<code>-1</code>值
	 */
	public int indexOfGroup(String gid) {
		if (groups != null) {
			int len = groups.getDataList().size();

			for (int i = 0; i < len; i++) {
				GroupEntity gbean = groups.get(i);
				if (gbean.getG_id().equals(gid)) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * 将指定gid的群对象插入到缓存中。
	 *
	 * <p>
	 * 注意：此操作仅操作本地缓存数据，并不会同步到服务端做持久化保存！
	 *
	 * @param index 要插入的群对象按照怎样的顺序放置（0值表示在列表最顶部位置）
	 * @param group 要插入的群对象
	 */
	public void addAt(int index, GroupEntity group) {
		// The given index applies only when the gid is not cached yet.
		if (!this.containsGroup(group.getG_id())) {
			groups.add(index, group);
		} else {
			int existingIndex = this.indexOfGroup(group.getG_id());
			groups.remove(existingIndex, true);
			groups.add(existingIndex, group);
		}
	}

	public void addGroup(GroupEntity group) {
		this.addAt(0, group);
	}

	/**
	 * 用给定群列表来替换缓存中当前的数据。
	 *
	 * @param groups 群列表
	 */
	public void replaceAll(ArrayList<GroupEntity> groups) {
		// A silent replace is followed by one add-type notification carrying the last group; an
		// empty list notifies nobody.
		this.groups.putDataList(groups, false);

		if (this.groups.getDataList().size() > 0) {
			// 最后: 手动触发一次数据刷新提示，相关observer将会被触发
			GroupEntity lastGroupBeanInLst = this.groups.get(this.groups.getDataList().size() - 1);
			ArrayListObservable.UpdateDataToObserver arg = new ArrayListObservable.UpdateDataToObserver(ArrayListObservable.UpdateTypeToObserver.add, lastGroupBeanInLst);
			this.groups.notifyObservers(arg);
		}
	}

	/**
	 * Update timestamp of group.
	 *
	 * @param group Group whose image timestamp is refreshed.
	 */
	public void touchTimestamp(GroupEntity group) {
		// A new millisecond value makes getAvatarSignature return a different string for this
		// group.
		if (group != null) {
			// 更新群头像时间戳，以便界面中的群头像强制刷新
			group.setGroupImageUpdateTimestamp(System.currentTimeMillis());

			Log.v(TAG, "注意：正在刷新群id=" + group.getG_id() + ", gname="
			+ group.getG_name() + " 的GroupImageUpdateTimestamp！");
		}
	}

	/**
	 * 获取群列表并覆盖本地数据。
	 *
	 * @param context 上下文对象
	 * @return true表示刷新成功，否则没有
	 */
	public boolean reload(Context context) {
		DataFromServer d = fetchFromServer(context);
		boolean flag = d != null && d.isSuccess();

		if (flag) {
			// The server's return value must be the group list as a String; on failure the cache
			// is left untouched.
			ArrayList<GroupEntity> groupList = ChatApi.parseGroupList(
			(String) d.getReturnValue());
			replaceAll(groupList);
		}

		return flag;
	}

	public boolean removeAt(int index) {
		return removeAtChecked(index, true);
	}

	public boolean removeAtChecked(int index, boolean checked) {
		// An out-of-range index returns false without touching the list. checked is passed as
		// remove's second argument, and removeAt sets it to true.
		return this.isValidIndex(index) && groups.remove(index, checked) != null;
	}

	/**
	 * 群被解散或自己已退出时，从缓存中移除该群（按群id）。
	 *
	 * @param groupId 群id
	 * @return 找到并移除时返回true
	 */
	public boolean onGroupRemoved(int groupId) {
		return removeAt(indexOfGroup(String.valueOf(groupId)));
	}

	/**
	 * 获得当前缓存的群数量。
	 *
	 * @return 群数量
	 */
	public int size() {
		return groups.getDataList().size();
	}

	/**
	 * Update the cached group that has the same gid as the given one.
	 *
	 * @param group Group holding the new data.
	 */
	public void updateGroup(GroupEntity group) {
		if (group != null) {
			GroupEntity current = getGroupInfoByGid(group.getG_id());
			// Updates the cached object in place; an uncached gid is ignored, not added, and this
			// method sends no list notification itself.
			if (current != null) {
				current.update(group);
			}
		}
	}
}
