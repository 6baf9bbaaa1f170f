/*
 * Declares the Room database that BCDBManager opens once per user. The 17 entity classes listed
 * become its tables, and DateConverter handles date fields for all of them. Each abstract getter
 * is a DAO accessor whose body Room supplies. Version 57 is the schema level that opened files are
 * upgraded to, through the migrations BCDBManager registers.
 */
package com.common.lib.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.common.lib.bean.BlackFriendVoListDTO;
import com.common.lib.bean.CircleCommBean;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupBlackVo;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.bean.GroupMention;
import com.common.lib.bean.GroupVo;
import com.common.lib.bean.MyCollectBean;
import com.common.lib.bean.NewFriendVoListDTO;
import com.common.lib.bean.PrivacySettingBean;
import com.common.lib.bean.SystemVoListBean;
import com.common.lib.bean.UnMessage;
import com.common.lib.bean.UserImage;
import com.common.lib.chat.AlarmsHistory;
import com.common.lib.chat.BaseLChatEntity;
import com.common.lib.chat.DateConverter;
import com.common.lib.dao.BlackFriendDao;
import com.common.lib.dao.BlackGroupDao;
import com.common.lib.dao.CircleCommDao;
import com.common.lib.dao.FriendDao;
import com.common.lib.dao.GroupConfigDao;
import com.common.lib.dao.GroupDao;
import com.common.lib.dao.GroupMemberInfoDao;
import com.common.lib.dao.GroupMentionDao;
import com.common.lib.dao.MyCollectDao;
import com.common.lib.dao.NewFriendDao;
import com.common.lib.dao.PriSettingDao;
import com.common.lib.dao.SystemDao;
import com.common.lib.dao.UnMessageDao;
import com.common.lib.dao.UserDao;
import com.common.lib.dao.UserImageDao;

/**
 * The converter is declared at database level, so it applies to every entity and DAO here. Any
 * entity change needs a higher version and a Migration that reaches it, or Room cannot open an
 * older file with the builder BCDBManager uses. exportSchema=false means no schema file is
 * written.
 */
@TypeConverters({DateConverter.class})
@Database(entities = {CompleteInfoBean.class, FriendVoListDTO.class, NewFriendVoListDTO.class, BlackFriendVoListDTO.class, MyCollectBean.class, CreateGroupBean.class, GroupBlackVo.class, GroupMemberVo.class, GroupVo.class, SystemVoListBean.class, CircleCommBean.class, PrivacySettingBean.class, UserImage.class, GroupMention.class, AlarmsHistory.class, BaseLChatEntity.class, UnMessage.class,}, version = 57,
        exportSchema = false)
public abstract class SealTalkDatabase extends RoomDatabase {

    // Its name differs from the other accessors, but it returns the FriendDao that
    // BCDBManager.getFriendDao passes on.
    public abstract FriendDao getFriendData();

    public abstract NewFriendDao getNewFriendDao();

    public abstract BlackFriendDao getBlackDao();

    public abstract MyCollectDao getMyCollectDao();

    public abstract GroupDao getGroupDao();

    public abstract UserDao  getUserDao();

    public abstract BlackGroupDao getBlackGroupDao();

    public abstract GroupMemberInfoDao getGroupMemberInfoDao();

    public abstract SystemDao getSystemDao();

    public abstract CircleCommDao getCircleCommDao();

    public abstract PriSettingDao getPriSettingDao();

    // Its statements act on the userImage table of this database, as UserImageDao_Impl shows.
    public abstract UserImageDao getUserImageDao();

    public abstract GroupConfigDao getGroupConfigDao();

    public abstract GroupMentionDao getGroupMentionDao();

    // BCDBManager.insertOrUpdate uses this DAO for both the lookup and the write of its UnMessage
    // upsert.
    public abstract UnMessageDao getUnMessageDao();


}
