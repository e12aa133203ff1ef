/*
 * Turns a broadcast into an AppMetrica event. The "act" extra names the event, and "cat", "labl"
 * and "val" form its parameters as a one-entry nested map: category to (action to value).
 */
package analytics2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.utils.TvLog
import com.yandex.metrica.YandexMetrica

class AppMetricaActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val category = intent.getStringExtra("cat")
        val action = intent.getStringExtra("labl")
        val value = intent.getLongExtra("val", 0)
        val params = mapOf(category to mapOf(action to value))
        // Nothing is reported without "act". A missing "cat" or "labl" becomes a null key, and a
        // missing "val" becomes 0.
        intent.getStringExtra("act")?.let {
            TvLog.debug("AppMetrica", "reportAction($it, $params)")
            YandexMetrica.reportEvent(it, params)
        }
    }
}
