/*
 * Shows modal alerts through Messenger for specific API errors and for a missing-resource failure.
 * Each method checks its own condition and does nothing otherwise, so a caller can run several of
 * them on the same error. The button handlers read their targets from globalConfig.baseConfig when
 * pressed, not when the dialog is built.
 */
package com.talnemex.common.api.errors

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import com.talnemex.common.StringResources
import com.talnemex.common.configs.globalConfig
import com.talnemex.externallink.UrlContentHelper
import payments.PendingPaymentUpdate

object ErrorMessagesHelper {
    fun showMessageIfObsoleteClient(activity: Activity?, error: ApiError) {
        // Either id is enough. The dialog cannot be cancelled, so the update button, which opens
        // the configured store link, is the only way out.
        if (error.hasAnyError("obsolete_client", "outdated_api")) {
            Messenger.getInstance()
                .alert(activity, 100)
                .setTitle(StringResources.app_update_required)
                .setMessage(StringResources.you_have_old_version)
                .setCancelable(false)
                .setPositiveButton(StringResources.update) { dialog, _ ->
                    val googlePlayLink = globalConfig.baseConfig.googlePlayLink
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(googlePlayLink)
                    // With a null activity no intent is started, but the dialog is still
                    // dismissed.
                    activity?.startActivity(intent)
                    dialog.dismiss()
                }
                .show()
        }
    }

    fun showMessageIfInvalidApiParameter(activity: Activity?, error: ApiError) {
        // Same test as ApiError.isInvalidApiParameterError: the status must be 400 and the
        // invalid_api_parameter id must be present.
        if (error.status == 400 && error.hasError("invalid_api_parameter")) {
            Messenger.getInstance()
                .alert(activity, 0)
                .setTitle(StringResources.error)
                .setMessage(StringResources.invalid_api_parameter_error)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    fun showMessageIfGeoRestriction(activity: Activity, error: ApiError) {
        if (error.status == 403 && error.hasAnyError("service_unavailable_in_country", "restricted_by_geo", "restricted_by_ip")) {
        }
    }

    fun showMessageIfApkCorrupted(activity: Activity, throwable: Throwable) {
        // A Resources.NotFoundException is treated as a damaged install; other throwables are
        // ignored.
        if (throwable is Resources.NotFoundException) {
            // The dismiss listener closes the app, so dismissing this alert ends the app,
            // including the dialog.dismiss() call in the download handler.
            Messenger.getInstance()
                .alert(activity, 100)
                .setMessage(StringResources.corrupt_apk_detected)
                .setOnDismissListener { PendingPaymentUpdate.closeApp(activity) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> }
                .setPositiveButton(StringResources.download) { dialog, _ ->
                    val baseConfig = globalConfig.baseConfig
                    // The template's {web_url} placeholder is replaced by the main site base URL;
                    // a template without it is used unchanged.
                    val url = baseConfig.apkDownloadUrlTemplate.replace("{web_url}", baseConfig.getMainSiteBaseUrl())
                    UrlContentHelper.openUrl(activity, url)
                    dialog.dismiss()
                }
                .show()
        }
    }
}
