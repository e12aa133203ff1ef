/*
 * Shows a product and its subscription plans as a list, and lets the user pick a plan from the
 * list or from a detail bottom sheet. The view model is built from the fragment's argument bundle,
 * and it also acts as the subscribe handler for the subscribe flow. Each content state from the
 * view model becomes the list items. A single Compose state, dialogState, holds whichever dialog
 * is showing. The subscribe flow, the plan bottom sheet and the screen's active state all write to
 * it, and the Compose view draws it.
 */
package com.talnemex.smartphone.screens.payments.productPlans

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.features.products.PlansStatus
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.utils.iconTint
import com.talnemex.common.utils.textPrimary
import com.talnemex.common.utils.textSecondary
import com.talnemex.difflist.DiffAdapter
import com.talnemex.smartphone.databinding.FragmentProductPlansBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.common.BottomSheetUiState
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.customDialog
import com.talnemex.smartphone.screens.payments.base.ISubscribeFragment
import com.talnemex.smartphone.util.htmlToAnnotatedString
import com.talnemex.smartphone.util.view.attachBottomContentPaddingToRecyclerView
import holders.PlanViewHolder
import holders.ProductViewHolder
import res.DimenRes
import res.DrawableRes
import res.LayoutIds
import res.StringRes
import kotlinx.coroutines.flow.map
import toothpick.ktp.KTP
import app.recyclerview.disableItemAnimations

/**
 * The factory lambda reads productId and promoCode from the argument bundle and gives the view
 * model its own Toothpick sub-scope under the root scope.
 */
