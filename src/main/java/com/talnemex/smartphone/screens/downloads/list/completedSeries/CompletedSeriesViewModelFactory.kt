/*
 * Builds the completed-series view model for a fragment from its navigation arguments and a
 * Toothpick scope.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import android.os.Bundle
import androidx.navigation.fragment.navArgs
import app.ui.binding.RecyclerPageBinding
import com.talnemex.mvvm.base.MvvmBaseFragment
import com.talnemex.smartphone.screens.downloads.list.DownloadsViewModel
import toothpick.ktp.KTP

internal object CompletedSeriesViewModelFactory : (MvvmBaseFragment<RecyclerPageBinding, DownloadsCompletedSeriesViewModel>, Bundle) -> DownloadsCompletedSeriesViewModel {
    override operator fun invoke(
        fragment: MvvmBaseFragment<RecyclerPageBinding, DownloadsCompletedSeriesViewModel>,
        it: Bundle,
    ): DownloadsCompletedSeriesViewModel {
        // navArgs is a lazy delegate that reads the fragment's arguments bundle only when seriesId
        // is first accessed below.
        val args by fragment.navArgs<DownloadsCompletedSeriesFragmentArgs>()
        // The scope is a child of the root scope, named by the DownloadsViewModel class, so the
        // view model resolves its dependencies from that scope.
        val scope = KTP.openRootScope().openSubScope(DownloadsViewModel::class.java)
        return DownloadsCompletedSeriesViewModel(
            scope = scope,
            seriesId = args.seriesId,
        )
    }
}
