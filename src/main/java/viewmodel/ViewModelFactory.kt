/*
 * Builds a ViewModel by checking every initializer entry for an exact class match and calling its
 * function with the extras. Because no entry is skipped, the last match wins. If nothing matches,
 * it throws IllegalArgumentException. The one-argument create passes EmptyCreationExtras.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private vararg val initializers: InitializerEntry<*>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null
        initializers.forEach {
            // The classes must be equal, so asking for a subclass or superclass finds no entry.
            if (it.viewModelClass == modelClass) {
                val view = it.initializer.invoke(extras)
                viewModel = if (view is ViewModel) {
                    view
                } else {
                    null
                }
            }
        }
        if (viewModel == null) {
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        }
        return viewModel as T
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return create(modelClass, CreationExtras.EmptyCreationExtras)
    }
}
