/*
 * Persists config objects to files and reads them back by converting them to and from bytes, using
 * either Parcel marshalling or Java serialization. save calls toBytes and then writes the file,
 * while readOrNull reads the file and calls fromBytes with the expected class. Both catch every
 * Throwable, log a warning and report failure as false or null. Parcelable is checked before
 * Serializable in both directions, so a type that implements both, such as LayoutConfigs, always
 * takes the Parcel path.
 */
package com.talnemex.common.configs

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.utils.Log
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object FileCacheUtils {
    /**
     * @return object if was read successfully or null from file
     */
    inline fun <reified T> readOrNull(file: File): T? = readOrNull(T::class.java, file)

    fun <T> readOrNull(itemClass: Class<T>, file: File): T? {
        try {
            return if (file.exists() && file.canRead()) {
                fromBytes(file.readBytes(), itemClass)
            } else {
                null
            }
        } catch (e: Throwable) {
            Log.logWarning(e) { "Impossible to read from file: $file" }
            return null
        }
    }

    /**
     * @return true if was successfully saved or false otherwise
     */
    fun <T> save(
        item: T,
        file: File,
    ): Boolean {
        try {
            val bytes = toBytes(item)
            // An empty byte array deletes any existing file and returns false rather than caching
            // empty content.
            if (bytes.isNotEmpty()) {
                file.parentFile?.let {
                    if (!it.exists()) it.mkdirs()
                }
                if (!file.exists()) file.createNewFile()
                file.writeBytes(bytes)
                return true
            } else {
                file.delete()
            }
        } catch (e: Throwable) {
            Log.logWarning(e) { "Impossible to save item $item to file $file" }
        }
        return false
    }

    @Throws(IOException::class)
    fun <T> toBytes(item: T): ByteArray =
        when (item) {
            is Parcelable -> {
                val bytes = Parcel.obtain().let { parcel ->
                    parcel.writeParcelable(item, 0)
                    // marshall copies the data out before recycle returns the parcel to the pool,
                    // so the returned bytes stay valid afterwards.
                    parcel.marshall().also { parcel.recycle() }
                }
                bytes
            }
            is Serializable -> {
                ByteArrayOutputStream(512).use { stream ->
                    ObjectOutputStream(stream).use { it.writeObject(item) }
                    stream.toByteArray()
                }
            }

            else -> throw IllegalStateException("Item must be Parcelable or Serializable")
        }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> fromBytes(bytes: ByteArray, itemClass: Class<T>): T? =
        when {
            Parcelable::class.java.isAssignableFrom(itemClass) -> Parcel.obtain()
                .let { parcel ->
                    parcel.unmarshall(bytes, 0, bytes.size)
                    // After unmarshall, the read position sits at the end of the data, so it is
                    // rewound to 0 before reading.
                    parcel.setDataPosition(0)
                    val dto = try {
                        // The target class's loader is passed so the Parcel can resolve the
                        // concrete class that writeParcelable recorded.
                        parcel.readParcelable<Parcelable>(itemClass.classLoader)
                    } finally {
                        parcel.recycle()
                    }
                    dto as? T?
                }

            Serializable::class.java.isAssignableFrom(itemClass) ->
                ByteArrayInputStream(bytes).use { stream ->
                    ObjectInputStream(stream).use { objectStream ->
                        objectStream.readObject() as? T?
                    }
                }

            else -> throw IllegalStateException("Item must be Parcelable or Serializable")
        }
}
