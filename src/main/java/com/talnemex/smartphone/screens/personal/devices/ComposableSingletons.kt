/*
 * Keeps two lambdas as fields of a Kotlin object, so each is built once and then shared.
 * itemLambda takes a scope argument it never uses, reads the headerTitle string and the
 * headerPadding dimension through the resource helpers, and passes them to TextKt.b. iconLambda
 * reads the itemIcon painter and tints it with ColorUtilsKt.iconColor. Both lambdas have the same
 * shape: a check on the changed bits can end the call early through composer.C(), and otherwise
 * the body is wrapped in j_2 calls that run only when j_2.I() returns true.
 */
package com.talnemex.smartphone.screens.personal.devices

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.material.j0_2
import androidx.compose.runtime.h_2
import androidx.compose.runtime.internal.b_2
import androidx.compose.runtime.j_2
import androidx.compose.ui.g_2
import androidx.compose.ui.text.font.x_2
import com.talnemex.common.utils.ColorUtilsKt
import res.DimenRes
import res.DrawableRes
import res.StringRes
import resources.DimensionResources
import resources.PainterResources
import resources.StringResources

internal object ComposableSingletons {
    /**
     * The lambda is created with key -1688579194, and the same key appears again in the j_2.U call
     * below.
     */
    val itemLambda: Function3<androidx.compose.foundation.lazy.b_2, h_2, Int, Unit> = b_2.c(
        -1688579194,
        false
    ) { itemScope: androidx.compose.foundation.lazy.b_2, composer: h_2, changed: Int ->
        // Skip recomposition when no inputs changed
        if (changed and 0x51 == 16 && composer.t()) {
            // This is reached only when changed and 0x51 equals 16, meaning that of the bits 0x01,
            // 0x10 and 0x40 only 0x10 is set, and composer.t() is true; the body is then not run.
            composer.C()
        } else {
            // j_2.U runs only while j_2.I() is true, and j_2.I() is checked again before the
            // matching j_2.T at the end.
            if (j_2.I()) {
                j_2.U(
                    -1688579194,
                    changed,
                    -1,
                    "com.talnemex.smartphone.screens.personal.devices.ComposableSingletons\$DevicesFragmentKt.lambda-1.<anonymous> (DevicesFragment.kt:157)"
                )
            }
            // The text and the padding are resolved through composer on every run of the body,
            // while the other zero, null and false arguments are fixed.
            TextKt.b(
                StringResources.stringResource(StringRes.headerTitle, composer, 0),
                PaddingKt.i(
                    g_2.a,
                    DimensionResources.dimensionResource(DimenRes.headerPadding, composer, 0)
                ),
                0L,
                0L,
                null,
                x_2.b.d(),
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
                j0_2.a.c(composer, j0_2.b).b(),
                composer,
                196608,
                0,
                65500
            )
            if (j_2.I()) {
                j_2.T()
            }
        }
    }

    val iconLambda: Function2<h_2, Int, Unit> =
        b_2.c(607139228, false) { composer: h_2, changed: Int ->
            // Skip recomposition when no inputs changed
            if (changed and 0xB == 2 && composer.t()) {
                // Here the test is changed and 0xB equal to 2, so changed = 2 can skip the body,
                // while changed = 3 always runs it.
                composer.C()
            } else {
                if (j_2.I()) {
                    j_2.U(
                        607139228,
                        changed,
                        -1,
                        "com.talnemex.smartphone.screens.personal.devices.ComposableSingletons\$DevicesFragmentKt.lambda-2.<anonymous> (DevicesFragment.kt:250)"
                    )
                }
                // The second argument is null, and the tint comes from ColorUtilsKt.iconColor
                // applied to a value read from j0_2.a.
                IconKt.a(
                    PainterResources.painterResource(
                        DrawableRes.itemIcon,
                        composer,
                        0
                    ),
                    null,
                    null,
                    ColorUtilsKt.iconColor(j0_2.a.a(composer, j0_2.b), composer, 0),
                    composer,
                    56,
                    4
                )
                if (j_2.I()) {
                    j_2.T()
                }
            }
        }
}
