// Stands in for toothpick KTP's binding DSL (toothpick.ktp.binding), which no registry serves:
// builds toothpick-runtime Modules and Bindings.
package toothpick.ktp.binding

import toothpick.config.Binding
import toothpick.config.Module

/** A module holding the bindings that [bindings] declares. */
fun module(bindings: Module.() -> Unit): Module = Module().apply(bindings)

/** Binds [T] in this module; the returned binding may be named, pointed at a target or scoped. */
inline fun <reified T : Any> Module.bind(): Binding<T>.CanBeNamed = bind(T::class.java)
