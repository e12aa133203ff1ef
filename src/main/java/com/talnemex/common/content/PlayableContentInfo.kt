package com.talnemex.common.content

val PlayableContentInfo.mayBeInappropriate get() = ratingItem?.mayBeInappropriate ?: false

/**
 * Needs both the inappropriate flag and a positive minimum age; a missing rating counts as age 0.
 */
val PlayableContentInfo.isInappropriateWithAgeCheck get() = mayBeInappropriate && (ratingItem?.minimumAge ?: 0) > 0
