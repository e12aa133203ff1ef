package devitems

import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import com.talnemex.smartphone.R
import com.talnemex.common.player.PlayerController

/**
 * The player in use (its type's name) and its render mode.
 */
class PlayerInfoItem : DevItem(R.string.dev_player_info) {
    override fun value(): String =
        PlayerUtils.getCurrentPlayerName() + ", render " + PlayerUtils.getPlayerRender()
}

/**
 * The state of the app's player.
 */
class PlayerStateItem : DevItem(R.string.dev_player_state) {
    override fun value(): String = PlayerController.playerStateFlow.value.toString()
}

/**
 * The player's info level.
 */
class PlayerMetricsItem : DevItem(R.string.dev_player_metrics) {
    override fun value(): String = "info " + PlayerUtils.getPlayerInfo()
}
