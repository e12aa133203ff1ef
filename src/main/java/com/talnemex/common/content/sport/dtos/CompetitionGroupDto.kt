package com.talnemex.common.content.sport.dtos

/**
 * A stage group whose competitor and standing lists may be absent.
 */
class CompetitionGroupDto(
    val id: String,
    val title: String,
    val competitors:List<CompetitorDto>?,
    val standings:List<CompetitionStandingDto>?
)
