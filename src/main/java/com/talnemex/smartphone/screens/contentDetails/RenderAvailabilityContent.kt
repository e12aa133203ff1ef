/*
 * Composable body for the availability button. It reads resources from the composition's
 * LocalContext and reads the autoplay, promo code and source name values from the fragment's view
 * model. It then passes these, with a new click action, to WatchAvailabilityButtonHandler.
 * RenderAvailabilityTheme creates this class inside MdcTheme under the key -1790043999, which is
 * also the key this body reports when tracing.
 */
package com.talnemex.smartphone.screens.contentDetails

import android.content.res.Resources
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.platform.LocalContext
import app.ui.binding.PlayerScreenBinding2
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.features.contentDetails.ContentDetailsViewModel
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.smartphone.util.composables.WatchAvailabilityButtonHandler

/**
 * The five constructor values come unchanged from RenderAvailabilityTheme and are only read here.
 */
internal class RenderAvailabilityContent(
    private val fragment: VodContentDetailsFragment,
    private val availability: WatchAvailabilityState,
    private val identity: ContentIdentity,
    private val watchedBefore: Boolean,
    private val thisWith: PlayerScreenBinding2?,
) : Function2<Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, changed: Int): Unit {
        // The body is skipped only when changed masked with 11 equals exactly 2 and the composer
        // is skipping. For example, changed = 2 gives 2 xor 2 = 0, so the result depends on
        // skipping, while changed = 0 gives 2 and the body always runs.
        if (((changed.and(11)).xor(2) != 0 || composer.skipping.not())) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1790043999,
                    changed,
                    -1,
                    "com.talnemex.smartphone.screens.contentDetails.VodContentDetailsFragment.renderAvailabilityState.<anonymous>.<anonymous>.<anonymous>.<anonymous> (VodContentDetailsFragment.kt:575)"
                )
            }
            // The resources are captured here so the dialog action can build its dialog state
            // later, when it is clicked.
            val resources: Resources =
                composer.consume(LocalContext)
                    .resources
            // The view model values are read again on every run that is not skipped, so the button
            // gets their current values.
            val viewModel: ContentDetailsViewModel = fragment.getViewModel()
            val autoPlay: Boolean = viewModel.getAutoplay()
            val promocodeItem: PromoCodeItem? = viewModel.getPromoCodeItem()
            val sourceAlias: String? = viewModel.getSourceName()
            // A new RenderAvailabilityDialogAction is built on each run and captures this run's
            // resources and binding.
            WatchAvailabilityButtonHandler(
                viewModel,
                availability,
                identity,
                autoPlay,
                null,
                RenderAvailabilityDialogAction(availability, thisWith, fragment, resources, identity),
                promocodeItem,
                sourceAlias,
                watchedBefore,
                `ComposableSingletons$VodContentDetailsFragmentKt`.INSTANCE.getAvailabilityContent(),
                composer,
                (PromoCodeItem.`$stable` shl 18) or 0x30006000,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When the body is skipped, none of the view model reads above happen.
            composer.skipToGroupEnd()
        }
    }
}
