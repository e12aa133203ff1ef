/*
 * A fragment hosts a Compose screen for editing a profile: its avatar, name, child flag and age
 * restriction, plus save and delete buttons. Screen state lives in flows on data, and each control
 * reads one of them with collectAsState and writes user input back to it. Dialogs share the single
 * dialogState slot, which content hands to customDialog on each recomposition. The show functions
 * clear that slot and then fill it, and each dialog button clears it again. Events from data's
 * resultEvents and dialogFlow are collected in a LaunchedEffect and turned into navigating back or
 * into one of these dialogs.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.talnemex.common.features.viewmodels.personal.EditProfileViewModel
import com.talnemex.common.users.profiles.items.AvatarItem
import com.talnemex.common.users.security.PinManager
import com.talnemex.smartphone.composable.widgets.FilledTextButton
import com.talnemex.smartphone.composable.widgets.OutlinedEditText
import com.talnemex.smartphone.composable.widgets.OutlinedTextButton
import com.talnemex.smartphone.composable.widgets.Switch
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.AlertDialogUiState
import com.talnemex.smartphone.screens.common.ButtonsContainerType
import com.talnemex.smartphone.screens.common.CustomAlertDialogUiState
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.createPinDialogWarning
import com.talnemex.smartphone.screens.common.customDialog
import com.talnemex.smartphone.screens.common.defaultAlertDialogButton
import com.talnemex.smartphone.screens.common.runWithPinCheck
import com.talnemex.smartphone.screens.personal.security.pin.PinTarget
import com.talnemex.smartphone.util.view.commitFragmentIfAbsent
import res.CommonColorResources
import res.Drawables
import res.StringRes
import res.ViewIds

/**
 * When the fragment has no arguments the factory gets an empty Bundle, so it never receives null.
 * The AvatarSelectionListener interface lets SelectAvatarDialogFragment hand the chosen avatar
 * back here.
 */
