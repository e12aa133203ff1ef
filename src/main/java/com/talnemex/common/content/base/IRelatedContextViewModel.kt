/*
 * Contract for view models that expose a nullable related content context.
 */
package com.talnemex.common.content.base

import com.talnemex.common.player.RelatedContentContext

interface IRelatedContextViewModel {
    val relatedContentContext: RelatedContentContext?

}
