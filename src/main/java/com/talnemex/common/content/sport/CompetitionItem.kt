/*
 * Combines a competition's info with its stage items, both built from the same DTO.
 */
package com.talnemex.common.content.sport

import com.talnemex.common.content.sport.dtos.CompetitionDto
import com.talnemex.difflist.Identifiable

data class CompetitionItem(
    val info: CompetitionInfo,
    val stages: List<CompetitionStageItem>,
) : Identifiable {
    override val id = info.id

    companion object {
        fun fromDto(dto: CompetitionDto): CompetitionItem {
            val info = CompetitionInfo.fromDto(dto)
            return CompetitionItem(
                info = info,
                stages = dto.stages?.mapNotNull { stage ->
                    CompetitionStageItem.fromDto(info.id, stage)
                } ?: emptyList(),
            )
        }
    }
}
