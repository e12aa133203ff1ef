/*
 * Builds UriTemplate objects from strings with the damnhandy uri-template library, optionally
 * adding query parameters, and returns null rather than throwing when a template cannot be parsed.
 */
package com.talnemex.common.player.heartbeat

import com.damnhandy.uri.template.MalformedUriTemplateException
import com.damnhandy.uri.template.UriTemplate
import com.talnemex.utils.Log
import java.util.regex.PatternSyntaxException

fun String.buildUriTemplate(queryParams: List<String> = emptyList()): UriTemplate? {
    return try {
        val uriTemplateBuilder = UriTemplate.buildFromTemplate(this)
        if (queryParams.isNotEmpty()) {
            // A template that already contains '?' gets a continuation expression so the
            // parameters join its existing query; otherwise a new query expression starts the
            // query.
            if (this.contains("?")) {
                uriTemplateBuilder.continuation(*queryParams.toTypedArray())
            } else {
                uriTemplateBuilder.query(*queryParams.toTypedArray())
            }
        }
        uriTemplateBuilder.build()
    } catch (e: MalformedUriTemplateException) {
        Log.exception(this, e)
        null
    } catch (e: PatternSyntaxException) {
        Log.debug(this, "URL: $this")
        Log.exception(this, e)
        null
    }
}

/**
 * Rebuilds a template from this one and turns any exception thrown while doing so into null.
 */
fun UriTemplate.expandOrNull(): UriTemplate? {
    return runCatching { UriTemplate.buildFromTemplate(this).build() }
        .getOrNull()
}
