package app.player.surface

/**
 * A media source that the ivi player plays: TalneMexMediaPlayerNative hands it to the ivi player
 * class when one is registered, and to its usual delegate otherwise.
 */
open class IviSource(
    uri: String,
    id: String,
    seekPositionMs: Int = 0,
) : MediaSource(uri = uri, seekPositionMs = seekPositionMs, id = id)
