/*
 * Builds web links as domain/type/id, taking the domain from the global config's main site URL,
 * stripped of any query string and trailing slashes.
 */
package com.talnemex.common.content.sharing

import com.talnemex.common.configs.getGlobalConfig

/**
 * Compute links to web version of content item. Link domain depends on application settings.
 */
object WebContentLink {
    /**
     * Computed once on first access and cached, so later config changes are not seen; for example
     * host/path/?a=1 becomes host/path.
     */
    val domain by lazy {
        getGlobalConfig()
            .baseConfig
            .mainSiteUrl
            .substringBefore("?")
            .trimEnd('/')
    }

    /**
     * Any empty part yields an empty string instead of a malformed link.
     */
    private fun createLink(domain: String, type: String, id: String) =
        if (domain.isEmpty() || type.isEmpty() || id.isEmpty()) ""
        else "$domain/$type/$id"

    fun audioshowLink(slug: String) = createLink(domain, "audioshow", slug)

    fun channelLink(slug: String) = createLink(domain, "channels", slug)

    fun eventLink(id: String) = createLink(domain, "event", id)

    fun matchLink(slug: String) = createLink(domain, "matches", slug)

    fun movieLink(slug: String) = createLink(domain, "movies", slug)

    fun newsLink(slug: String) = createLink(domain, "news", slug)

    fun seriesLink(slug: String) = createLink(domain, "series", slug)
}
