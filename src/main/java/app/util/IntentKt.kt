/*
 * Builds Android Bundles, and intents that carry them, from key-value pairs. bundleOf picks a
 * typed put method from each value's runtime type, and createIntent attaches the result as extras
 * to a new intent for the given action.
 */
package app.util

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Creates an intent for the specified [action] with a bundle
 * constructed from [extras].
 */
fun createIntent(action: String, vararg extras: Pair<String, Any?>): Intent =
    Intent(action).apply {
        putExtras(bundleOf(*extras))
    }

fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val bundle = Bundle()
    for ((key, value) in params) {
        // The first matching branch wins: a String is stored with putString, not putCharSequence,
        // and a Parcelable that is also Serializable is stored with putParcelable.
        when (value) {
            // A null value still creates its key, so containsKey reports it.
            null -> bundle.putSerializable(key, null as Serializable?)
            is Boolean -> bundle.putBoolean(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Short -> bundle.putShort(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is String -> bundle.putString(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is Array<*> -> when {
                // isArrayOf checks the array's declared component type, not its elements, so an
                // Array<Any> holding only strings reaches the exception.
                value.isArrayOf<Parcelable>() -> bundle.putParcelableArray(key, value as Array<Parcelable>)
                value.isArrayOf<CharSequence>() -> bundle.putCharSequenceArray(key, value as Array<CharSequence>)

                value.isArrayOf<String>() -> bundle.putStringArray(key, value as Array<String>)
                else -> throw Exception("Unsupported bundle component (${value::class.java})")
            }
            is ShortArray -> bundle.putShortArray(key, value)
            is Bundle -> bundle.putBundle(key, value)
            else -> throw Exception("Unsupported bundle component (${value.javaClass})")
        }
    }
    // A key repeated in params keeps the value of its later pair, because each put replaces the
    // existing mapping.
    return bundle
}
