/*
 * Holds three composable lambdas, each built once into a private property and returned by a
 * getter, so every read gets the same lambda object. Two of them format the current account's
 * username into string resources when they are composed. The other shows an account icon inside a
 * column, tinted with a shared color resource.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.n
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talnemex.common.api.UserInfo
import resources.CommonColorResources
import resources.DrawableResources
import resources.StringRes

// Composable lambdas shared by the edit account screen.
internal object `ComposableSingletons$EditAccountFragmentKt` {
    /**
     * The username is read from UserInfo each time this is composed, not when the lambda is
     * created. A missing account or username passes an empty username to the format.
     */
    private val lambda1Instance: @Composable () -> Unit = {
        Text(
            stringResource(
                StringRes.accountTitleFormat,
                UserInfo.account?.username.orEmpty()
            )
        )
    }

    /**
     * Returns the stored instance instead of building a new lambda on each read.
     */
    val `lambda-1`: @Composable () -> Unit
        get() = lambda1Instance

    private val lambda2Instance: @Composable () -> Unit = {
        Column(
            modifier = Modifier.h(),
            horizontalAlignment = Alignment.g()
        ) {
            // A null contentDescription leaves the icon without a label for accessibility
            // services.
            Image(
                painter = painterResource(DrawableResources.accountIcon),
                contentDescription = null,
                modifier = Modifier.n(35.dp),
                colorFilter = ColorFilter.tint(colorResource(CommonColorResources.iconTint))
            )
        }
    }

    val `lambda-2`: @Composable () -> Unit
        get() = lambda2Instance

    private val lambda3Instance: @Composable () -> Unit = {
        Column(
            modifier = Modifier.h(),
            horizontalAlignment = Alignment.g()
        ) {
            Spacer(modifier = Modifier.n(15.dp))
            Text(
                text = stringResource(StringRes.editAccountHeader),
                color = MaterialTheme.colors.e(),
                style = MaterialTheme.typography.j()
            )
            Spacer(modifier = Modifier.n(15.dp))
            // This uses the same fallback to an empty username as `lambda-1`, but with the
            // subtitle format.
            Text(
                text = stringResource(
                    StringRes.accountSubtitleFormat,
                    UserInfo.account?.username.orEmpty()
                ),
                color = MaterialTheme.colors.e(),
                style = MaterialTheme.typography.b()
            )
        }
    }

    /**
     * Gives callers the header block, with the same shared-instance behaviour as the other two
     * getters.
     */
    val `lambda-3`: @Composable () -> Unit
        get() = lambda3Instance
}
