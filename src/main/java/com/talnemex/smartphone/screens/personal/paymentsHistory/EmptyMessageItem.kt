package com.talnemex.smartphone.screens.personal.paymentsHistory

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import com.talnemex.common.utils.resolveColor
import o0.f_2
import o0.h_2
import resources.DimenRes
import resources.StringRes

object EmptyMessageItem : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        var currentChanged = changed
        // Bits 1-3 describe the item scope; when the caller left them unset the composer decides
        // whether the scope changed.
        if ((changed and 14) == 0) {
            currentChanged =
                currentChanged or if (composer.S(scope)) 4 else 2
        }
        if ((currentChanged and 91) == 18 && composer.t()) {
            composer.C()
        } else {
            if (ComposerKt.I()) {
                ComposerKt.traceEventStart(-25801098, currentChanged, -1, "com.talnemex.common.utils.itemIf.<anonymous> (ComposeUtils.kt:159)")
            }
            // This replaceable group must be closed by the matching end call before tracing stops,
            // or the slot table gets out of step.
            composer.e(-2054135137)
            val message = h_2.a(StringRes.payments_history_empty, composer, 0)
            // Fills the width, wraps height, and pads by the shared horizontal and vertical
            // dimensions, the same insets as a payment row.
            val modifier =
                PaddingKt.j(
                    SizeKt.w(SizeKt.h(Modifier.a, 0.0f, 1, null), null, false, 3, null),
                    f_2.b(DimenRes.horizontal_padding, composer, 0),
                    f_2.b(DimenRes.vertical_padding, composer, 0),
                )
            val theme = MaterialTheme.a
            val stable = MaterialTheme.b
            val style = theme.c(composer, stable).b()
            TextKt.b(
                message,
                modifier,
                theme.a(composer, stable).resolveColor(composer, 0),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                style,
                composer,
                0,
                0,
                65528,
            )
            composer.P()
            if (ComposerKt.I()) {
                ComposerKt.T()
            }
        }
    }
}
