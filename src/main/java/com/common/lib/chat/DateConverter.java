/*
 * Converts Date to epoch milliseconds and back so Room can persist Date fields in integer columns.
 */
package com.common.lib.chat;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConverter {

    @TypeConverter
    public static long converterDate(Date value) {
        return value.getTime();
    }

    @TypeConverter
    public static Date revertDate(long value) {
        return new Date(value);
    }

}
