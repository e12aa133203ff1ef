/*
 * User kinds, each holding a private string value unreadable outside.
 */
package com.talnemex.player.analytics.v2.data

enum class PlayerAnalyticsUserType(private val value: String) {

    REGISTERED("registered"),
    TRIAL("trial"),
    PAID("paid"),
    ANONYMOUS("anonymous")

}
