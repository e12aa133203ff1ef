/*
 * Builds a Compose settings screen whose rows clear search history, toggle background play, and
 * pick the language, theme and player. Rows open choices through one shared selectionDialogState:
 * each show…Dialog method stores an AlertDialogUiState, content draws it with
 * alertDialogFromUiState, and every cancel or radio tap resets it to null. Language and theme
 * picks are saved through LocaleManager or ThemePreferences, then showAppWillBeRestartedSnackBar
 * shows a message and restarts the app once the snackbar ends. Player picks write to PlayerUtils
 * directly with no restart. The background-play switch may send the user to the system
 * picture-in-picture settings through an activity result launcher.
 */
package com.talnemex.smartphone.screens.help.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import base.AppContextHolder
import com.talnemex.common.utils.textPrimary
import com.talnemex.common.utils.textSecondary
import com.talnemex.kotlin.extensions.view.string
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import com.talnemex.smartphone.composable.widgets.RadioButton
import com.talnemex.smartphone.composable.widgets.Switch
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.AlertDialogUiState
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent.ComposableContent
import com.talnemex.smartphone.screens.common.DialogContent.TextContent
import com.talnemex.smartphone.screens.common.alertDialogFromUiState
import com.talnemex.smartphone.screens.player.compose.LocalActivity
import com.talnemex.smartphone.util.composables.BottomMarginComposableHelper
import com.talnemex.utils.Log
import java.util.Locale
import kotlinx.coroutines.launch
import locale.toLocale
import app.locale.LocaleManager
import resources.DimenRes
import resources.StringRes
import app.storage.AppRestarter

/**
 * Uses SettingsViewModel to clear search suggestions and to hold the background-play flag in
 * sessionFlow.
 */
class SettingsFragment : ComposeFragment<SettingsViewModel>(SettingsViewModel::class) {
    /**
     * Holds the one dialog on screen, and null means none. Because this is Compose state, a write
     * from a click handler recomposes content, which then shows or removes the dialog.
     */
    private val selectionDialogState = mutableStateOf<AlertDialogUiState?>(null)

    /**
     * Read once, when the fragment is built, from the application context. It may be null or
     * empty, and then the language row is hidden.
     */
    private val availableLanguages = LocaleManager.getSupportedLanguages(AppContextHolder.instance)

