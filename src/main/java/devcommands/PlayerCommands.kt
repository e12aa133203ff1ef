package devcommands

import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils

/**
 * "#prender N": the player's render mode (PlayerUtils.setPlayerRender); without N it shows the one set.
 */
class PlayerRenderCommand : CommandAction {
    override fun execute(params: String?) {
        params?.trim()?.toIntOrNull()?.let { PlayerUtils.setPlayerRender(it) }
        devToast("Player render: ${PlayerUtils.getPlayerRender()}")
    }
}

/**
 * "#pinfo N": the player's info overlay level (PlayerUtils.setPlayerInfo); without N it shows the one set.
 */
class PlayerInfoCommand : CommandAction {
    override fun execute(params: String?) {
        params?.trim()?.toIntOrNull()?.let { PlayerUtils.setPlayerInfo(it) }
        devToast("Player info: ${PlayerUtils.getPlayerInfo()}")
    }
}

/**
 * "#setp N": the player type (0 system, 9 exo, 10 ivi: PlayerUtils.setPlayerType); without N it shows the one in use.
 */
class SetPlayerCommand : CommandAction {
    override fun execute(params: String?) {
        params?.trim()?.toIntOrNull()?.let { PlayerUtils.setPlayerType(it) }
        devToast("Player: ${PlayerUtils.getCurrentPlayerName()}")
    }
}

/**
 * "#proxy host:port": the player's proxy (PlayerUtils.setPlayerProxy); empty clears it.
 */
class ProxyCommand : CommandAction {
    override fun execute(params: String?) {
        PlayerUtils.setPlayerProxy(params.orEmpty().trim())
        devToast("Proxy: ${params.orEmpty().trim()}")
    }
}
