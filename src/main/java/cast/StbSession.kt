package cast

import android.content.Context
import android.os.Bundle
import app.R
import com.talnemex.common.TvApplication
import com.talnemex.utils.TvLog
import com.google.android.gms.cast.framework.Session

/**
 * The constructor arguments go straight to Session unchanged.
 */
class StbSession(applicationContext: Context, category: String, sessionId: String?) : Session(applicationContext, category, sessionId) {

    private val sessionName = TvApplication.instance.getString(R.string.M3)

    override fun end(ended: Boolean) {
        // The ended flag is only logged; notifySessionEnded gets 0 whichever way the session ended.
        TvLog.verboseArgs(this, "StbSession, end", ended)
        notifySessionEnded(0)
    }

    override fun resume(routeInfoExtra: Bundle?) {
        // The route info bundle is ignored.
        notifySessionResumed(false)
    }

    override fun start(routeInfoExtra: Bundle?) {
        // Every session passes this same constant, whatever the route info holds.
        notifySessionStarted(SESSION_KEY)
    }

    companion object {
        private const val SESSION_KEY = "stb_session.id"
    }
}
