/*
 * Composable body of the delete-account warning. It shows a centred bold title, then a message
 * whose resource is formatted with a second string resource as its argument, then a full-width
 * outlined button. Clicking the button calls onDelete, which is the only way this content reports
 * back. Closing or hiding the warning is left to whoever supplies onDelete and hosts the content.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talnemex.smartphone.composable.widgets.outlinedTextButton
import resources.StringRes

/**
 * onDelete is kept as given and is called with no arguments each time the delete button is
 * clicked.
 */
internal class DeleteWarningContent(private val onDelete: () -> Unit) {
    /**
     * Must be called from composable code, because it reads string resources and MaterialTheme
     * typography while composing.
     */
    @Composable
    operator fun invoke() {
        // Padding is uneven: 20 dp on each side, 34 dp above the title and 15 dp below the button,
        // with 15 dp spacers between the three items.
        Column(
            modifier = Modifier.padding(
                start = 20.dp,
                top = 34.dp,
                end = 20.dp,
                bottom = 15.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                Text(
                    text = stringResource(StringRes.deleteAccountTitle),
                    modifier = Modifier.fillMaxWidth(),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h6
                )
                Spacer(modifier = Modifier.height(15.dp))
                Text(
                    text = stringResource(
                        StringRes.deleteAccountMessage,
                        stringResource(StringRes.deleteAccountMessageArgument)
                    ),
                    style = MaterialTheme.typography.body1
                )
                Spacer(modifier = Modifier.height(15.dp))
                val stringResource = stringResource(StringRes.deleteAccountButton)
                outlinedTextButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource,
                    onClick = { onDelete() }
                )
            },
        )
    }

}
