/*
 * Lets the user share a diagnostics report from the current activity. The report comes from
 * LogCollector's chain followed by a dump of the LogSinkFactory buffer. shareLogs writes it to
 * "logcat.zip" in the cache directory through LogcatCollector.writeLogFile, then exposes that file
 * as a content URI under CachedFileProvider's authority. It opens a chooser that offers a
 * send-to-support intent plus a create-document option, started for result. If the activity is a
 * DevMenuView, this object becomes its presenter. onDocumentCreated then builds the report again
 * and copies it as plain text to the given URI through writeToUri.
 */
package app.logcat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import com.talnemex.logcat.app.CachedFileProvider
import devmenu.DevMenuPresenter
import devmenu.DevMenuView
import app.lifecycle.ActivityHolder
import logging.LogSinkFactory
import logshare.ShareStrings
import streams.StreamUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException

object LogcatShareHelper : DevMenuPresenter {
    /**
     * Added as an extra chooser option so the report can be saved as a document instead of being
     * sent.
     */
    private fun createDocumentIntent(uri: Uri): Intent {
        return Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TITLE, "logcat.txt")
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_STREAM, uri)
        }
    }

    /**
     * Addresses the support email from ShareStrings, attaches the zip URI and grants the receiving
     * app read access to it.
     */
    private fun createShareIntent(context: Context, uri: Uri, subject: String): Intent {
        return Intent(Intent.ACTION_SEND).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            type = "application/zip"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(context.resources.getString(ShareStrings.supportEmail)))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, context.resources.getString(ShareStrings.shareText))
            putExtra(Intent.EXTRA_STREAM, uri)
        }
    }

    private fun getAppLabel(context: Context): String {
        val pm = context.packageManager
        var info: ApplicationInfo? = null
        try {
            info = pm.getApplicationInfo(context.applicationInfo.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // Ignore
        }

        // Falls back to "UNKNOWN" when the package lookup throws NameNotFoundException.
        return info?.let { pm.getApplicationLabel(it).toString() } ?: "UNKNOWN"
    }

    private fun createChooserIntent(context: Context, filePath: String, subject: String): Intent? {
        val logFileLocation = File(filePath)
        // A missing file returns null, which makes shareLogsWith return false.
        if (!logFileLocation.exists()) {
            return null
        }

        // Makes the file readable by everyone, not just the owner (ownerOnly = false).
        logFileLocation.setReadable(true, false)
        // Served by the app's CachedFileProvider, which opens the files of the cache directory by name.
        val uri = Uri.parse("content://" + CachedFileProvider.getAuthority(context) + "/" + logFileLocation.name)

        val shareIntent = createShareIntent(context, uri, subject)
        val result = Intent.createChooser(shareIntent, context.getString(ShareStrings.chooserTitle)).apply {
            putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(createDocumentIntent(uri)))
        }
        return result
    }

    private fun getCacheFilePath(context: Context): String {
        // With no cache directory the path is empty. writeLogFile rejects an empty path, so
        // sharing returns false.
        return if (context.cacheDir != null) {
            context.cacheDir.toString() + File.separator + "logcat.zip"
        } else {
            ""
        }
    }

    @JvmStatic
    fun buildLogcatContent(context: Context): StringBuilder {
        // The LogCollector report comes first. dumpTo then appends the shared log sink buffer to
        // the same builder.
        val logEntry = LogCollector(context)
            .createReport()
            .appendDeviceProps()
            .appendAppInfo()
            .createReport()
            .appendNetwork()
        return logEntry.toBuilder().also {
            LogSinkFactory.getInstance().buffer.dumpTo(it)
        }
    }

    @JvmStatic
    fun shareLogs(): Boolean {
        // Without a current activity nothing is collected and false is returned.
        val activity = ActivityHolder.currentActivity() ?: return false
        return shareLogsWith(activity, buildLogcatContent(activity))
    }

    private fun shareLogsWith(activity: Activity?, logBuilder: StringBuilder?): Boolean {
        if (activity == null || logBuilder == null) {
            return false
        }

        val logcatLocation = getCacheFilePath(activity)
        if (!LogcatCollector.writeLogFile(logcatLocation, logBuilder)) {
            return false
        }

        // For example, label "Player" on model "Box" gives the subject "[Player]Box".
        val deviceName = "[" + getAppLabel(activity) + "]" + Build.MODEL
        val shareIntent = createChooserIntent(activity, logcatLocation, deviceName) ?: return false
        (activity as? DevMenuView)?.setPresenter(this)
        // The read-grant flag is also set on the chooser intent, in addition to the one on the
        // inner send intent.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // 123 is the request code.
        activity.startActivityForResult(
            shareIntent,
            123
        )
        return true
    }

    override fun onDocumentCreated(uri: Uri) {
        // Builds the report again at callback time instead of reusing the zip. Nothing happens
        // without a current activity.
        val activity = ActivityHolder.currentActivity() ?: return
        writeLogsTo(activity, uri)
    }

    @JvmStatic
    fun writeToUri(uri: Uri?, logBuilder: StringBuilder, context: Context): Boolean {
        if (uri == null) {
            return false
        }

        // Returns true only when an output stream opened and the whole copy finished. A null
        // stream or any exception gives false, and use closes the output stream even when the copy
        // fails.
        var result = false
        val stream = ByteArrayInputStream(logBuilder.toString().toByteArray())
        try {
            val outputStream = context.contentResolver.openOutputStream(uri)
            if (outputStream != null) {
                outputStream.use { StreamUtils.copy(stream, it) }
                result = true
            }
        } catch (e: Exception) {
            result = false
        } finally {
            try {
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return result
    }

    private fun writeLogsTo(activity: Activity, uri: Uri) {
        val logBuilder = buildLogcatContent(activity)
        writeToUri(uri, logBuilder, activity)
    }
}
