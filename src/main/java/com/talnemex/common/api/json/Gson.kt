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

val GSON: Gson = GsonBuilder()
    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES) // Underscore_style gson
    .registerTypeAdapter(
        MatchOrHighlightDto::class.java,
        MultitypeDeserializer.factory.create("object") {
            // The chosen subtype is then parsed by the WrappingDeserializer registered below,
            // which reads a MatchDto and wraps it.
            register("competition_match", MatchOrHighlightDto.Match::class.java)
            register("competition_highlight", MatchOrHighlightDto.Highlight::class.java)
        }
    )
    .registerTypeAdapter(
        FilterDto::class.java,
        MultitypeDeserializer.factory.create("object") {
            // Filters are told apart by the same "object" discriminator, as quick or dropdown
            // filters.
            register("quick_filter", FilterDto.Quick::class.java)
            register("dropdown_filter", FilterDto.Group::class.java)
        }
    )
    .registerTypeAdapter(
        PopupAction::class.java,
        MultitypeDeserializer.factory.create("action_type") {
            register("confirm", PopupAction.Confirm::class.java)
            register("deeplink", PopupAction.Deeplink::class.java)
        }
    )
    .registerTypeAdapter(
        MatchOrHighlightDto.Match::class.java,
        WrappingDeserializer(
            unwrappedType = MatchDto::class.java,
            wrapper = MatchOrHighlightDto::Match
        )
    )
    .registerTypeAdapter(
        MatchOrHighlightDto.Highlight::class.java,
        WrappingDeserializer(
            unwrappedType = MatchHighlightDto::class.java,
            wrapper = MatchOrHighlightDto::Highlight
        )
    )
    .create()
