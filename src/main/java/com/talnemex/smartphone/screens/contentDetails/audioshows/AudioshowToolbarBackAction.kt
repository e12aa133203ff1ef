/*
 * Toolbar back action that calls the fragment's onBackPressed callback when invoked.
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

internal class AudioshowToolbarBackAction(private val fragment: AudioshowDetailsFragment) : Function0<Unit> {
    override operator fun invoke() {
        this.fragment.onBackPressed.invoke()
    }

}
