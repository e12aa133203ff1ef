/*
 * Forwards each analytic event it handles to AppMetrica under the event's tag, with its attributes
 * as parameters, after writing a debug log line.
 */
package analytics2

import android.content.Context
import com.talnemex.analytics.AnalyticEvent
import com.talnemex.analytics.AnalyticEventReceiver
import com.talnemex.utils.TvLog
import com.yandex.metrica.YandexMetrica

internal class AppMetricaEventReporter : AnalyticEventReceiver() {
    override fun handleEvent(context: Context, event: AnalyticEvent) {
        TvLog.debug("AppMetrica", "reportEvent(${event.tag}, ${event.attributes})")
        // The cast checks only that attributes is a Map; its key and value types are not checked
        // at runtime.
        YandexMetrica.reportEvent(event.tag, event.attributes as Map<String, Any?>)
    }
}
