/*
 * Declares the Room operations on the blackFriend table: single and bulk upserts, full and
 * per-member deletes, an observable list of all rows, and a one-row lookup by memberId.
 */
package com.common.lib.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.common.lib.bean.BlackFriendVoListDTO;

import java.util.List;

@Dao
public interface BlackFriendDao {

    @Query("DELETE from blackFriend")
    void removeAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriendShipAll(List<BlackFriendVoListDTO> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriendShip(BlackFriendVoListDTO blackFriend);

    /**
     * Lists the columns explicitly with memberId first; the implementation reads the cursor by
     * these positions, so the order matters.
     */
    @Query("SELECT blackFriend.memberId ,id,`check`,black,accountId,userId,nickName,sex,originalUrl,smallUrl,countryId,provinceId, cityId,signature,remarkName,friendType,vipLevel FROM blackFriend")
    LiveData<List<BlackFriendVoListDTO>> getAllFriendListDB();

    @Query("SELECT * FROM blackFriend WHERE memberId = :memberId")
    BlackFriendVoListDTO getBlackFriend(int memberId);

    @Query("DELETE FROM blackFriend WHERE memberId = :memberId")
    void deleteFriend(int memberId);

}
