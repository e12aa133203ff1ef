/*
 * Exposes the repository's page stream for one page id, dropping null emissions so collectors only
 * receive PageItem values.
 */
package com.talnemex.common.features.blocks

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.pages.dtos.PageItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

object PageFlowProvider {

    fun pageFlow(pageId: String): Flow<PageItem> = RepositoryHolder.pagesRepository.pageFlow(pageId).filterNotNull()
}