    /**
     * Nothing runs when the fragment has no activity. runCatching drops any throw from launch,
     * such as when no activity handles the intent, so the app does not crash.
     */
    private fun openPipSettings() {
        activity?.let {
            runCatching {
                pipPermissionLauncher.launch(Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS))
            }
        }
    }

    /**
     * Registered in a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires. RESULT_OK maps to true and any other code, including the user
     * backing out, maps to false.
     */
    private val pipPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPipPermissionResult(it.resultCode == Activity.RESULT_OK)
        }

    /**
     * The result is only logged; nothing here changes state.
     */
    private fun onPipPermissionResult(hasPermission: Boolean?) {
        Log.d { "Pip permission activity result: $hasPermission" }
    }


    /**
     * Saves first, then restarts through the snackbar path, so the restart waits until the message
     * has been shown.
     */
    private fun applyTheme(context: Context, theme: String, snackbar: SnackbarHostState) {
        ThemePreferences.saveTheme(theme)

        showAppWillBeRestartedSnackBar(snackbar, context)
    }

    /**
     * newLocale is an entry of acceptableLocales; the empty code is the default-language choice
     * and is saved like any other.
     */
    private fun applyLanguage(context: Context, newLocale: String, snackbar: SnackbarHostState) {
        LocaleManager.saveLanguage(newLocale, context)

        showAppWillBeRestartedSnackBar(snackbar, context)
    }

    /**
     * showSnackbar suspends until the snackbar is dismissed or times out, so restartApp runs only
     * after that. Both calls run in composeScope.
     */
    private fun showAppWillBeRestartedSnackBar(snackbar: SnackbarHostState, context: Context) {
        composeScope.launch {
            snackbar.showSnackbar(string(StringRes.need_restart_app))
            AppRestarter.restartApp(context)
        }
    }

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // Set on every composition of content, so the toolbar title follows the current string
        // resources.
        stateToolbarTitle.value = string(StringRes.settings_title)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            ClearHistoryButton(scaffoldState.snackbarHostState)
            // The background-play row appears only from API 23 (M) upward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) EnableBackgroundPlayButton()
            if (!availableLanguages.isNullOrEmpty()) SelectLanguageButton(scaffoldState.snackbarHostState)
            // The theme row appears only when ThemePreferences.isFallbackNeeded returns true for
            // this context.
            if (ThemePreferences.isFallbackNeeded(requireContext())) SelectThemeButton(scaffoldState.snackbarHostState)
            SelectPlayerButton()
            BottomMarginComposableHelper()
        }

        // Drawn after the column, so a set dialog sits over the rows. It appears and disappears as
        // selectionDialogState changes.
        selectionDialogState.value?.let { uiState ->
            alertDialogFromUiState(uiState = uiState)
        }
    }


    @Composable
    fun ClearHistoryButton(stateSnackbarHost: SnackbarHostState) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                // Clears through the view model, then shows the confirmation in composeScope
                // because showSnackbar suspends. The message is shown whatever clearSuggestions
                // did.
                viewModel.clearSuggestions()
                composeScope.launch {
                    stateSnackbarHost.showSnackbar(string(StringRes.history_is_cleared))
                }
            }
            .padding(dimensionResource(DimenRes.item_padding))
        ) {
            Text(
                text = stringResource(StringRes.clear_search_history),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(bottom = dimensionResource(DimenRes.title_bottom_padding)),
                color = MaterialTheme.colors.textPrimary,
                style = MaterialTheme.typography.subtitle1
            )
            Text(
                text = stringResource(StringRes.clear_search_history_description),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = MaterialTheme.colors.textSecondary,
                style = MaterialTheme.typography.body2
            )
        }
    }

    @Composable
    fun EnableBackgroundPlayButton() {
        val mainActivity = LocalActivity.current
        val viewModel = viewModel
        // collectAsState recomposes this row whenever sessionFlow changes, so the switch follows
        // writes made here or elsewhere.
        val isChecked = viewModel.sessionFlow.collectAsState().value
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(dimensionResource(DimenRes.item_padding)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
            ) {
                Text(
                    text = stringResource(StringRes.background_play),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(bottom = dimensionResource(DimenRes.title_bottom_padding)),
                    color = MaterialTheme.colors.textPrimary,
                    style = MaterialTheme.typography.subtitle1
                )
                Text(
                    text = stringResource(StringRes.background_play_description),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = MaterialTheme.colors.textSecondary,
                    style = MaterialTheme.typography.body2
                )
            }
            // Turning the switch on stores true, then opens the picture-in-picture settings if the
            // activity has a pipHelper whose isPipPermitted is false. Turning it off stores false
            // and stops. A null pipHelper leaves the stored value on and opens no settings screen.
            Switch(modifier = Modifier
                .wrapContentSize()
                .padding(start = dimensionResource(DimenRes.content_padding)),
                checked = isChecked,
                onCheckedChange = { enabled ->
                    viewModel.sessionFlow.value = enabled
                    if (!enabled) return@Switch
                    val pip = mainActivity.pipHelper ?: return@Switch
                    if (!pip.isPipPermitted()) {
                        openPipSettings()
                    }
                })
        }
    }

    @Composable
    fun SelectLanguageButton(stateSnackbarHost: SnackbarHostState) {
        val context = AppContextHolder.instance
        // Computed once by remember. Each supported code becomes its language name in its own
        // locale, empty names are dropped, the first letter is upper-cased, and the
        // default_language label is added last. Example: codes en and de give English, Deutsch,
        // then the default label.
        val acceptedLanguages = remember {
            availableLanguages
                ?.mapNotNull { it.toLocale().run { getDisplayLanguage(this).takeIf { name -> name.isNotEmpty() } } }
                ?.map { it.substring(0, 1).uppercase(Locale.getDefault()) + it.substring(1) }
                ?.plus(string(StringRes.default_language))
                ?: emptyList()
        }
        // The empty locale pairs with the extra last language entry
        val acceptableLocales = availableLanguages?.plus("") ?: emptyList()
        val savedLanguage = LocaleManager.getSavedLanguage(context)
        // Finds the position of the saved code, and a code that is not found falls back to the
        // last slot, the default entry. Example: with locales en, de and the empty code, saved de
        // gives 1 and saved fr gives 2.
        val currentIndex = acceptableLocales.indexOf(savedLanguage).let { if (it < 0) acceptableLocales.size - 1 else it }
        // getOrNull keeps an index outside the list from throwing, and a null result hides the
        // subtitle.
        val currentLanguage = acceptedLanguages.getOrNull(currentIndex)
        // A tap passes the lists and index from the latest composition to the dialog, so the
        // dialog reflects the state when the row was last drawn.
        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { showSelectLanguageDialog(stateSnackbarHost, context, acceptedLanguages, acceptableLocales, currentIndex) }
            .padding(dimensionResource(DimenRes.item_padding))
        ) {
            Text(
                text = stringResource(StringRes.select_language_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(bottom = dimensionResource(DimenRes.title_bottom_padding)),
                color = MaterialTheme.colors.textPrimary,
                style = MaterialTheme.typography.subtitle1
            )
            currentLanguage?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = MaterialTheme.colors.textSecondary,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }

    @Composable
    fun SelectPlayerButton() {
        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { showSelectPlayerDialog() }
            .padding(dimensionResource(DimenRes.item_padding))
        ) {
            Text(
                text = stringResource(StringRes.select_player),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(bottom = dimensionResource(DimenRes.title_bottom_padding)),
                color = MaterialTheme.colors.textPrimary,
                style = MaterialTheme.typography.subtitle1
            )
            // Type 0 shows the just_jw_player label, and any other value shows the just_exo_player
            // label. The value is read directly from PlayerUtils, not from Compose state.
            val c = if (PlayerUtils.getPlayerType() == 0) stringResource(StringRes.just_jw_player) else stringResource(StringRes.just_exo_player)
            Text(
                text = c,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = MaterialTheme.colors.textSecondary,
                style = MaterialTheme.typography.body2
            )
        }
    }

    @Composable
    fun SelectThemeButton(stateSnackbarHost: SnackbarHostState) {
        val context = LocalContext.current
        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { showSelectThemeDialog(stateSnackbarHost) }
            .padding(dimensionResource(DimenRes.item_padding))
        ) {
            Text(
                text = stringResource(StringRes.select_theme_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(bottom = dimensionResource(DimenRes.title_bottom_padding)),
                color = MaterialTheme.colors.textPrimary,
                style = MaterialTheme.typography.subtitle1
            )
            // getSelectedTheme may return null, and then only the title is shown.
            val t = ThemePreferences.getSelectedTheme(context)
            t?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = MaterialTheme.colors.textSecondary,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }

    /**
     * Radio i shows acceptedLanguages[i] and saves acceptableLocales[i], so both lists must keep
     * the same order and length. Tapping the selected entry only closes the dialog. Any other
     * entry saves the language, shows the restart snackbar and closes the dialog.
     */
    private fun showSelectLanguageDialog(snackbar: SnackbarHostState, context: Context, acceptedLanguages: List<String>, acceptableLocales: List<String>, currentIndex: Int) {
        selectionDialogState.value = AlertDialogUiState(
            type = AlertDialogType.Warning(DialogButtonInfo(text = string(StringRes.cancel)) { selectionDialogState.value = null }),
            title = TextContent(string(StringRes.select_language_title)),
            message = ComposableContent {
                Column(modifier = Modifier.padding(top = dimensionResource(DimenRes.content_padding))) {
                    acceptedLanguages.forEachIndexed { index, language ->
                        RadioButton(text = language, isSelected = index == currentIndex) {
                            if (index != currentIndex) applyLanguage(context, acceptableLocales[index], snackbar)
                            selectionDialogState.value = null
                        }
                    }
                }
            }
        )
    }

    /**
     * Each option writes its type number to PlayerUtils and closes the dialog, with no snackbar
     * and no restart. The radio marks come from getPlayerType when the dialog content composes.
     */
    private fun showSelectPlayerDialog() {
        selectionDialogState.value = AlertDialogUiState(
            type = AlertDialogType.Warning(DialogButtonInfo(text = string(StringRes.cancel)) { selectionDialogState.value = null }),
            title = TextContent(string(StringRes.select_player)),
            message = ComposableContent {
                Column(modifier = Modifier.padding(top = dimensionResource(DimenRes.content_padding))) {
                    RadioButton(text = stringResource(StringRes.just_exo_player), isSelected = PlayerUtils.getPlayerType() == 9) {
                        PlayerUtils.setPlayerType(9)
                        selectionDialogState.value = null
                    }
                    RadioButton(text = stringResource(StringRes.just_jw_player), isSelected = PlayerUtils.getPlayerType() == 0) {
                        PlayerUtils.setPlayerType(0)
                        selectionDialogState.value = null
                    }
                }
            }
        )
    }

    private fun showSelectThemeDialog(snackbar: SnackbarHostState) {
        val context = AppContextHolder.instance
        // Theme names come from a string array resource. The name itself is passed to
        // ThemePreferences.saveTheme, and SelectThemeButton shows the saved name.
        val systemThemes = context.resources.getStringArray(com.talnemex.common.AttrIds.attrId)
        val currentTheme = ThemePreferences.getSelectedTheme(context)

        // An unknown or null saved theme falls back to the last theme in the array, the system's,
        // which applyTheme follows for such values. The radio selection and the re-apply guard
        // both use this index.
        val currentIndex = systemThemes.indexOf(currentTheme).let { if (it < 0) systemThemes.size - 1 else it }
        selectionDialogState.value = AlertDialogUiState(
            type = AlertDialogType.Warning(DialogButtonInfo(text = string(StringRes.cancel)) { selectionDialogState.value = null }),
            title = TextContent(string(StringRes.select_theme_title)),
            message = ComposableContent {
                Column(modifier = Modifier.padding(top = dimensionResource(DimenRes.content_padding))) {
                    systemThemes.forEachIndexed { index, theme ->
                        RadioButton(text = theme, isSelected = index == currentIndex) {
                            // Compares array indexes, not names, to decide whether anything
                            // changed. Choosing the current theme closes the dialog without saving
                            // or restarting.
                            if (currentIndex != index) applyTheme(context, theme, snackbar)
                            selectionDialogState.value = null
                        }
                    }
                }
            }
        )
    }
}
