/*
 * Converts Image values to and from JSON, using a new Gson instance on each call, and converts
 * Date values to and from Long timestamps through DateMapper.
 */
package app.content.converters

import com.google.gson.Gson
import com.talnemex.common.content.images.Image
import app.serialization.DateMapper
import java.util.Date

object ImageConverters {

    fun toTimestamp(date: Date?): Long? = DateMapper.toTimestamp(date)

    fun toJson(value: Image): String = Gson().toJson(value)

    fun fromJson(value: String): Image {
        return Gson().fromJson(value, Image::class.java)
    }

    fun fromTimestamp(value: Long?): Date? = DateMapper.toDate(value)

}
