/*
 * Builds a full-screen Compose view with a tinted image, a centred message and a column of
 * buttons: an optional store link, help, sign in or sign out, regions and settings. Whether a
 * store link is configured decides both the message text and whether the store button is shown.
 * The sign-in button watches the shared account flow, so its caption and action follow the current
 * sign-in state. Logout is passed to the view model, while every other button navigates through
 * the fragment's nav controller.
 */
package com.talnemex.smartphone.screens.geoRestrict

import ag.DrawableRes
import ag.StringRes
import ag.ViewIds
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import androidx.navigation.fragment.findNavController
import com.talnemex.common.api.UserInfo
import com.talnemex.common.ui.content.LocalNavigationBarHeightDp
import com.talnemex.common.users.security.PinManager
import com.talnemex.smartphone.composable.widgets.filledTextButton
import com.talnemex.smartphone.composable.widgets.outlinedTextButton
import com.talnemex.smartphone.composable.widgets.textButton
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.common.runWithPinCheck
import resources.ViewIds as ResourceViewIds
import com.talnemex.smartphone.util.htmlToAnnotatedString

class GeoRestrictFragment : ComposeFragment<GeoRestrictViewModel>(
    GeoRestrictViewModel::class
) {
    /**
     * Runs once when the fragment is constructed, before any composition: it hides the floating
     * toolbar, and a back press finishes the hosting activity instead of returning to an earlier
     * screen.
     */
    init {
        floatingToolbarVisible.value = false
        onBackPressed = {
            // Close app
            activity?.finish()
        }
    }

    @Composable
    override fun content(scaffoldState: ScaffoldState) {

        val context = LocalContext.current

        Column(
            modifier = Modifier
                .padding(bottom = LocalNavigationBarHeightDp.current)
                .fillMaxSize()
                .background(MaterialTheme.colors.background),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val image = painterResource(DrawableRes.geo_restrict)
            Image(
                painter = image,
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 40.dp, bottom = 20.dp)
                    .fillMaxWidth(0.35f),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(MaterialTheme.colors.surface),
            )

            // An empty link is treated like null. For example, "" becomes null, which hides the
            // store button and picks the plain message. The unkeyed remember reads the config only
            // once for this composition.
            val marketUrl = remember { viewModel.baseConfig.googlePlayWorldLink?.takeIf { it.isNotEmpty() } }
            // Picks the message template from marketUrl, fills in the app name and converts the
            // HTML markup into styled text. It is cached without a key, so it stays in step with
            // marketUrl, which is also fixed once.
            val description = remember {
                val appName = getString(StringRes.app_name)
                val descriptionRes = if (marketUrl != null) {
                    StringRes.geo_restrict_message_with_market
                } else {
                    StringRes.geo_restrict_message
                }
                getString(descriptionRes, appName).htmlToAnnotatedString()
            }
            Text(
                text = description,
                modifier = Modifier.padding(horizontal = 36.dp),
                style = MaterialTheme.typography.body1,
                textAlign = TextAlign.Center,
            )

            // Weight takes all the leftover height, which pushes the button column to the bottom
            // and leaves the centred arrangement above with no free space to share.
            Spacer(Modifier.weight(1f))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
            ) {
                // Text buttons use only the full width; buttonModifier adds 10dp of top padding on
                // top of the column's 8dp spacing for the filled and outlined buttons.
                val widthModifier = Modifier.fillMaxWidth()
                val buttonModifier = widthModifier
                    .padding(top = 10.dp)

                if (marketUrl != null) {
                    // Read only when a link exists; the handler opens the link outside this
                    // screen.
                    val uriHandler = LocalUriHandler.current
                    filledTextButton(
                        modifier = buttonModifier,
                        text = getString(StringRes.open_market),
                        onClick = { uriHandler.openUri(marketUrl) }
                    )
                }

                filledTextButton(
                    modifier = buttonModifier,
                    text = getString(StringRes.help),
                    onClick = { findNavController().navigate(ViewIds.helpFragment) },
                )

                // Each emission from the shared account flow recomposes this part, so the button
                // follows sign-in and sign-out made anywhere.
                val account by UserInfo.accountFlow.collectAsState()
                // derivedStateOf reads the account state directly, so the caption updates without
                // rebuilding the remember block.
                val buttonCaption by remember {
                    derivedStateOf {
                        if (account != null) StringRes.sign_out else StringRes.sign_in
                    }
                }
                // Signed in: log out behind a PIN check; otherwise open the account screen
                val action: () -> Unit = remember(account) {
                    {
                        // The lambda is rebuilt whenever account changes, so the branch always
                        // matches the caption currently shown.
                        if (account != null) {
                            // The view model is asked to log out only from inside the block passed
                            // to runWithPinCheck with the DirectLogout action.
                            runWithPinCheck(PinManager.PinAction.DirectLogout) {
                                viewModel.logoutPressed()
                            }
                        } else {
                            // The account screen (AccountDirections) is not in the build: its sign-in stands for it.
                            findNavController().navigate(ResourceViewIds.auth)
                        }
                    }
                }
                outlinedTextButton(
                    modifier = buttonModifier,
                    text = getString(buttonCaption),
                    onClick = action
                )

                // The secondary text buttons skip the extra top padding and so sit tighter
                // together below the main buttons.
                textButton(
                    modifier = widthModifier,
                    text = getString(StringRes.regions),
                    onClick = { findNavController().navigate(ViewIds.regionsFragment) },
                )

                textButton(
                    modifier = widthModifier,
                    text = getString(StringRes.settings),
                    onClick = { findNavController().navigate(ViewIds.appSettingsFragment) },
                )
            }
        }
    }
}
