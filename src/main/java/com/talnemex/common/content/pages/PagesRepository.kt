package com.talnemex.common.content.pages

import com.talnemex.common.content.pages.dtos.PageItem

/**
 * Marks only the first subpage as the index page. An empty list stays empty.
 */
private fun PageItem.Navigation.setFirstSubpageIsMain() = copy(
    subpages = subpages.mapIndexed { index, pageItem ->
        if (index == 0) {
            pageItem.setIndexPage(true)
        } else {
            pageItem
        }
    },
)
