package com.talnemex.smartphone.screens.help.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import appinfo.appVersionCode
import appinfo.appVersionName
import coil.compose.rememberAsyncImagePainter
import com.talnemex.common.utils.textPrimary
import com.talnemex.common.utils.textSecondary
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.kotlin.extensions.view.getStringResource
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.util.composables.BottomMarginComposableHelper
import java.util.Calendar
import java.util.GregorianCalendar
import res.DimenRes
import res.DrawableRes
import res.StringRes

/**
 * Passing AboutViewModel::class makes the inherited viewModel property an AboutViewModel, which
 * the link list below reads.
 */
class AboutFragment : ComposeFragment<AboutViewModel>(AboutViewModel::class) {
    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // Writes the inherited toolbar title state each time content composes, so the title
        // follows the about string.
        stateToolbarTitle.value = getStringResource(StringRes.about)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Zero-height first child, so the two blocks after it are placed as the second and
            // third children under SpaceBetween.
            Spacer(Modifier.fillMaxWidth().wrapContentHeight())

            Column(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A drawable without an intrinsic size can't give an aspect ratio
                val appIcon = remember {
                    // Loaded once per composition lifetime because remember has no keys; the theme
                    // is null if the fragment has no activity.
                    ResourcesCompat.getDrawable(resources, DrawableRes.ic_launcher, activity?.theme)
                }?.takeIf { it.intrinsicWidth > 0 && it.intrinsicHeight > 0 }
                val iconRatio = remember {
                    // Also remembered once. A 192x192 launcher icon gives 1.0, so at 150dp wide
                    // the image is 150dp tall; without a usable icon the ratio is Float.MAX_VALUE,
                    // so the height works out to about 150dp divided by that, which is close to
                    // zero.
                    appIcon?.let { it.intrinsicWidth.toFloat() / it.intrinsicHeight } ?: Float.MAX_VALUE
                }
                // Coil takes the Drawable itself as the model; a null appIcon is passed on
                // unchanged.
                Image(
                    painter = rememberAsyncImagePainter(model = appIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .width(150.dp)
                        .aspectRatio(iconRatio)
                        .padding(dimensionResource(id = DimenRes.default_max_margin)),
                    contentScale = ContentScale.Fit
                )

                Text(
                    text = stringResource(id = StringRes.app_name),
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(dimensionResource(id = DimenRes.default_max_margin)),
                    color = MaterialTheme.colors.textPrimary,
                    style = MaterialTheme.typography.h4
                )

                // Falls back to "0" when the fragment has no activity, so the version text still
                // formats.
                val versionName = activity?.appVersionName() ?: "0"
                val versionCode = activity?.appVersionCode()?.toString() ?: "0"

                // The string takes two arguments in order, name then code, for example "1.4.2" and
                // "57".
                Text(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(horizontal = dimensionResource(id = DimenRes.default_max_margin)),
                    text = stringResource(id = StringRes.app_version_2_params, versionName, versionCode),
                    color = MaterialTheme.colors.textSecondary,
                    style = MaterialTheme.typography.subtitle2,
                    textAlign = TextAlign.Center
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Bottom
            ) {
                // Read here in composable scope, because onClick below is not composable and
                // cannot read a CompositionLocal.
                val uriHandler = LocalUriHandler.current
                // Each entry is (title, url, open in app). The privacy entry is null unless its
                // path is non-blank, and filterNotNull drops it. The filter then drops entries
                // with a blank title or a null or blank URL. When authConfig is null, both the
                // EULA and privacy entries go, and only the source code link can remain.
                listOf(
                    Triple(
                        stringResource(StringRes.eula),
                        viewModel.authConfig?.eulaPath,
                        true
                    ),
                    viewModel.authConfig?.privacyPath?.takeIf { it.isNotBlank() }?.let {
                        // Reads privacyPath through the getter again rather than using the checked
                        // value; the getter re-evaluates repository state on each access.
                        Triple(
                            stringResource(StringRes.privacy_policy),
                            viewModel.authConfig?.privacyPath,
                            true
                        )
                    },
                    Triple(
                        stringResource(StringRes.app_source_code),
                        stringResource(StringRes.app_source_code_link),
                        false
                    )
                )
                    .filterNotNull()
                    .filter { (title, url, _) ->
                        title.isNotBlank() && !url.isNullOrBlank()
                    }
                    .forEach { (title, url, isInternalOpening) ->
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .clickable(
                                    onClick = {
                                        if (isInternalOpening) {
                                            // In-app opening for the EULA and privacy entries; url
                                            // is non-null here because the filter rejected null
                                            // URLs.
                                            UrlContentHelper.showContentByUrl(
                                                requireActivity(),
                                                url.toString()
                                            )
                                        } else {
                                            // The !! cannot fail, because the filter already
                                            // removed entries whose url is null or blank.
                                            uriHandler.openUri(url!!)
                                        }
                                    },
                                )
                                .padding(all = dimensionResource(id = DimenRes.default_device_margin)),
                            text = title,
                            color = MaterialTheme.colors.textPrimary,
                            style = MaterialTheme.typography.button,
                            textAlign = TextAlign.Center
                        )
                    }

                val year = GregorianCalendar()[Calendar.YEAR]
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(all = dimensionResource(id = DimenRes.default_device_margin)),
                    text = stringResource(
                        id = StringRes.firebase_copyright,
                        year, stringResource(id = StringRes.copyright_holder)
                    ),
                    color = MaterialTheme.colors.textPrimary,
                    style = MaterialTheme.typography.caption,
                    textAlign = TextAlign.Center
                )

                BottomMarginComposableHelper()
            }
        }
    }
}
