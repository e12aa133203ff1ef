package com.talnemex.common.content.sport.dtos

/**
 * Wraps either a match or a highlight, so a when over it is exhaustive.
 */
sealed class MatchOrHighlightDto {
    class Match(val item: MatchDto) : MatchOrHighlightDto()
    class Highlight(val item: MatchHighlightDto) : MatchOrHighlightDto()
}
