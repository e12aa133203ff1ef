/*
 * Collects one initializer per call, then build packs them into a ViewModelFactory. If two
 * initializers share a class, the later one wins.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class Builder {
    private val entries = mutableListOf<InitializerEntry<*>>()

    fun build(): ViewModelProvider.Factory = ViewModelFactory(*entries.toTypedArray())

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        entries.add(InitializerEntry(clazz.java, initializer))
    }
}
