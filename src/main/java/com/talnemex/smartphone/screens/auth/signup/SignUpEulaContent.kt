/*
 * Lays out the EULA step as the label text with its HTML links made tappable, followed by a
 * centred text button. A link tap opens the URL through the fragment's activity. The button press
 * hands control back to the fragment.
 */
package com.talnemex.smartphone.screens.auth.signup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talnemex.common.composable.TextWithLinks
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.smartphone.composable.widgets.textButton
import resources.StringRes

@Composable
internal fun SignUpEulaContent(
    label: String,
    fragment: SignUpFragment,
) {
    Column(
        modifier = Modifier.padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // The label is split into plain and link parts. Each tapped url goes to showContentByUrl
        // with the host activity, and requireActivity throws if the fragment is no longer
        // attached.
        TextWithLinks(
            UrlContentHelper.splitTextWithHtmlLinks(label),
            modifier = Modifier.padding(top = 50.dp),
            onClick = { url ->
                UrlContentHelper.showContentByUrl(fragment.requireActivity(), url)
            },
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 15.dp),
            contentAlignment = Alignment.Center,
        ) {
            textButton(
                text = stringResource(StringRes.registration_eula_action)
            ) {
                // The button press is routed to the fragment's onLoginFromDialog.
                fragment.onLoginFromDialog()
            }
        }
    }
}
