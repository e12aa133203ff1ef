// Stands in for toothpick's Kotlin extensions (toothpick.ktx), which no registry serves: typed
// look-ups over toothpick-runtime's Scope.
package toothpick.ktx

import toothpick.Scope

/** The instance of [T] (bound under [name], if given) that this scope or its parents provide. */
inline fun <reified T : Any> Scope.getInstance(name: String? = null): T = getInstance(T::class.java, name)
