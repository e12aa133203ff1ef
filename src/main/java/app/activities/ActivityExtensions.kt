/*
 * Finishes an activity only when it is not already finishing.
 */
package app.activities

import android.app.Activity

fun Activity.finishActivity() {
    if (!isFinishing) {
        finish()
    }
}
