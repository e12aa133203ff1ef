/*
 * Outer composable for the availability area that wraps RenderAvailabilityContent in MdcTheme, so
 * the button renders under the theme adapter. It passes its five captured values on unchanged. Its
 * skip check and tracing follow the same pattern as the content's, each with its own trace key.
 */
package com.talnemex.smartphone.screens.contentDetails

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.ui.binding.PlayerScreenBinding2
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.accessability.WatchAvailabilityState

internal class RenderAvailabilityTheme(
    private val fragment: VodContentDetailsFragment,
    private val availability: WatchAvailabilityState,
    private val identity: ContentIdentity,
    private val watchedBefore: Boolean,
    private val thisWith: PlayerScreenBinding2?,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int): Unit {
        // The skip rule matches RenderAvailabilityContent: the body is skipped only when changed
        // masked with 11 equals 2 and the composer is skipping.
        if (((changed.and(11)).xor(2) != 0 || composer.skipping.not())) {
            if (isTraceInProgress()) {
                // The label string is used only for tracing and does not change behaviour.
                traceEventStart(
                    1798286129,
                    changed,
                    -1,
                    "com.talnemex.smartphone.screens.contentDetails.VodContentDetailsFragment.renderAvailabilityState.<anonymous>.<anonymous>.<anonymous> (VodContentDetailsFragment.kt:574)"
                )
            }
            // The inner lambda is registered under key -1790043999, which is the number
            // RenderAvailabilityContent reports when tracing, and the true argument marks it as
            // tracked. A new content object is passed on every run.
            MdcTheme(
                null,
                false,
                false,
                false,
                false,
                false,
                composableLambda(
                    composer,
                    -1790043999,
                    true,
                    RenderAvailabilityContent(fragment, availability, identity, watchedBefore, thisWith)
                ),
                composer,
                1572864,
                63
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When this body is skipped, MdcTheme and the content inside it are not run.
            composer.skipToGroupEnd()
        }
    }
}
