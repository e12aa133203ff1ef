/*
 * Collects doubles, strings and arrays of nested bundles into one Bundle, read through the bundle
 * property. Each put replaces any earlier value stored under the same key.
 */
package util.bundle

import android.os.Bundle

class BundleBuilder {
    val bundle: Bundle = Bundle()

    fun putDouble(key: String, value: Double) {
        bundle.putDouble(key, value)
    }

    fun putString(key: String, value: String) {
        bundle.putString(key, value)
    }

    fun putParcelableArray(key: String, value: Array<Bundle>) {
        bundle.putParcelableArray(key, value)
    }
}
