package cast

import android.content.Context
import cast.framework.o_2
import cast.framework.r_2

/**
 * Registered under the fixed "stb_category" name; each session it creates is an StbSession.
 */
class StbCategory(applicationContext: Context) : r_2(applicationContext, category) {

    /**
     * Always true, whatever the state.
     */
    override fun d() = true

    override fun a(sessionId: String): o_2 = StbSession(c(), b(), sessionId)

    companion object {
        private const val category = "stb_category"
    }
}
