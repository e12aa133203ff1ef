package app.viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.lifecycle.ActivityHolder
import com.talnemex.smartphone.screens.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PageLoaderViewModel : ViewModel() {

    /**
     * Waits until the main screen knows its menu, then opens the main page in place of the loader.
     * Without a running main screen nothing is opened.
     */
    fun loadPage() {
        val activity = ActivityHolder.currentActivity as? MainActivity ?: return
        viewModelScope.launch {
            activity.data.menuState.first { it != null }
            activity.router.navigateToMainPage()
        }
    }
}
