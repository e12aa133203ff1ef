/*
 * Shows a UI kit demo screen built on ComposeFragment. content sets the toolbar title and then
 * draws a row of three tabs. A remembered tab index decides which demo page is composed below the
 * row. Clicking a tab writes its index to that state, which recomposes the screen.
 */
package com.talnemex.smartphone.screens.uikitdemo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.talnemex.smartphone.screens.base.ComposeFragment

class UiKitDemoFragment : ComposeFragment<UiKitDemoViewModel>(UiKitDemoViewModel::class) {

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // This runs on every recomposition of content, so the title is set again each time.
        stateToolbarTitle.value = "UI Kit Demo"
        TabScreen()
    }

    @Composable
    fun TabScreen() {
        // remember keeps the index across recompositions but not across configuration changes, and
        // it starts at 0, the Component tab.
        var tabIndex by remember { mutableStateOf(0) }
        val tabs = listOf("Component", "Typography", "Colors")
        Column(modifier = Modifier.fillMaxWidth()) {
            TabRow(
                selectedTabIndex = tabIndex,
                tabs = {
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            selected = tabIndex == index,
                            onClick = { tabIndex = index },
                            text = { Text(text = title, style = MaterialTheme.typography.h5) },
                        )
                    }
                }
            )
            // The indices match positions in tabs. onClick only ever sets 0, 1 or 2, so one branch
            // always matches.
            when (tabIndex) {
                0 -> ComponentsDemoPage()
                1 -> TypographyDemoPage()
                2 -> ColorsDemoPage()
            }
        }
    }
}
