/*
 * Delegates to the activity's moveToBackIfPip from a suspending call.
 */
package com.talnemex.smartphone.screens.main

class MoveToBackAction(
    private val activity: MainActivity,
) {
    suspend fun run() {
        activity.moveToBackIfPip()
    }
}
