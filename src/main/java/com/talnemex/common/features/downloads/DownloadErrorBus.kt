/*
 * Relays download error types through one process-wide PublishSubject, so subscribers get only
 * errors emitted after they subscribe.
 */
package com.talnemex.common.features.downloads

import com.talnemex.common.offline.DownloadErrorType
import rx.Observable
import rx.subjects.PublishSubject

internal object DownloadErrorBus {
    private val errorSubject = PublishSubject.create<DownloadErrorType>()
    val errors: Observable<DownloadErrorType> get() = errorSubject
    fun emitError(message: DownloadErrorType) {
        errorSubject.onNext(message)
    }
}
