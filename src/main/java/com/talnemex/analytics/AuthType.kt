/*
 * Sign-in methods, each carrying the lowercase string reported in auth events; toString returns
 * it.
 */
package com.talnemex.analytics

enum class AuthType(val value: String) {
    MSISDN("msisdn"),
    VK("vk"),
    FACEBOOK("facebook"),
    EMAIL("email"),
    OPERATOR("operator"),
    SOCIAL("social"),
    INTERNAL("internal");

    override fun toString() = value
}
