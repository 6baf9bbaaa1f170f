/*
 * Declares a Room data-access interface that has no methods.
 */
package com.common.lib.dao;

import androidx.room.Dao;

@Dao
public interface AlarmsDao {
}
