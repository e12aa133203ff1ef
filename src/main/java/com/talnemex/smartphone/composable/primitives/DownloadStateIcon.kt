/*
 * Shows a clickable download-status icon, tinted white in every state. With no DownloadInfo it
 * shows the plain download glyph. Otherwise it picks a drawable from the info's flags and, while a
 * download is active, draws a circular progress ring over the image.
 */
package com.talnemex.smartphone.composable.primitives

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.smartphone.R

@Composable
fun DownloadStateIcon(
    downloadInfo: DownloadInfo?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val iconColor: Color = Color.White
    // BoxWithConstraints stacks its children, and both the state image and the ring fill it, so
    // the ring sits exactly over the icon.
    BoxWithConstraints(
        modifier = modifier.clickable { onClick() }
    ) {
        if (downloadInfo != null) {
            Image(
                painter = painterResource(
                    when {
                        // The branches are checked in order, so the first matching flag wins. For
                        // example, an active item shows the active icon whatever its other flags
                        // say, and an inactive, unpaused, unplayable item shows the processing
                        // icon.
                        downloadInfo.isActive -> R.drawable.ic_download_active
                        downloadInfo.isPausedOrFailed -> R.drawable.ic_download_error
                        !downloadInfo.isPlayable -> R.drawable.ic_download_processing
                        else -> R.drawable.ic_downloaded
                    }
                ),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillHeight,
                colorFilter = ColorFilter.tint(iconColor)
            )
            if (downloadInfo.isActive) {
                // percentsDownloaded is on a 0 to 100 scale, so 45 becomes 0.45 for the
                // indicator's 0 to 1 progress.
                CircularProgressIndicator(
                    progress = downloadInfo.percentsDownloaded / 100f,
                    modifier = Modifier.fillMaxSize(),
                    color = iconColor,
                    strokeWidth = 2.dp
                )
            }
        } else {
            // Unlike the state image, this one has no fillMaxSize, so it is sized from the
            // drawable within the box's constraints.
            Image(
                painter = painterResource(R.drawable.ic_download),
                contentDescription = null,
                contentScale = ContentScale.FillHeight,
                colorFilter = ColorFilter.tint(iconColor)
            )
        }
    }
}
