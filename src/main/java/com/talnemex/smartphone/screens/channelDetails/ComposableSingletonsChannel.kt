/*
 * Holds two composable lambdas, each built once through b_2.c with a fixed integer key. That key
 * is passed again to j_2.U together with a name string. Each lambda first tests its changed
 * bitmask and may return early when composer.t() is true. When j_2.I() is true, each lambda calls
 * j_2.U before its body and j_2.T after it.
 */
package com.talnemex.smartphone.screens.channelDetails

import androidx.compose.foundation.layout.g_2
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.j0_2
import androidx.compose.runtime.h_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.internal.b_2
import com.talnemex.common.utils.ColorUtilsKt

/**
 * Cached composable lambdas used by the channel screen.
 **/
object ComposableSingletonsChannel {
    /**
     * With mask 0x51, the early return is considered only when bit 4 of changed is set and bits 0
     * and 6 are clear. For example, changed 16 gives 16 and may skip, while 17 gives 17 and runs.
     */
    val lambda1: Function3<g_2, h_2, Int, Unit> = b_2.c(-507186718,
        false,
        { scope: g_2, composer: h_2, changed: Int ->
            if ((changed and 0x51) == 16) {
                if (composer.t()){
                    composer.C()
                    return@c
                }
            }
            if (j_2.I()) {
                j_2.U(
                    -507186718,
                    changed,
                    -1,
                    "com.talnemex.smartphone.screens.channelDetails.ComposableSingletons${'$'}ChannelKt.lambda-1.<anonymous> (Channel.kt:242)"
                )
            }
            if (j_2.I()) {
                j_2.T()
            }
        }) as Function3<g_2, h_2, Int, Unit>
    /**
     * The mask here is 0xb. Changed 2 or 6 both give 2 and may skip, while 3 gives 3 and always
     * runs the body.
     */
    val lambda2: Function2<h_2, Int, Unit> = b_2.c(-2113541616,
        false,
        { composer: h_2, changed: Int ->
            if ((changed and 0xb) == 2) {
                if (composer.t()){
                    composer.C()
                    return@c
                }
            }
            if (j_2.I()) {
                j_2.U(
                    -2113541616,
                    changed,
                    -1,
                    "com.talnemex.smartphone.screens.channelDetails.ComposableSingletons${'$'}ChannelKt.lambda-2.<anonymous> (Channel.kt:506)"
                )
            }
            // The second-to-last argument shifts TabRowDefaults.e up by 9 bits and sets bits 4 and
            // 5 through 0x30. The first argument is null and the last is 1.
            TabRowDefaults.a.a(
                null,
                v0.i_2.l(1.0f),
                ColorUtilsKt.c(
                    j0_2.a.a(
                        composer,
                        j0_2.b
                    ),
                    composer,
                    0
                ),
                composer,
                TabRowDefaults.e shl 9 or 0x30,
                1
            )
            // j_2.I() is called again rather than reused, so U and T pair up only if it returns
            // the same value both times.
            if (j_2.I()) {
                j_2.T()
            }
        }) as Function2<h_2, Int, Unit>
}
