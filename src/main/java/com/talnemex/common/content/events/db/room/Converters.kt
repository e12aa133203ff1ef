/*
 * Lets Room store ratings as strings through RatingCodec and dates as Long timestamps through
 * DateMapper, with null passed through both ways; each encode and decode pair must invert the
 * other so stored values read back unchanged.
 */
package com.talnemex.common.content.events.db.room

import androidx.room.TypeConverter
import com.talnemex.common.content.base.RatingItem
import app.serialization.DateMapper
import app.serialization.RatingCodec
import java.util.Date

object Converters {
    @TypeConverter
    fun stringToRating(value: String?): RatingItem? = RatingCodec.decode(value)

    @TypeConverter
    fun ratingToString(object_: RatingItem?): String? = RatingCodec.encode(object_)

    @TypeConverter
    fun timestampToDate(value: Long?): Date? = DateMapper.toDate(value)

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = DateMapper.toTimestamp(date)
}
