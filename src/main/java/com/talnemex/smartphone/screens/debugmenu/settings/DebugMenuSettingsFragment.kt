/*
 * Shows the debug menu settings screen in a fragment, setting the toolbar title on each
 * composition before drawing DebugMenuSettings.
 */
package com.talnemex.smartphone.screens.debugmenu.settings

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import com.talnemex.smartphone.screens.base.ComposeFragment

class DebugMenuSettingsFragment : ComposeFragment<DebugMenuSettingsViewModel>(DebugMenuSettingsViewModel::class) {
    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        stateToolbarTitle.value = "Debug menu settings"
        DebugMenuSettings()
    }
}
