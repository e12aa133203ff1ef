/*
 * hasSelection is true only for a non-null state whose selectionState is non-null and whose
 * isSelectionMode is false; a null state gives false.
 */
package com.talnemex.smartphone.screens.downloads.list

val DownloadScreenState?.hasSelection: Boolean
    get() = this.isSelectionNotEmpty

private val DownloadScreenState?.isSelectionNotEmpty: Boolean
    get() = this != null && this.selectionState != null && !this.selectionState.isSelectionMode
