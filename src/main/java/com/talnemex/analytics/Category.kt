package com.talnemex.analytics

/**
 * Event categories. value is private, so callers see the lowercase string only through toString.
 */
enum class Category(private val value: String) {
    AUTH("auth"),
    PAYMENT("payment"),
    CONTENT("content"),
    NAVIGATION("navigation"),
    ADVERTISEMENT("advertisement"),
    STORY("story"),
    PUSH("push");

    override fun toString() = value
}
