/*
 * Builds one shared Gson instance for parsing API JSON, mapping camelCase Kotlin fields to
 * snake_case keys unless a field names its own key. Three base types are decoded by subtype: a tag
 * in each JSON object (the "object" key, or "action_type" for popup actions) is matched against
 * the strings registered below to pick the concrete class. The match and highlight subtypes get a
 * second step: their JSON is parsed as a plain match or highlight DTO and then passed to the
 * subtype's constructor. The tag-based adapters and the wrapping adapters below therefore work as
 * a pair.
 */
package com.talnemex.common.api.json

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.talnemex.common.api.meta.popup.PopupAction
import com.talnemex.common.content.filters.dto.FilterDto
import com.talnemex.common.content.sport.dtos.MatchDto
import com.talnemex.common.content.sport.dtos.MatchHighlightDto
import com.talnemex.common.content.sport.dtos.MatchOrHighlightDto
import com.talnemex.libcommonutils.json.MultitypeDeserializer
import com.talnemex.libcommonutils.json.WrappingDeserializer

/**
 * As a top-level val it is created once, when the file's class is first loaded, and then reused by
 * every caller.
 */
val GSON: Gson = GsonBuilder()
    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES) // Underscore_style gson
    .registerTypeAdapter(
        MatchOrHighlightDto::class.java,
        MultitypeDeserializer.create<MatchOrHighlightDto>("object") {
            it.registerInternal<MatchOrHighlightDto.Match>("competition_match", MatchOrHighlightDto.Match::class.java)
            it.registerInternal<MatchOrHighlightDto.Highlight>("competition_highlight", MatchOrHighlightDto.Highlight::class.java)
        }
    )
    .registerTypeAdapter(
        FilterDto::class.java,
        MultitypeDeserializer.create<FilterDto>("object") {
            it.registerInternal<FilterDto.Quick>("quick_filter", FilterDto.Quick::class.java)
            it.registerInternal<FilterDto.Group>("dropdown_filter", FilterDto.Group::class.java)
        }
    )
    .registerTypeAdapter(
        PopupAction::class.java,
        MultitypeDeserializer.create<PopupAction>("action_type") {
            // Popup actions are tagged by a different key than the other two types.
            it.registerInternal<PopupAction.Confirm>("confirm", PopupAction.Confirm::class.java)
            it.registerInternal<PopupAction.Deeplink>("deeplink", PopupAction.Deeplink::class.java)
        }
    )
    .registerTypeAdapter(
        MatchOrHighlightDto.Match::class.java,
        WrappingDeserializer(
            clazz = MatchDto::class.java,
            wrap = MatchOrHighlightDto::Match
        )
    )
    .registerTypeAdapter(
        MatchOrHighlightDto.Highlight::class.java,
        WrappingDeserializer(
            clazz = MatchHighlightDto::class.java,
            wrap = MatchOrHighlightDto::Highlight
        )
    )
    .create()
