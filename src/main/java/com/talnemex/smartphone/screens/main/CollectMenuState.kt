package com.talnemex.smartphone.screens.main

import android.os.Bundle
import androidx.lifecycle.withStarted
import com.talnemex.common.content.pages.dtos.MenuState
import com.talnemex.common.features.main.MainViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

// Waits for the first menu state, then applies it once the activity is started,
// telling whether the saved page ids still match the new menu.
internal suspend fun collectMenuState(
    model: MainViewModel, activity: MainActivity, savedInstanceState: Bundle?
) = model
    .menuState
    .filterNotNull()
    .first()
    .let { state: MenuState ->
        activity.lifecycle.withStarted {
            // The flag is true only when a saved id array exists and matches the page ids of the
            // new state element by element; with no saved bundle it is false.
            activity.include(
                state,
                savedInstanceState?.getStringArray("menu_page_ids").contentEquals(activity.collectPageIdsOf(state))
            )
        }
    }
