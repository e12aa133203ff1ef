package widgets

import com.google.android.material.progressindicator.LinearProgressIndicator
import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.Progress

/**
 * Shows a progress on a linear indicator: a static one as its share, a dynamic one as the share of
 * its interval already elapsed by server time, clamped to 0..1.
 */
fun LinearProgressIndicator.bindProgress(progress: Progress) {
    val share = when (progress) {
        is Progress.Static -> progress.progressPercent
        is Progress.Dynamic -> with(progress.interval) {
            ((ManagerHolder.ntp.currentTimeMillis() - start.time).toFloat() / (end.time - start.time)).coerceIn(0f, 1f)
        }
    }
    max = 100
    setProgressCompat((share * 100).toInt(), false)
}
