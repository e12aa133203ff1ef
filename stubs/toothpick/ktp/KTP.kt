// Stands in for toothpick KTP (toothpick-ktp), which no registry serves: the Kotlin entry point
// over the served toothpick-runtime.
package toothpick.ktp

import toothpick.Scope
import toothpick.Toothpick

object KTP {
    /** Opens (or returns the open) root scope. */
    fun openRootScope(): Scope = Toothpick.openRootScope()
}
