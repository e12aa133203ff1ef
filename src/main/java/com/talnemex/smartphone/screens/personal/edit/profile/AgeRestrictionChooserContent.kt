/*
 * Renders the age-restriction field of the profile editor as a read-only dropdown: a text field
 * showing the current restriction's localized name, with an animated list of choices below it. The
 * `expanded` state is shared by the field, the visibility check and each item click. An item click
 * closes the list by clearing that flag. The field's text follows the `ageRestriction` State.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.talnemex.common.users.profiles.items.ContentAgeRestriction
import com.talnemex.smartphone.composable.widgets.DropdownEditText
import res.CommonColorResources
import res.StringRes

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.AgeRestrictionChooserContent(
    ageRestriction: State<ContentAgeRestriction?>,
    context: Context,
    expanded: MutableState<Boolean>,
    fragment: EditProfileFragment
) {
    // A light theme uses a dedicated color resource and a dark theme uses the surface color; the
    // result is passed down as the list background.
    val dropdownBackground =
        if (MaterialTheme.colors.isLight) colorResource(CommonColorResources.dropdownBackgroundLight) else MaterialTheme.colors.surface
    Column {
        // A null restriction or a null localized name shows an empty field.
        val text = ageRestriction.value?.getLocalizedName(context) ?: ""
        val label = stringResource(StringRes.ageRestrictionLabel)

        // Typed text is dropped by AgeRestrictionTextChangeIgnored, so the field's text changes
        // only through the `ageRestriction` State.
        DropdownEditText(
            Modifier.fillMaxWidth().wrapContentHeight(),
            text,
            AgeRestrictionTextChangeIgnored,
            label = label,
            expanded = expanded,
        )
        // The enter and exit transitions are read from the fragment's composition locals at this
        // point in the composition.
        AnimatedVisibility(
            visible = expanded.value,
            enter = fragment.enterAnimationLocal.current,
            exit = fragment.exitTransitionLocal.current,

            ) {
            AgeRestrictionItemsContent(dropdownBackground, fragment, expanded, context)
        }
    }
}