class ProductPlansFragment : MvvmDiFragment<FragmentProductPlansBinding, ProductPlansViewModel>(
    FragmentProductPlansBinding::inflate,
    ProductPlansViewModel::class,
    { bundle ->
        ProductPlansViewModel(
            productIdentity = ProductPlansFragmentArgs.fromBundle(bundle).productId,
            promoCode = ProductPlansFragmentArgs.fromBundle(bundle).promoCode,
            scope = KTP.openRootScope().openSubScope(ProductPlansFragment::javaClass)
        )
    }
), ISubscribeFragment {

    // Exposing viewModel here lets the ISubscribeFragment subscribe logic act on the same object
    // that owns the plan state.
    override val subscribeHandler: ISubscribeHandler
        get() = viewModel

    // Used here only for the analytics resource type and id passed to collectSubscribeFlows; the
    // view model reads the product and promo code from the bundle itself.
    val navArgs: ProductPlansFragmentArgs by navArgs()

    // Shared by the subscribe flow, the detail sheet and the inactive-screen check; setting it to
    // null removes any dialog from the Compose view.
    private val dialogState = mutableStateOf<UiState?>(null)

    override val shouldApplyInsets: Boolean get() = true

    /** Whether this screen is in front (resumed); an open plan sheet closes when it is not. */
    private val isScreenActive get() = lifecycle.currentStateFlow.map { it.isAtLeast(Lifecycle.State.RESUMED) }

    // A product row opens the product details screen by id. A plan row can either select the plan
    // or open its detail sheet.
    private val adapter = DiffAdapter.create {
        register<Purchasable.Product>(LayoutIds.ItemListProduct) {
            ProductViewHolder(it) { productIdentity ->
                findNavController().navigate(
                    ProductPlansFragmentDirections.actionProductPlansToProductDetails(productIdentity.id)
                )
            }
        }
        register<PlanToStatus<PlanItem.Subscription>>(LayoutIds.ItemListPlan) {
            PlanViewHolder(binding = it,
                onPlanClick = { plan -> viewModel.selectPlan(plan) },
                onDetailClick = { plan -> displayDetailBottomSheetDialog(plan) })
        }
    }

    // Sets up the toolbar, the list and the Compose host. The adapter is attached later, once
    // content arrives.
    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)

        with(binding) {
            toolbar.title = resources.getString(StringRes.your_tariff)
            toolbar.setNavigationOnClickListener { navigateBack() }

            list.apply {
                layoutManager = LinearLayoutManager(context)
                attachBottomContentPaddingToRecyclerView()
                disableItemAnimations()
            }

            // Because dialogState is Compose state, every assignment to it recomposes this content
            // and shows, swaps or hides the dialog.
            composeView.setContent {
                MdcTheme {
                    customDialog(dialogState.value) {}
                }
            }
        }
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        // Subscribe dialogs are routed into dialogState so that they share the one Compose host
        // with the plan sheet.
        collectSubscribeFlows({ dialogState.value = it }, navArgs.analyticResourceType, navArgs.analyticResourceId)
        binding.pageStateView.bindToLifecycle(viewLifecycleOwner, viewModel.stateHandler)
        viewModel.stateHandler.contentFlow.collectWhenResumed { state ->
            val status = state.status

            // When the plan status returns to Idle, the subscribe flow's cancel handling runs.
            if (state.status is PlansStatus.Idle) onSubscribeCancel()
            // The product header, then every plan or only the selected one, depending on the status.
            adapter.submitItems(
                listOfNotNull(
                    state.product,
                    *((status as? PlansStatus.Available)?.let {
                        // Example: a product with 3 plans in the Available state gives 4 items,
                        // the product and 3 plans flagged false. A Pending state gives the product
                        // plus only the plan whose id matches, flagged true, or just the product
                        // if no id matches. Any other status gives the product alone.
                        state.product.plans.map { PlanToStatus(it, false) }.toTypedArray()
                    } ?: emptyArray()),
                    (status as? PlansStatus.Pending)?.let { selected ->
                        state.product.plans.find { it.id == selected.planId }?.let { PlanToStatus(it, true) }
                    }
                )
            )
            // The adapter is attached only after the first submitItems. The identity check leaves
            // later emissions to update the existing adapter instead of assigning it again.
            if (binding.list.adapter !== adapter) {
                binding.list.adapter = adapter
            }
            // Hide an open bottom sheet once the screen becomes inactive.
            isScreenActive.collectWhenResumed { active ->
                if (!active && dialogState.value is BottomSheetUiState) {
                    // Only a bottom sheet is cleared. Other dialogs, such as those from the
                    // subscribe flow, stay when the screen goes inactive.
                    dialogState.value = null
                }
            }
        }
    }

    // Builds the plan detail sheet and places it in dialogState, which replaces any dialog that is
    // showing.
    private fun displayDetailBottomSheetDialog(plan: PlanItem) {
        // Non-subscription plans open no sheet.
        if (plan !is PlanItem.Subscription) return
        // Only the top corners are rounded, to match a sheet that rises from the bottom edge.
        val shape = RoundedCornerShape(
            topStart = 20.dp,
            topEnd = 20.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        )
        // The dismiss callback and the close icon both clear dialogState, so either one removes
        // the sheet.
        dialogState.value = BottomSheetUiState({ dialogState.value = null }, true, true, shape) {
            Box {
                Icon(
                    painter = painterResource(DrawableRes.icClose),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(dimensionResource(DimenRes.marginMedium))
                        .size(24.dp)
                        .align(Alignment.TopEnd)
                        .clickable { dialogState.value = null },
                    tint = MaterialTheme.colors.iconTint
                )
                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = dimensionResource(DimenRes.dialogPaddingHorizontal),
                            vertical = dimensionResource(DimenRes.dialogPaddingVertical)
                        )
                        .align(Alignment.TopStart)
                ) {
                    Text(
                        style = MaterialTheme.typography.h6,
                        fontWeight = FontWeight.Bold,
                        text = plan.priceDescription(resources),
                        color = MaterialTheme.colors.textPrimary
                    )
                    // The trial line appears only when the plan has a trial period to describe.
                    plan.describeTrialPeriod(resources)?.let {
                        Text(
                            modifier = Modifier.padding(bottom = dimensionResource(DimenRes.marginMedium)),
                            text = it,
                            style = MaterialTheme.typography.body2,
                            color = MaterialTheme.colors.textSecondary
                        )
                    }
                    // Plans without an HTML description skip this block; otherwise the HTML is
                    // converted into styled text.
                    plan.descriptionHtml?.let {
                        Text(
                            modifier = Modifier.padding(bottom = dimensionResource(DimenRes.descriptionMarginBottom)),
                            text = it.htmlToAnnotatedString(),
                            style = MaterialTheme.typography.body1,
                            color = MaterialTheme.colors.textPrimary
                        )
                    }
                    // Calls the same selectPlan as tapping the plan row. The sheet stays in
                    // dialogState until it is dismissed, replaced or cleared when the screen goes
                    // inactive.
                    Button(
                        onClick = { viewModel.selectPlan(plan) },
                        modifier = Modifier
                            .height(48.dp)
                            .fillMaxWidth()
                            .clip(CircleShape),
                        content = { Text(stringResource(StringRes.subscribe)) }
                    )
                }
            }
        }
    }
}
