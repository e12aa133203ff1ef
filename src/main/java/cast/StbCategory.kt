/*
 * Provides Cast sessions under the fixed category "stb_category". Every session it creates is an
 * StbSession, and it reports its sessions as recoverable.
 */
package cast

import android.content.Context
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionProvider

class StbCategory(applicationContext: Context) : SessionProvider(applicationContext, category) {

    override fun isSessionRecoverable() = true

    override fun createSession(sessionId: String?): Session = StbSession(context, getCategory(), sessionId)

    companion object {
        private const val category = "stb_category"
    }
}
