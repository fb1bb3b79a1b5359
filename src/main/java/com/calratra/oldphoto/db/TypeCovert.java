/*
 * Room converters between Date and a Long of epoch milliseconds, passing null through unchanged
 * both ways.
 */
package com.calratra.oldphoto.db;

import androidx.room.TypeConverter;

import java.util.Date;

public class TypeCovert {
    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
