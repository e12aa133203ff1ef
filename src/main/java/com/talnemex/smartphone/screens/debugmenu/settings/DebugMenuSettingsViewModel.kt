/*
 * Empty view model, given as the view model type for the debug menu settings fragment.
 */
package com.talnemex.smartphone.screens.debugmenu.settings

import androidx.lifecycle.ViewModel

class DebugMenuSettingsViewModel : ViewModel()
