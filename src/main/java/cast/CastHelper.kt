/*
 * Wraps Cast framework setup so any exception is logged and swallowed. createSession then returns
 * null instead of the shared CastContext, and addCastButton leaves the menu unchanged.
 */
package cast

import android.content.Context
import android.view.Menu
import com.talnemex.common.TvApplication
import com.talnemex.utils.TvLog
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext

object CastHelper {
    fun createSession(context: Context = TvApplication.instance): CastContext? =
        try {
            CastContext.getSharedInstance(context)
        } catch (e: Exception) {
            TvLog.errorWithThrowable(this, e)
            null
        }

    /**
     * i is passed on as the resource id of the menu item that becomes the route button.
     */
    fun addCastButton(context: Context = TvApplication.instance, menu: Menu, i: Int) {
        try {
            CastButtonFactory.setUpMediaRouteButton(context, menu, i)
        } catch (e: Exception) {
            TvLog.errorWithThrowable(this, e)
        }
    }
}
