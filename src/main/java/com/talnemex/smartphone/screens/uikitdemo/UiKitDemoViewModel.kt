/*
 * An empty ViewModel, present only as the type UiKitDemoFragment requires.
 */
package com.talnemex.smartphone.screens.uikitdemo

import androidx.lifecycle.ViewModel

class UiKitDemoViewModel : ViewModel()
