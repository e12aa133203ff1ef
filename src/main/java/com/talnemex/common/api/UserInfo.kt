/*
 * Keeps the signed-in user's access token, profile and account in one process-wide object, saves
 * each change to storage and publishes the profile and account through state flows. Setting a
 * token saves it, starts a background reload of the profile and account, and notifies user-change
 * listeners. When there is no token, the profile and account are cleared instead. Property order
 * matters: the token is read first because the profile and account initializers check
 * isAuthorized().
 */
package com.talnemex.common.api

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.TvApplication
import com.talnemex.common.api.auth.items.AccessToken
import com.talnemex.common.users.UserChangeNotifier
import com.talnemex.common.users.profiles.items.AccountItem
import com.talnemex.common.users.profiles.items.ProfileItem
import com.talnemex.common.utils.FlowUtils
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.utils.TvLog
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

object UserInfo {

    /**
     * Cancelled at the start of each reload, so only the latest reload job keeps running.
     */
    private var reloadProfileAndAccountJob: Job? = null

    /**
     * Must stay declared before _profile and _account; otherwise isAuthorized() would see null
     * there and wipe the stored data.
     */
    @Volatile
    private var _tokenInstance: AccessToken? = AccessToken.readFromSharedPreferences(TvApplication.instance)

    /**
     * The stored profile is loaded only when a token exists; otherwise the stored copy is cleared
     * and the field starts as null.
     */
    @Volatile
    private var _profile: ProfileItem? = if (isAuthorized()) ProfileItem.load() else ProfileItem.clear().let { null }

    private val profileFlowMutable: MutableStateFlow<ProfileItem?> = FlowUtils.createMutableStateFlow(_profile)

    val profileFlow: StateFlow<ProfileItem?> = profileFlowMutable.asStateFlow()

    private val profileChangedEventMutable: MutableSharedFlow<Unit> = FlowUtils.createEventFlow()

    val profileChangedEvent: SharedFlow<Unit> = profileChangedEventMutable.asSharedFlow()

    @Volatile
    private var _account: AccountItem? = if (isAuthorized()) AccountItem.load() else AccountItem.clear().let { null }

    private val accountFlowMutable: MutableStateFlow<AccountItem?> = FlowUtils.createMutableStateFlow(_account)

    val accountFlow: StateFlow<AccountItem?> = accountFlowMutable.asStateFlow()

    /**
     * All five conditions must hold. For example, a kids profile with the PIN enabled but parental
     * control off gives false.
     */
    val askPin: Flow<Boolean> = combine(profileFlow, accountFlow) { currentProfile, currentAccount ->
        currentProfile != null &&
                currentAccount != null &&
                currentAccount.pinEnabled &&
                currentAccount.parentalControlEnabled &&
                currentProfile.isKidsProfile
    }

    init {
        // Defers the first reload to a later main-thread message rather than running it inside the
        // initializer.
        Handler(Looper.getMainLooper()).post {
            reloadProfileAndAccount()
        }
    }

    private fun reloadProfileAndAccount() {
        reloadProfileAndAccountJob?.cancel()

        if (isAuthorized()) {
            reloadProfileAndAccountJob = GlobalScope.launch(Dispatchers.IO) {
                var retryDelay = 2000L
                // When cached data already exists, the first fetch waits two seconds.
                if (profile != null && account != null) {
                    delay(2000L)
                }
                while (true) {
                    try {
                        ConnectionManager.waitUntilOnline()
                        RepositoryHolder.userRepository.currentProfile()
                        RepositoryHolder.userRepository.currentAccount()
                        // if success - leave immediately
                        break
                    } catch (e: Throwable) {
                        // Retries stop on failure only when both values are cached; otherwise the
                        // loop retries without limit.
                        if (profile != null && account != null) {
                            // if failed but already have user's data - leave immediately
                            break
                        }
                    }
                    // Exponential backoff capped at one minute
                    retryDelay = (retryDelay * 2).coerceAtMost(TimeUnit.MINUTES.toMillis(1L))
                    // The delay doubles before the first wait, so the waits run 4, 8, 16 and 32
                    // seconds, then 60 seconds from then on.
                    delay(retryDelay)
                }
            }
        } else {
            setProfile(null)
            setAccount(null)
        }
    }

    internal val tokenString: String?
        get() = _tokenInstance?.accessToken

    internal var tokenInstance: AccessToken?
        get() = _tokenInstance
        set(value) = setTokenInstance(value)

    var account: AccountItem?
        get() = _account
        internal set(value) = setAccount(value)

    var profile: ProfileItem?
        get() = _profile
        internal set(value) = setProfile(value)

    private fun setTokenInstance(value: AccessToken?) {
        // This is an unlocked fast path; the value is checked again under the lock because another
        // thread may have set it in between.
        if (value == _tokenInstance) return
        synchronized(this) {
            if (value != _tokenInstance) {
                // A null token means logout, so the HTTP cache is evicted before the token is
                // cleared. An eviction failure is only logged.
                if (value == null) {
                    try {
                        // Remove all previous cache on user logout
                        ApiClient.tokenClient.cache?.evictAll()
                    } catch (e: IOException) {
                        TvLog.errorWithThrowable(this, e)
                    }
                }
                AccessToken.saveToSharedPreferences(value)
                // Must be set before reloadProfileAndAccount(), which decides between fetching and
                // clearing through isAuthorized().
                _tokenInstance = value
                reloadProfileAndAccount()
                UserChangeNotifier.notifyUserChanged()
            }
        }
    }

    internal fun isAuthNeeded() = isAuthEnabled() && !isAuthorized()

    private fun setAccount(value: AccountItem?) {
        // Skips the save and the flow update when the value is unchanged.
        if (value == _account) return
        if (value != null)
            value.save()
        else
            AccountItem.clear()
        _account = value
        accountFlowMutable.value = value
    }

    private fun setProfile(value: ProfileItem?) {
        // A stored profile is always marked current; a profile with isCurrent false is copied with
        // it set to true.
        val newValue: ProfileItem? = value?.let {
            if (it.isCurrent) {
                it
            } else {
                it.copy(isCurrent = true)
            }
        }
        if (newValue == _profile) return
        if (newValue != null)
            newValue.save()
        else
            ProfileItem.clear()
        // Editing the same profile updates the flow without this event. Switching profiles, or
        // going to or from null, emits it.
        if (newValue?.id != _profile?.id) {
            profileChangedEventMutable.tryEmit(Unit)
        }
        _profile = newValue
        profileFlowMutable.value = newValue
    }

    fun isAuthEnabled() = RepositoryHolder.configRepository.isAuthEnabled

    fun isAuthorized(): Boolean = _tokenInstance != null

    fun isNeedPinCheckForAgeRestriction(): Boolean {
        // Unlike askPin, either flag is enough here, and the PIN setting is not checked.
        val isProfileSetAsKid = _profile?.isSetAsKid == true
        val isAccountForParentalControl = _account?.parentalControlEnabled == true
        return isProfileSetAsKid || isAccountForParentalControl
    }
}
