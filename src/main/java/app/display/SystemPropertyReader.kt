/*
 * Reads an Android system property through reflection on the hidden SystemProperties class, which
 * is looked up once. Any failure is logged and returns the caller's default.
 */
package app.display

import com.talnemex.utils.Log

object SystemPropertyReader {
    private val systemPropertiesClass = loadSystemPropertiesClass()

    @JvmStatic
    fun get(key: String, def: String): String {
        return try {
            // If the class is missing, the safe calls give null and the cast to String throws.
            // That case also ends in the catch block and returns def.
            systemPropertiesClass?.getMethod("get", String::class.java, String::class.java)?.invoke(null, key, def) as String
        } catch (e: Exception) {
            Log.e(this, e)
            def
        }
    }

    private fun loadSystemPropertiesClass(): Class<*>? {
        return try {
            Class.forName("android.os.SystemProperties")
        } catch (e: ClassNotFoundException) {
            null
        }
    }
}
