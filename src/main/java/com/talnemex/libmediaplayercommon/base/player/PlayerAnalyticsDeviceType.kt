package com.talnemex.libmediaplayercommon.base.player

/**
 * The device type reported in player analytics; each constant carries the string sent.
 */
enum class PlayerAnalyticsDeviceType(val value: String) {
    MOBILE("mobile"),
    TABLET("tablet"),
    STB("stb"),
    SMARTTV("smarttv"),
    OTHER("other")
}
