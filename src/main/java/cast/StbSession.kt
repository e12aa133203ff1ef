package cast

import android.content.Context
import android.os.Bundle
import app.R
import com.talnemex.common.TvApplication
import com.talnemex.utils.TvLog
import cast.framework.o_2

/**
 * The constructor arguments go straight to o_2 unchanged.
 */
class StbSession(applicationContext: Context, category: String, sessionId: String) : o_2(applicationContext, category, sessionId) {

    private val sessionName = TvApplication.instance.getString(R.string.M3)

    override fun a(ended: Boolean) {
        // The ended flag is only logged; g gets 0 whichever way the session ended.
        TvLog.verboseArgs(this, "StbSession, end", ended)
        g(0)
    }

    override fun l(routeInfoExtra: Bundle) {
        // The route info bundle is ignored.
        h(false)
    }

    override fun m(routeInfoExtra: Bundle) {
        // Every session passes this same constant, whatever the route info holds.
        i(SESSION_KEY)
    }

    companion object {
        private const val SESSION_KEY = "stb_session.id"
    }
}
