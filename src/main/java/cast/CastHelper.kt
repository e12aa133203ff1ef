package cast

import android.content.Context
import android.view.Menu
import com.talnemex.common.TvApplication
import com.talnemex.utils.TvLog
import cast.framework.a_2
import cast.framework.b_2

object CastHelper {
    /**
     * Any exception is logged and turned into null, so callers must handle having no session.
     */
    fun createSession(context: Context = TvApplication.instance): b_2? =
        try {
            b_2.e(context)
        } catch (e: Exception) {
            TvLog.errorWithThrowable(this, e)
            null
        }

    /**
     * Failures are only logged; the menu is then left without the cast button.
     */
    fun addCastButton(context: Context = TvApplication.instance, menu: Menu, i: Int) {
        try {
            a_2.a(context, menu, i)
        } catch (e: Exception) {
            TvLog.errorWithThrowable(this, e)
        }
    }
}
