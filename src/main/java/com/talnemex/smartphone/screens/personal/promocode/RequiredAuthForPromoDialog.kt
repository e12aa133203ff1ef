/*
 * Two composables share the name RequiredAuthForPromoDialog. The one taking onActivatePromoClick
 * draws a lone activate button and backs the preview value. The one taking onButtonClick lays out
 * the sign-in prompt: centered picture, explanatory text and a full-width pill button framed by
 * fixed spacers. Both overloads take a lambda last with their other parameter defaulted, so
 * callers name the lambda argument to pick one.
 */
package com.talnemex.smartphone.screens.personal.promocode

import ag.StringRes
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talnemex.common.utils.screenDefaults
import resources.DrawableRes

@Composable
fun RequiredAuthForPromoDialog(
    customBenefit: Int? = null,
    onActivatePromoClick: () -> Unit
) {
    Button(onClick = onActivatePromoClick) {
        Text(
            text = stringResource(id = StringRes.activate),
            style = MaterialTheme.typography.button
        )
    }
}

internal val requiredAuthForPromoDialogPreview: @Composable () -> Unit = {
    RequiredAuthForPromoDialog(onActivatePromoClick = {})
}

@Composable
fun RequiredAuthForPromoDialog(
    modifier: Modifier = Modifier,
    onButtonClick: () -> Unit
) {
    Column(
        modifier = modifier.screenDefaults(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(
            modifier = Modifier
                .height(75.dp)
        )

        Image(
            painter = painterResource(id = DrawableRes.requiredAuthImage),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 68.dp),
        )

        Spacer(
            modifier = Modifier
                .height(82.dp)
        )

        // This text and the button label below read from the resources package's StringRes by full
        // name, not the imported ag.StringRes; the bottom padding of 12 dp separates the text of
        // up to four lines from the button.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 30.dp)
                .padding(bottom = 12.dp),
            text = stringResource(id = resources.StringRes.requiredAuthText),
            style = MaterialTheme.typography.body2,
            textAlign = TextAlign.Center,
            maxLines = 4
        )

        // CircleShape rounds the ends fully; the click is forwarded through a wrapper lambda to
        // onButtonClick.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 30.dp),
            onClick = { onButtonClick() },
            shape = CircleShape
        ) {
            Text(text = stringResource(id = resources.StringRes.requiredAuthButton))
        }

        Spacer(
            modifier = Modifier
                .height(42.dp)
        )
    }
}
