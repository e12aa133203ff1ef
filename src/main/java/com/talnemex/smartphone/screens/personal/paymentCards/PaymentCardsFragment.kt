/*
 * Shows the user's saved payment cards in a Compose list and sends delete taps and dialog button
 * presses back to PaymentCardsViewModel as actions. content binds the view model's page state to
 * the screen. Whenever that state's dialogState changes, dialogUiState rebuilds the removal
 * dialog. Each card row reports its delete tap by dispatching DeleteCard, and the dialog's buttons
 * dispatch Confirm or Dismiss, so the view model decides what the list and dialog show next.
 */
package com.talnemex.smartphone.screens.personal.paymentCards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.talnemex.common.R
import com.talnemex.common.features.viewmodels.personal.paymentCards.PaymentCardsAction
import com.talnemex.common.features.viewmodels.personal.paymentCards.PaymentsCardsState
import com.talnemex.common.features.viewmodels.personal.paymentCards.PaymentCardsViewModel
import com.talnemex.common.payments.cards.PaymentCardItem
import com.talnemex.common.ui.pagestate.BindPageToComposable
import com.talnemex.common.utils.contentPrimary
import com.talnemex.common.utils.contentSecondary
import com.talnemex.common.utils.contentTertiary
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.common.AlertDialogUiState
import com.talnemex.smartphone.screens.common.customDialog
import com.talnemex.smartphone.util.composables.lazyColumnBottomContentPadding

/**
 * The factory lambda ignores both of its arguments and builds a new PaymentCardsViewModel with no
 * parameters.
 */
class PaymentCardsFragment :
    ComposeFragment<PaymentCardsViewModel> (
        PaymentCardsViewModel::class,
        { _, _ -> PaymentCardsViewModel() }
    ) {

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // Runs on every recomposition of content, writing the same title string each time.
        stateToolbarTitle.value = getString(R.string.payment_cards)
        BindPageToComposable(
            stateHandler = data.stateHandler,
        ) { pageData ->
            val dialogUiState = remember(pageData.dialogState) {
                // Keyed on dialogState, so the dialog UI state and its callbacks are rebuilt only
                // when the dialog state changes, not on every recomposition; a null dialogState
                // gives a null uiState.
                pageData.dialogUiState()
            }
            customDialog(
                uiState = dialogUiState,
                content = {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            bottom = lazyColumnBottomContentPadding()
                        ),
                    ) {
                        // An empty list gets one message item keyed by the string resource id, and
                        // the items call below then adds nothing because its count is zero.
                        if (pageData.cards.isEmpty()) {
                            item(key = R.string.no_payment_cards) {
                                NoCardsText()
                            }
                        }

                        val cards = pageData.cards
                        // Keying rows by card id keeps each row's Compose state with its card when
                        // cards are removed; LazyColumn rejects duplicate keys, so ids must be
                        // unique within the list.
                        items(
                            count = cards.size,
                            key = { index -> cards[index].id },
                        ) { index ->
                            val card = cards[index]

                            // The lambda captures this row's card, so a tap dispatches DeleteCard
                            // for that card and not for whatever card later sits at the same
                            // index.
                            PaymentCard(
                                card = card,
                                onDeleteClicked = {
                                    data.dispatch(PaymentCardsAction.DeleteCard(card))
                                }
                            )
                        }
                    }
                },
            )
        }
    }

    // Shown in place of the rows when there are no cards: centred and padded on every side.
    @Composable
    fun NoCardsText() {
        Text(
            text = stringResource(id = R.string.no_payment_cards),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(dimensionResource(R.dimen.padding_horizontal)),
            color = MaterialTheme.colors.contentTertiary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
    }

    // One card row, with a text column on the left and a delete button on the right.
    @Composable
    fun PaymentCard(
        card: PaymentCardItem,
        onDeleteClicked: () -> Unit,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    horizontal = dimensionResource(R.dimen.padding_horizontal),
                    vertical = dimensionResource(R.dimen.padding_vertical)
                ),
        ) {
            // weight(1f) gives the text column all the width the delete button leaves free, so
            // long brand names wrap instead of pushing the button off the row.
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .weight(1f),
            ) {
                // With a null brand the title line is skipped, and the number line becomes the top
                // line, still keeping its small top padding.
                card.brand?.let { title ->
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        text = title,
                        color = MaterialTheme.colors.contentPrimary,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.subtitle1,
                    )
                }

                // The spread of a one-element array passes last4 as the only format argument of
                // payment_card_number.
                Text(
                    modifier = Modifier.fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = dimensionResource(R.dimen.padding_small)),
                    text = stringResource(
                        id = R.string.payment_card_number,
                        formatArgs = *arrayOf(card.last4)
                    ),
                    color = MaterialTheme.colors.contentSecondary,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.body2,
                )
            }

            IconButton(
                onClick = { onDeleteClicked() },
            ) {
                // With a null contentDescription, accessibility services get no spoken label for
                // this button.
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                )
            }
        }
    }

    // Turns the pending dialog state into the removal dialog's UI state, or into null when no
    // dialog is pending.
    private fun PaymentsCardsState.dialogUiState(): AlertDialogUiState? {
        return dialogState?.let {
            it.createRemoveCardDialog(
                resources = resources,
                onConfirm = {
                    data.dispatch(PaymentCardsAction.DialogAction.Confirm(dialogState!!.card))
                },
                onDismiss = {
                    data.dispatch(PaymentCardsAction.DialogAction.Dismiss)
                }
            )
        }
    }
}