class EditProfileFragment : ComposeFragment<EditProfileViewModel>(
    EditProfileViewModel::class,
    { fragment, bundle -> EditProfileViewModelFactory(fragment, bundle ?: android.os.Bundle()) }
), SelectAvatarDialogFragment.AvatarSelectionListener {

    // Null means no dialog is shown. Writing a new UiState shows or replaces the dialog on the
    // next recomposition, because content reads this value and passes it to customDialog.
    val dialogState = mutableStateOf<UiState?>(null)

    private val localEnterAnimationProvider = staticCompositionLocalOf(LocalEnterAnimationProvider)

    private val localExitTransitionProvider = staticCompositionLocalOf(LocalExitTransitionProvider)

    @Composable
    private fun ChildProfileSwitch() {
        // Turning the switch writes kidsAllowed. That changes isKids, which is the key of the
        // remember below, so canChooseKids is then evaluated again.
        val isKids by data.kidsAllowed.collectAsState()
        val canChooseKids = remember(isKids) { data.canChooseKids() }
        // The switch is rendered only while the flag is off
        if (!canChooseKids) {
            Spacer(modifier = Modifier.size(43.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(StringRes.childProfile),
                    style = MaterialTheme.typography.body1
                )
                Switch(
                    checked = isKids,
                    onCheckedChange = { value -> data.kidsAllowed.value = value },
                )
            }
        }
    }

    // The dialog is dismissed before the avatar is stored. ProfileImage collects data.avatar, so
    // the new picture appears without any other call.
    override fun onAvatarSelected(dialog: SelectAvatarDialogFragment, avatar: AvatarItem) {
        dialog.dismiss()
        data.avatar.value = avatar
    }

    private fun showErrorAlertDialog(message: String?) {
        // The slot is cleared first, so an empty message also removes any dialog that was open and
        // leaves the screen without one.
        dialogState.value = null
        if (message.isNullOrBlank()) {
            return
        }
        // The only way out of this warning is its own button, which sets the slot back to null. No
        // container buttons are added because buttonType is NONE.
        dialogState.value = CustomAlertDialogUiState(
            type = AlertDialogType.Warning(DialogButtonInfo("DEFAULT_TEXT") {
                dialogState.value = null
            }),
            title = DialogContent.TextContent(
                text = getString(StringRes.unknown_error_formatted),
                textAlign = TextAlign.Center,
            ),
            message = DialogContent.TextContent(text = message),
            buttonType = ButtonsContainerType.NONE
        )
    }

    // This dialog is opened when dialogFlow emits ShowDeleteConfirmDialog. The title falls back to
    // an empty name when data.profile holds null.
    internal fun showDeleteDialogWarning() {
        dialogState.value = null
        dialogState.value = AlertDialogUiState(
            type = AlertDialogType.Question(
                dismissButton = defaultAlertDialogButton {
                    dialogState.value = null
                },
                confirmButton = DialogButtonInfo(getString(StringRes.delete)) {
                    // The dialog is closed before delete runs, so it is already gone by the time
                    // delete produces any result or new dialog.
                    dialogState.value = null
                    data.delete()
                },
                false,
            ),
            title = DialogContent.TextContent(
                text = getString(StringRes.doYouConfirmDeletingOf, data.profile.value?.name ?: "")
            )
        )
    }

    // Both answers leave this screen. Rejecting, or confirming when isPinRequired is true, goes
    // back. Otherwise the app moves to the PIN screen in create mode.
    private fun showCreatePinWarning() {
        dialogState.value = null
        dialogState.value = createPinDialogWarning(
            rejectBlock = {
                navigateBack()
            },
            okBlock = { isPinRequired ->
                if (isPinRequired) {
                    navigateBack()
                } else {
                    // setPopUpTo with inclusive true removes this edit screen from the back stack,
                    // so going back from the PIN screen skips it.
                    findNavController().navigate(
                        ProfileEditDirections.actionProfileEditToPin(PinTarget.TARGET_CREATE),
                        NavOptions.Builder().setPopUpTo(ViewIds.profileEditFragment, true).build()
                    )
                }
            }
        )
    }

    @Composable
    private fun RowScope.SubmitButton(
        isDeleteEnabled: Boolean,
    ) {
        // The collector starts at false, so the button stays disabled until hasChanges emits true.
        val canSave by data.hasChanges.collectAsState(false)
        // Nothing happens while data.profile is null. Otherwise save runs only after
        // runWithPinCheck with the EditProfile action lets the block through.
        val onSubmitClicked = {
            data.profile.value?.let {
                runWithPinCheck(PinManager.PinAction.EditProfile) {
                    data.save()
                }
            }
        }
        // With a delete button beside it, both buttons use weight 1 and split the row in half.
        // Alone in the row, the filled button's weight of 2 simply takes the whole width.
        if (isDeleteEnabled) {
            OutlinedTextButton(
                modifier = Modifier.weight(1f),
                text = stringResource(StringRes.save),
                isEnabled = canSave,
                onClick = { onSubmitClicked() }
            )
        } else {
            FilledTextButton(
                modifier = Modifier.weight(2f),
                text = stringResource(StringRes.save),
                isEnabled = canSave,
            ) {
                onSubmitClicked()
            }
        }
    }

    // Yields null when the button is not shown
    @Composable
    private fun RowScope.DeleteButton(
        canDelete: Boolean,
    ) = if (canDelete) {
        // Delete goes through its own PIN action, DeleteProfile, separate from the one used for
        // saving.
        OutlinedTextButton(
            modifier = Modifier.weight(1f),
            text = stringResource(StringRes.delete),
            onClick = {
                runWithPinCheck(PinManager.PinAction.DeleteProfile) {
                    data.delete()
                }
            }
        )
    } else {
        null
    }

    @Composable
    private fun ProfileImage() {
        // Converts the 96 dp avatar size to whole pixels. At a density of 2.0 this gives 192, so
        // the image URL asks for a 192 by 192 picture.
        val screenSizePx = with(LocalDensity.current) {
            96.dp.toPx().toInt()
        }
        // When there is no avatar or it has no image, the URL is null and the request is built
        // with null data.
        val avatarUrl = data.avatar.collectAsState().value?.image?.let {
            it.getImageUrl(screenSizePx, screenSizePx)
        }
        // Size.ORIGINAL makes the image load at the size the request returns rather than being
        // scaled down to the view. The circle clip then crops it inside the round button.
        Image(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(avatarUrl)
                    .size(Size.ORIGINAL)
                    .build()
            ),
            contentDescription = null,
            modifier = Modifier.clip(CircleShape)
        )
    }

    @Composable
    private fun NameInput() {
        val name by data.name.collectAsState()
        OutlinedEditText(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            value = name,
            onValueChange = { value -> data.name.value = value },
            hint = stringResource(StringRes.name),
        )
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun AgeRestrictionChooser() {
        val context = LocalContext.current
        // isOpen is local state remembered across recompositions and reset when the chooser leaves
        // composition. It toggles on every expand request and closes on dismiss.
        var isOpen by remember { mutableStateOf(false) }
        val availableAgeRestrictionsFlow by data.availableAgeRestrictions.collectAsState()
        ExposedDropdownMenuBox(
            expanded = isOpen,
            onExpandedChange = {
                isOpen = !isOpen
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            val restrictions = availableAgeRestrictionsFlow
            // A null or empty list shows an empty Box in place of the field, so no dropdown can
            // open.
            if (restrictions.isNullOrEmpty()) {
                Box {}
            } else {
                // The field is read-only and shows the first restriction in the list.
                OutlinedEditText(
                    value = restrictions.firstOrNull().orEmpty(),
                    hint = stringResource(StringRes.ageCap),
                    onValueChange = {},
                    readOnly = true,
                )
                ExposedDropdownMenu(
                    expanded = isOpen,
                    onDismissRequest = {
                        isOpen = false
                    },
                    modifier = Modifier.background(
                        Color(ContextCompat.getColor(context, CommonColorResources.background))
                    )
                ) {
                    // In the semantics, only the item at index 0 is marked as selected, which
                    // matches the value shown in the field.
                    restrictions.forEachIndexed { index, selectionOption ->
                        DropdownMenuItem(
                            onClick = {},
                            modifier = Modifier.semantics { this.selected = index == 0 },
                        ) {
                            Text(
                                text = selectionOption,
                                color = Color(ContextCompat.getColor(context, CommonColorResources.grayText))
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // canDelete decides both whether the delete button exists and which style and width the
        // save button uses.
        val canDelete by data.canDelete.collectAsState()
        customDialog(dialogState.value)
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 20.dp)
                .statusBarsPadding()
        ) {
            // The button row is pinned to the bottom of the Box. The Column is declared after it,
            // so where the two overlap the Column is drawn on top.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // Delete comes before save, so when both are shown delete sits on the left with a
                // 20 dp gap between them.
                DeleteButton(
                    canDelete = canDelete,
                )
                SubmitButton(
                    isDeleteEnabled = canDelete,
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
            ) {
                // The avatar button is the same 96 dp size used for the image request in
                // ProfileImage.
                FloatingActionButton(
                    modifier = Modifier
                        .size(96.dp)
                        .align(Alignment.CenterHorizontally),
                    shape = CircleShape,
                    containerColor = colorResource(CommonColorResources.accent),
                    elevation = FloatingActionButtonDefaults.elevation(
                        0.dp, 0.dp, 0.dp, 0.dp
                    ),
                    contentColor = Color.Unspecified,
                    onClick = {
                        commitFragmentIfAbsent(
                            SelectAvatarDialogFragment.newInstance(),
                            "TAG_SELECT_AVATAR"
                        )
                    }
                ) {
                    // The camera icon and the loaded avatar are both placed inside the button's
                    // content, so the avatar image can cover the icon once it loads.
                    Image(
                        painter = painterResource(Drawables.cameraImage),
                        modifier = Modifier.size(30.dp),
                        contentDescription = null
                    )
                    ProfileImage()
                }
                Spacer(modifier = Modifier.size(40.dp))
                NameInput()
                ChildProfileSwitch()
                Spacer(modifier = Modifier.size(23.dp))
                AgeRestrictionChooser()
            }
        }
        // A Unit key starts this effect once when content enters composition and does not restart
        // it on recomposition.
        LaunchedEffect(Unit) {
            // Both collectors run only while the fragment is resumed
            data.resultEvents.collectWhenResumed {
                // Any result event closes this screen.
                navigateBack()
            }
            data.dialogFlow.collectWhenResumed { action ->
                when (action) {
                    // NoProfile shows the error dialog with the profile problem text. That text is
                    // not blank, so the dialog is always shown. Actions not listed here are
                    // ignored.
                    EditProfileViewModel.EditProfileDialogAction.NoProfile -> showErrorAlertDialog(
                        getString(
                            StringRes.profileProblem
                        )
                    )
                    EditProfileViewModel.EditProfileDialogAction.ShowCreatePinWarning -> showCreatePinWarning()
                    EditProfileViewModel.EditProfileDialogAction.ShowDeleteConfirmDialog -> showDeleteDialogWarning()
                    else -> Unit
                }
            }
        }
    }
}
