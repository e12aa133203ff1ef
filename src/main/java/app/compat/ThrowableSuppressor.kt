/*
 * Attaches one throwable to another as suppressed and supplies a Random. The addSuppressed method
 * of Throwable is found by reflection once, when the nested object is first used, and is then
 * reused by every call. Both methods are open, so a subclass may replace either one.
 */
package app.compat

import app.random.DefaultRandom
import java.lang.reflect.Method
import kotlin.random.Random

open class ThrowableSuppressor {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun newRandom(): Random = DefaultRandom()

    private object SuppressedMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            // This matches only an addSuppressed that takes one Throwable. If no such public
            // method exists, the field stays null and addSuppressed quietly does nothing.
            addSuppressedMethod = methods.firstOrNull {
                it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
            }
            getSuppressedMethod = methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
