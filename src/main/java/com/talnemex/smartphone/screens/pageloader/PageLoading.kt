package com.talnemex.smartphone.screens.pageloader

import androidx.lifecycle.viewModelScope
import app.lifecycle.ActivityHolder
import app.viewmodel3.PageLoaderViewModel
import com.talnemex.smartphone.screens.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Waits until the main screen knows its menu, then opens the main page in place of the loader.
 * Without a running main screen nothing is opened.
 */
fun PageLoaderViewModel.loadPage() {
    val activity = ActivityHolder.currentActivity as? MainActivity ?: return
    viewModelScope.launch {
        activity.data.menuState.first { it != null }
        activity.router.navigateToMainPage()
    }
}
