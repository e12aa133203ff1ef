/*
 * Creates media players by reflection from a configurable class, with ProxyMediaPlayer as the
 * default. setPlayerClass affects only players created after it is called.
 */
package player.holder

import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer
import com.talnemex.utils.TvLog

object PlayerProvider {

    private var playerClass: Class<out ProxyMediaPlayer> = ProxyMediaPlayer::class.java

    @JvmStatic
    fun createPlayer(): ProxyMediaPlayer = try {
        // Any exception, such as a class with no public no-argument constructor, is logged, and a
        // plain ProxyMediaPlayer is returned instead.
        playerClass.newInstance()!!
    } catch (e: Exception) {
        TvLog.errorWithThrowable(this, e)
        ProxyMediaPlayer()
    }

    @JvmStatic
    fun setPlayerClass(playerClass: Class<out ProxyMediaPlayer>) {
        this.playerClass = playerClass
    }

}
