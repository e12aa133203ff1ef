/*
 * Creates view holders for purchased items, where a tap opens the movie or series details screen
 * for that content and passes its id as navigation arguments.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.purchases.Purchase
import com.talnemex.common.content.purchases.PurchasedContent
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.contentDetails.movies.MovieDetailsPageFragmentArgs
import com.talnemex.smartphone.screens.contentDetails.series.SeriesDetailsPageFragmentArgs
import com.talnemex.smartphone.screens.main.Router
import com.talnemex.smartphone.screens.purchases.PurchaseViewHolder
import resources.ViewIds

internal class PurchaseHolderFactory(private val router: Router) :
    (Unit, View) -> DiffListViewHolder<Purchase> {
    override fun invoke(unit: Unit, view: View): DiffListViewHolder<Purchase> {
        // Taps on audioshows, channels and seasons do nothing, so only movies and series lead to
        // navigation.
        return PurchaseViewHolder(view) { purchase ->
            when (purchase.content) {
                is PurchasedContent.Audioshow, is PurchasedContent.Channel -> {/* do nothing*/
                }
                is PurchasedContent.Movie -> {
                    // Navigation goes through the router's NavController with a generated args
                    // bundle, so the details fragment receives the content id under its declared
                    // argument. The series branch follows the same pattern with its own args
                    // class.
                    router.navController.navigate(
                        ViewIds.movieDetails,
                        MovieDetailsPageFragmentArgs(purchase.content.id).toBundle()
                    )
                }
                is PurchasedContent.Season -> {/*nothing*/
                }
                is PurchasedContent.Series -> {
                    router.navController.navigate(
                        ViewIds.seriesDetails,
                        SeriesDetailsPageFragmentArgs(purchase.content.id).toBundle()
                    )
                }
            }

        }
    }
}
