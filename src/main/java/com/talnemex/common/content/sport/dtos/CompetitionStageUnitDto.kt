package com.talnemex.common.content.sport.dtos

/**
 * The stage unit a match points to; only id is required.
 */
class CompetitionStageUnitDto(val id:String, val title:String?, val uid:String?)
