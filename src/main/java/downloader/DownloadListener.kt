package downloader

/**
 * Events of the download engine for the item being downloaded: preparation done, progress in
 * percent, completion with the total size in bytes, and errors with the engine's codes.
 */
interface DownloadListener {
    fun onPrepared()

    fun onProgress(progress: Int)

    fun onComplete(totalBytes: Long)

    fun onError(what: Int, extra: Int)
}
