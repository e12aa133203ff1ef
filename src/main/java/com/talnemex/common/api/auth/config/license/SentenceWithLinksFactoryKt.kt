/*
 * Adds conditional link steps to the SentenceWithLinks builder. When a link is skipped, the same
 * builder is returned, so the chain continues.
 */
@file:JvmName("SentenceWithLinksFactoryKt")

package com.talnemex.common.api.auth.config.license

import androidx.annotation.StringRes

fun SentenceWithLinks.Builder.addLinkIf(@StringRes stringResId: Int,
                                        hrefString: String,
                                        condition: Boolean) = if (condition) addLink(stringResId, hrefString) else this

/**
 * A blank or whitespace-only href adds no link, as with an empty privacy path.
 */
fun SentenceWithLinks.Builder.addLinkIfNotBlank(@StringRes stringResId: Int,
                                                hrefString: String) = addLinkIf(stringResId, hrefString, hrefString.isNotBlank())
