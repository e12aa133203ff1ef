/*
 * Opens the collection details screen for a grid card-collection block by navigating to
 * collectionDetails with only the block's collection in the argument bundle.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cardCollection.BlockCardCollectionGridWithItems
import com.talnemex.smartphone.screens.collectionDetails.CollectionFragmentArgs
import com.talnemex.smartphone.screens.main.Router
import resources.ViewIds

class GridCollectionOpener(private val router: Router) {
    fun openGridCollectionDetails(block: BlockCardCollectionGridWithItems) {
        router.navController.navigate(
            ViewIds.collectionDetails,
            CollectionFragmentArgs(null, block.collection).toBundle()
        )
    }
}
