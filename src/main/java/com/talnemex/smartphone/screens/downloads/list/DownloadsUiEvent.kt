/*
 * Declares the sealed event type carried by the downloads view model's event flow.
 */
package com.talnemex.smartphone.screens.downloads.list

sealed class DownloadsUiEvent {
}
