/*
 * Drives the main screen's startup. On creation it loads configs, sets up ad app info, starts the
 * player on the main thread and updates stories. It then keeps collecting the menu state from the
 * pages repository into menuState, and readyFlow turns true once that state is non-null. All of
 * this runs in one job, so reload cancels that job and starts a new one.
 */
package com.talnemex.common.features.main

import advertising.AppInfoBuilder
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talnemex.common.BoolResIds
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.api.InAppUpdate
import com.talnemex.common.api.auth.device.DeviceInfo
import com.talnemex.common.content.pages.dtos.MenuState
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.player.PlayerController
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import toothpick.Scope
import toothpick.ktp.KTP
import app.display.UserAgent

class MainViewModel : ViewModel() {
    /**
     * The application comes from the root dependency scope, not from a constructor argument.
     */
    private val scope: Scope = KTP.openRootScope()
    private val application: Application = scope.getInstance(Application::class.java)

    val menuState = MutableStateFlow<MenuState?>(null)
    val menuVisible = MutableStateFlow<Boolean>(false)
    val isMainPageShown = MutableStateFlow(false)

    /**
     * True once the menu (the page list) is loaded, so the main screen is built.
     */
    val readyFlow: Flow<Boolean> = menuState.map { it != null }
    /**
     * This job stays active while the menu state is being collected. It must be cancelled before a
     * new load starts, or two collectors would both write menuState.
     */
    private var loadJob: Job? = null

    init {
        TvLog.debug(this, "[obs] init MainViewModel")
        load()
    }

    /**
     * Loads everything again, e.g. after the page list came back empty.
     */
    fun reload() {
        loadJob?.cancel()
        load()
    }

    private fun load() {
        // Runs on the IO dispatcher. The stub handler receives any exception, and that exception
        // ends this load until reload is called.
        loadJob = viewModelScope.launch(Dispatchers.IO + createStubExceptionHandler()) {
            RepositoryHolder.configRepository.loadConfigs()

            // Must come after loadConfigs, because it reads the storefront from the loaded base
            // config.
            setupAppInfo()
            TvLog.debug(this, "[obs] start observe pages")
            // Only the player setup runs on the main thread; the steps after it return to IO.
            withContext(Dispatchers.Main) {
                PlayerController.init(application)
            }
            RepositoryHolder.storiesRepository.update(this, application.resources.getBoolean(BoolResIds.storiesFlag))
            RepositoryHolder.pagesRepository
                // menu state is observed only when the stories flag is off and the menu flag is on
                .observeMenuState(application.resources.let {
                    !(it.getBoolean(BoolResIds.storiesFlag) || !it.getBoolean(
                        BoolResIds.menuFlag
                    ))
                })
                .collectLatest { state ->
                    Log.debugFor(this, "observe pages collectLatest state=$state")
                    menuState.value = state
                }
        }
    }

    /**
     * Does nothing unless advertisement is supported; otherwise it fills the ad app info from the
     * app context and device data.
     */
    private fun setupAppInfo() {
        if (TvApplication.isAdvertisementSupported) {
            val app = TvApplication.getInstance().applicationContext
            AppInfoBuilder.create().apply {
                setPackageName(app.packageName)
                setStorefront(RepositoryHolder.configRepository.baseConfig.storefront)
                setAppName(app.getString(StringResources.appName))
                setDeviceId(DeviceInfo.id)
                setUserAgent(UserAgent.getInstance(app).userAgent)
            }
        }
    }

    /**
     * Suspends until the page flow emits its first value. If that value is null, callback is not
     * called and the method returns false.
     */
    suspend fun loadPageAndDo(pageId: String, callback: (PageItem) -> Unit): Boolean {
        val page = RepositoryHolder.pagesRepository.pageFlow(pageId).first()
        if (page != null) {
            callback.invoke(page)
        }
        return page != null
    }

    fun completeInAppUpdate() {
        InAppUpdate.completeUpdate()
    }
}
