/*
 * Declares an Android ViewModel with no state or behavior of its own.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel

class PageLoaderViewModel : ViewModel() {

}
