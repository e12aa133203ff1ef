// Stands in for toothpick KTP's scope extensions (toothpick.ktp.extension), which no registry
// serves: typed look-ups over toothpick-runtime's Scope.
package toothpick.ktp.extension

import toothpick.Scope

/** The instance of [T] (bound under [name], if given) that this scope or its parents provide. */
inline fun <reified T : Any> Scope.getInstance(name: String? = null): T = getInstance(T::class.java, name)
