/*
 * Pairs a ViewModel class with the function that builds it.
 */
package viewmodel

import androidx.lifecycle.ViewModel

class InitializerEntry<T : ViewModel>(
        val viewModelClass: Class<T>,
        val initializer: (CreationExtras) -> T
)
