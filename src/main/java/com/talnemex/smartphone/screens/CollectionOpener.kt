/*
 * Navigates from a card-collection block to its details screen through the router's navigation
 * controller.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cardCollection.BlockCardCollectionWithItems
import com.talnemex.smartphone.screens.collectionDetails.CollectionFragmentArgs
import com.talnemex.smartphone.screens.main.Router
import resources.ViewIds

class CollectionOpener(private val router: Router) {
    fun openCollectionDetails(block: BlockCardCollectionWithItems) {
        // Only block.collection goes into the argument bundle; the rest of the block is not passed
        // to the details screen.
        router.navController.navigate(
            ViewIds.collectionDetails,
            CollectionFragmentArgs(null, block.collection).toBundle()
        )
    }
}
