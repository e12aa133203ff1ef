/*
 * A fragment that starts page loading once its data observation is set up. MvvmDiFragment inflates
 * the binding and builds PageLoaderViewModel through the supplied factory lambda. The companion
 * supplies navigation options with the enter, exit and pop animations and the pop-up behaviour for
 * reaching this screen.
 */
package com.talnemex.smartphone.screens.pageloader

import androidx.navigation.NavOptions
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import databinding.FragmentPageLoaderBinding
import res.AnimRes
import res.ViewIds
import sharedres.SharedAnimRes
import app.viewmodel3.PageLoaderViewModel

class PageLoaderFragment :
    MvvmDiFragment<FragmentPageLoaderBinding, PageLoaderViewModel>(
        FragmentPageLoaderBinding::inflate,
        PageLoaderViewModel::class,
        { PageLoaderViewModel() }
    ) {

    override val shouldApplyInsets = false

    override fun observeData() {
        super.observeData()
        if (TvLog.isDebugEnabled()) {
            TvLog.debug(Log.tag, "PageLoaderFragment arguments $arguments")
        }
        // This runs after super.observeData(), so the base class's work is done before the load
        // starts.
        viewModel.loadPage()
    }

    companion object {
        fun createNavOptions(): NavOptions {
            return NavOptions.Builder()
                .setEnterAnim(SharedAnimRes.enterAnim)
                .setExitAnim(AnimRes.exitAnim)
                .setPopEnterAnim(AnimRes.popEnterAnim)
                .setPopExitAnim(AnimRes.popExitAnim)
                .setPopUpTo(ViewIds.pageLoaderPopUpTarget, true, false)
                .build()
        }
    }
}
