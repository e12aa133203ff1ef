package com.talnemex.common.player.session.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.talnemex.common.AppResources
import com.talnemex.common.StringResources
import com.talnemex.common.utils.isTablet
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import colors.ColorResources
import notifications.NotificationHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Provides a notification containing the current media metadata and standard media transport
 * controls, showing and updating it based on the state of a [MediaSessionCompat].
 *
 * To use this class:
 *
 * * Create an instance with [Builder], passing the current context, a notification id, a
 *   notification channel id and the token of the media session to follow.
 * * Actions like rewind and fast forward are taken from the actions supported by the session's
 *   playback state.
 *
 */
open class MediaSessionNotificationManager protected constructor(
    context: Context,
    mediaToken: MediaSessionCompat.Token,
    private val channelId: String,
    private val notificationId: Int,
    private val listener: NotificationListener?,
    private val smallIcon: Int,
    private val playIcon: Int,
    private val pauseIcon: Int,
    private val stopIcon: Int,
    private val rewindIcon: Int,
    private val fastForwardIcon: Int,
    private val skipPreviousIcon: Int,
    private val skipNextIcon: Int,
    private val subText: String?
) {
    // Nested classes.
    /**
     * Listener for changes to the state of the notification.
     */
    interface NotificationListener {
        /**
         * Called when the notification is posted.
         *
         * @param notificationId The id with which notification is posted.
         * @param notification The [Notification] corresponding to the notification id.
         * @param ongoing Whether playback is currently going on.
         */
        fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean
        )

        /**
         * Called when the notification is cancelled.
         *
         * @param notificationId The id whose notification was cancelled.
         * @param dismissedByUser `true` if this is the result of the notification being dismissed
         * by the user, `false` if the notification was cancelled programmatically.
         */
        fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean)
    }

    /**
     * Builds  MediaSessionNotificationManager with provided params.
     */
    class Builder(
        private val context: Context,
        private val number: Int,
        private val channelId: String,
        private val mediaToken: MediaSessionCompat.Token
    ) {
        private var channelName = 0
        private var channelDescription = 0
        private var subText: String? = null
        private var importance = NotificationManager.IMPORTANCE_LOW
        private var listener: NotificationListener? = null
        /**
         * On tablets the small icon is the platform play drawable, and everywhere else it is the
         * app icon.
         */
        private var smallIcon =
            if (isTablet(context)) android.R.drawable.ic_media_play else AppResources.notificationSmallIcon
        private var rewindIcon = AppResources.rewindIcon
        private var playIcon = AppResources.playIcon
        private var pauseIcon = AppResources.pauseIcon
        private var stopIcon = AppResources.stopIcon
        private var fastForwardIcon = AppResources.fastForwardIcon
        private var skipPreviousIcon = AppResources.skipPreviousIcon
        private var skipNextIcon = AppResources.skipNextIcon

        /**
         * Set the string resource of the notification channel name
         */
        fun setChannelName(name: Int) = apply { this.channelName = name }

        /**
         * Set the string resource of the notification channel description
         */
        fun setChannelDescription(description: Int) =
            apply { this.channelDescription = description }

        /**
         * Set custom listener for notification changes
         */
        fun setListener(newListener: NotificationListener) = apply { this.listener = newListener }

        /**
         * Builds and returns MediaSessionNotificationManager
         */
        fun build(): MediaSessionNotificationManager {
            // Create the notification channel if needed.
            if (channelName != 0) {
                NotificationHelper.createChannel(
                    context, channelId,
                    context.getString(channelName),
                    if (channelDescription != 0) context.getString(channelDescription) else "",
                    importance
                )
            }

            return MediaSessionNotificationManager(
                context, mediaToken, channelId, number, listener, smallIcon, playIcon, pauseIcon,
                stopIcon, rewindIcon, fastForwardIcon, skipPreviousIcon, skipNextIcon, subText
            )
        }
    }

    inner class DismissReceiver : BroadcastReceiver() {
        /**
         * The flag guards against a broadcast arriving after cancelNotification has already run,
         * which would report a second cancellation. The broadcast is sent by the close action and
         * the delete intent, both built from dismissIntent.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (receiverRegistered && intent.getIntExtra(EXTRA_INSTANCE_ID, -1) == instanceId) {
                // Passing true reports the cancellation to the listener as dismissed by the user.
                cancelNotification(true)
            }
        }
    }

    companion object {
        private fun createActions(
            context: Context,
            playIcon: Int,
            pauseIcon: Int,
            stopIcon: Int,
            rewindIcon: Int,
            fastForwardIcon: Int,
            skipPreviousIcon: Int,
            skipNextIcon: Int
        ): Map<Long, NotificationCompat.Action> =
            HashMap<Long, NotificationCompat.Action>().apply {
                put(
                    PlaybackStateCompat.ACTION_PLAY,
                    NotificationCompat.Action(
                        playIcon,
                        context.getString(StringResources.playAction),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY)
                    )
                )
                put(
                    PlaybackStateCompat.ACTION_PAUSE,
                    NotificationCompat.Action(
                        pauseIcon,
                        context.getString(StringResources.pauseAction),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PAUSE)
                    )
                )
                put(
                    PlaybackStateCompat.ACTION_STOP,
                    NotificationCompat.Action(
                        stopIcon,
                        context.getString(StringResources.stopAction),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP)
                    )
                )
                put(
                    PlaybackStateCompat.ACTION_REWIND,
                    NotificationCompat.Action(
                        rewindIcon,
                        context.getString(StringResources.rewindAction),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_REWIND)
                    )
                )
                put(
                    PlaybackStateCompat.ACTION_FAST_FORWARD,
                    NotificationCompat.Action(
                        fastForwardIcon,
                        context.getString(StringResources.fastForwardAction),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_FAST_FORWARD)
                    )
                )
                put(
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS,
                    NotificationCompat.Action(
                        skipPreviousIcon,
                        context.getString(StringResources.previousAction),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                    )
                )
                put(
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT,
                    NotificationCompat.Action(
                        skipNextIcon,
                        context.getString(StringResources.nextAction),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                    )
                )
            }

        /**
         * This counter is shared by all instances and is not synchronized, so instances are
         * expected to be created on one thread.
         */
        private var nextInstanceId = 0
    }

    private val appContext: Context = context.applicationContext
    private val scope: CoroutineScope = CoroutineScope(createStubExceptionHandler(this))

    private var mediaController: MediaControllerCompat

    private val notificationManager: NotificationManagerCompat
    private val actions: Map<Long, NotificationCompat.Action>
    private val dismissFilter: IntentFilter = IntentFilter(ACTION_DISMISS)
    private val dismissReceiver: DismissReceiver = DismissReceiver()

    private val dismissIntent: PendingIntent

    /**
     * Each instance takes the next value from a shared counter. It is used as the PendingIntent
     * request code, so two managers never share or overwrite each other's dismiss intent under
     * FLAG_UPDATE_CURRENT.
     */
    private val instanceId: Int // to ensure intents are targeted distinctly
    private var receiverRegistered: Boolean = false

    private var showSkipPrevious: Boolean = true
    private var showSkipNext: Boolean = true
    private var useSkipPrevious: Boolean = true
    private var useSkipNext: Boolean = true
    private var showRewind: Boolean = true
    private var showFastForward: Boolean = true
    private var useRewind: Boolean = false
    private var useFastForward: Boolean = false
    private var priority: Int = NotificationCompat.PRIORITY_HIGH
    private var showWhen: Boolean = true
    private var number: Int = 0
    private var color: Int = 0
    private var iconUri: Uri? = null
    private var largeIcon: Bitmap? = null
    private var iconLoadJob: Job? = null

    private var visibility: Int = NotificationCompat.VISIBILITY_PUBLIC
    private var extraFlags: Int = -1
    private var builder: NotificationCompat.Builder? = null
    private var lastActions: List<NotificationCompat.Action>? = null

    init {
        notificationManager = NotificationManagerCompat.from(context)
        actions = createActions(
            context, playIcon, pauseIcon, stopIcon, rewindIcon, fastForwardIcon, skipPreviousIcon,
            skipNextIcon
        )

        // Notification cancel intent.
        instanceId = nextInstanceId++
        val pendingFlags =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        dismissIntent = PendingIntent.getBroadcast(
            context, instanceId, Intent(ACTION_DISMISS).setPackage(context.packageName)
                .putExtra(EXTRA_INSTANCE_ID, instanceId), pendingFlags
        )
        // Update the notification whenever the media session changes
        mediaController = MediaControllerCompat(context, mediaToken)
        mediaController.registerCallback(object : MediaControllerCompat.Callback() {
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                super.onMetadataChanged(metadata)
                updateNotification()
            }

            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                super.onPlaybackStateChanged(state)
                updateNotification()
            }
        })
        val appTheme = ContextThemeWrapper(context, context.applicationInfo.theme)
        color = ResourcesCompat.getColor(
            context.resources,
            ColorResources.notificationColor,
            appTheme.theme
        )
    }

    private val isPlaying: Boolean
        get() = mediaController.playbackState?.let {
            it.state == PlaybackStateCompat.STATE_PLAYING || it.state == PlaybackStateCompat.STATE_BUFFERING
        } ?: false

    private fun isChannelEnabled(channelId: String): Boolean =
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // A channel that does not exist yet also counts as enabled, because null importance is
            // not IMPORTANCE_NONE.
            notificationManager.getNotificationChannel(channelId)?.importance != NotificationManager.IMPORTANCE_NONE
        } else {
            notificationManager.areNotificationsEnabled()
        }

    /**
     * Whether the notification should include a pause action.
     *
     * This is the case when the playback state supports pausing, or supports play/pause while
     * playing or buffering.
     *
     * @param player The media controller whose playback state is being queried.
     * @return Whether to include the pause action.
     */
    private fun hasPauseAction(player: MediaControllerCompat): Boolean =
        (player.playbackState as PlaybackStateCompat).actions and PlaybackStateCompat.ACTION_PAUSE != 0L ||
                (player.playbackState as PlaybackStateCompat).actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L
                && ((player.playbackState as PlaybackStateCompat).state
                    == PlaybackStateCompat.STATE_BUFFERING ||
                    (player.playbackState as PlaybackStateCompat).state == PlaybackStateCompat.STATE_PLAYING)

    private fun updateNotification() {
        // The playing state is read once, so the ongoing flag on the notification and the value
        // reported to the listener always match.
        val startedPlaying = isPlaying
        // A disabled channel makes builder null, so the notification is cancelled instead of
        // posted. The next update then starts from a fresh builder.
        builder =
            if (isChannelEnabled(channelId)) createNotification(
                mediaController,
                builder,
                startedPlaying
            ) else null
        builder?.also {
            val notification = it.build()

            // The dismiss receiver is registered lazily, on the first post only. The
            // receiverRegistered flag doubles as "a notification is currently shown", and
            // cancelNotification relies on it.
            if (!receiverRegistered) {
                appContext.registerReceiver(dismissReceiver, dismissFilter)
                receiverRegistered = true
            }

            notificationManager.notify(notificationId, notification)
            listener?.onNotificationPosted(notificationId, notification, startedPlaying)
        } ?: cancelNotification(false)
    }

    private fun cancelNotification(sendDismissIntent: Boolean) {
        // The method does nothing unless a notification is shown. This keeps unregisterReceiver
        // from being called twice, which would throw, and keeps the listener from hearing about a
        // cancel that never happened.
        if (receiverRegistered) {
            receiverRegistered = false
            notificationManager.cancel(notificationId)
            appContext.unregisterReceiver(dismissReceiver)

            listener?.onNotificationCancelled(notificationId, sendDismissIntent)
        }
    }

    /**
     * Creates a notification given a [MediaControllerCompat].
     *
     * @param mediaController The [MediaControllerCompat] for which a notification is being built.
     * @param builder An optional [NotificationCompat.Builder] to be used as a base for the
     * notification. If it's null or re-using it is not possible for another reason, a new builder
     * will be created.
     * @param ongoing Whether the notification is ongoing.
     * @return The [NotificationCompat.Builder] for the built notification, or null if no
     * notification should be displayed.
     */
    protected fun createNotification(
        mediaController: MediaControllerCompat,
        builder: NotificationCompat.Builder?,
        ongoing: Boolean
    ): NotificationCompat.Builder? {
        // No notification without a playback state or when nothing is set up for playback.
        val playbackState: PlaybackStateCompat? = mediaController.playbackState
        if (playbackState == null || playbackState.state == PlaybackStateCompat.STATE_NONE) {
            // Clearing the cached actions forces a new builder the next time a notification is
            // shown, so buttons from the previous session never leak into it.
            lastActions = null
            return null
        }

        val actionNames: List<Long> = buildActionList(mediaController)
        val actions: MutableList<NotificationCompat.Action> =
            ArrayList<NotificationCompat.Action>(actionNames.size + 1)
        // Actions with no entry in the action map are skipped quietly, which is why actionNames
        // can be longer than the resulting list.
        for (actionName in actionNames) {
            this.actions.get(actionName)?.let { actions.add(it) }
        }
        // The close action is always last and is never among the compact indices. Those indices
        // refer to actionNames, so adding it at the end keeps them valid.
        actions.add(
            NotificationCompat.Action(
                AppResources.closeIcon,
                appContext.getString(StringResources.close),
                dismissIntent
            )
        )
        var builder = builder
        // A fresh builder is made whenever the action list differs from the last one, because
        // actions are only ever added to a builder and never removed. Reusing a builder with a new
        // list would stack the old buttons on top of the new ones.
        if (builder == null || lastActions != actions) {
            builder = NotificationCompat.Builder(appContext, channelId)
            lastActions = actions
            for (action in lastActions!!) {
                builder!!.addAction(action)
            }
        }

        val mediaStyle = MediaStyle()
        val mediaSession: MediaSessionCompat.Token? = mediaController.sessionToken
        if (mediaSession != null) {
            mediaStyle.setMediaSession(mediaSession)
        }
        // Compact indices point into actionNames. They match the builder's action positions only
        // while every name maps to an entry in the action map, which is true for every action
        // buildActionList can return.
        val actionNumbers: IntArray = getCompactActionIndices(actionNames, mediaController)
        mediaStyle.setShowActionsInCompactView(*actionNumbers)
        // The cancel button is hidden because the close action already handles dismissal.
        mediaStyle.setShowCancelButton(false)

        builder!!.setStyle(mediaStyle)
        builder.setDeleteIntent(dismissIntent)
        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE).setOngoing(ongoing).setColor(color).setColorized(false).setSmallIcon(smallIcon)
            .setVisibility(visibility).setPriority(priority).setDefaults(number)
        builder.setShowWhen(false).setUsesChronometer(false)

        val mediaMetadata: MediaMetadataCompat? = mediaController.metadata
        builder.setContentTitle(mediaMetadata?.description?.title ?: "")
        builder.setContentText(mediaMetadata?.description?.subtitle ?: "")
        builder.setSubText(null)

        val newIconUri: Uri? = mediaMetadata?.description?.iconUri
        // The artwork is reloaded only when the URI changes. Without this check, every metadata or
        // state callback would start a new image load, and each finished load calls
        // updateNotification again.
        if (newIconUri != iconUri) {
            iconUri = newIconUri
            // Cancel previous icon load job and launch new one
            iconLoadJob?.cancel()
            // The load runs off the main thread and then calls updateNotification again to repost
            // with the bitmap. Until then the notification shows the previous largeIcon, which may
            // be null. Because iconUri was already updated, that second call does not start
            // another load, so the cycle ends.
            iconLoadJob = scope.launch {
                // When the new URI is null, largeIcon is cleared to null rather than keeping the
                // previous artwork.
                largeIcon = newIconUri?.let {
                    try {
                        resolveUriAsBitmap(it)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        null
                    }
                }
                withContext(Dispatchers.Main) {
                    updateNotification()
                }
            }
        }
        builder.setLargeIcon(largeIcon)
        builder.setContentIntent(mediaController.sessionActivity)

        subText?.let {
            builder.setSubText(it)
        }

        builder.setOnlyAlertOnce(true)

        return builder
    }

    /**
     * Returns a list containing names of actions that should be displayed by this notification.
     *
     * Skip previous, rewind, fast forward and skip next actions are included when the playback
     * state supports them. While playing or buffering a pause action (or a stop action if
     * pausing is not supported) is included, otherwise a play action.
     *
     * @param mediaController The [MediaControllerCompat] for which actions should be displayed.
     * @return A list containing the names of actions (`PlaybackStateCompat#ACTION_*`)
     * to display in the notification.
     */
    protected fun buildActionList(mediaController: MediaControllerCompat): List<Long> {
        // The playback state must not be null here. createNotification returns earlier when it is.
        val supportedActions = mediaController.playbackState!!.actions
        val next =
            supportedActions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L
        val rewind =
            supportedActions and PlaybackStateCompat.ACTION_REWIND != 0L
        val prev =
            supportedActions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L
        val fastForward =
            supportedActions and PlaybackStateCompat.ACTION_FAST_FORWARD != 0L
        val isPlaying =
            mediaController.playbackState!!.let {
                it.state == PlaybackStateCompat.STATE_PLAYING || it.state == PlaybackStateCompat.STATE_BUFFERING
            }
        // The order is previous, rewind, play/pause/stop, fast forward, next, and it sets the
        // left-to-right button order.
        val actions: MutableList<Long> = ArrayList<Long>()
        if (showSkipPrevious && prev) {
            actions.add(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
        }
        if (showRewind && rewind) {
            actions.add(PlaybackStateCompat.ACTION_REWIND)
        }
        // Buffering counts as playing, so pause or stop is shown while the stream loads.
        if (isPlaying) {
            if (hasPauseAction(mediaController)) {
                actions.add(PlaybackStateCompat.ACTION_PAUSE)
            } else {
                actions.add(PlaybackStateCompat.ACTION_STOP)
            }
        } else {
            actions.add(PlaybackStateCompat.ACTION_PLAY)
        }
        if (showFastForward && fastForward) {
            actions.add(PlaybackStateCompat.ACTION_FAST_FORWARD)
        }
        if (showSkipNext && next) {
            actions.add(PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
        }
        return actions
    }

    /**
     * Returns the indices of the compact actions (indices relative to the actions passed).
     *
     *
     * See [MediaStyle.setShowActionsInCompactView] for more details on how the compact
     * notification view is determined.
     *
     * @param actionNames The names of actions that will be displayed by the notification.
     * See `PlaybackStateCompat#ACTION_*`.
     * @param mediaController The [MediaControllerCompat] for which actions will be displayed.
     * @return The array with indices of compact actions from `actionNames`.
     */
    protected fun getCompactActionIndices(
        actionNames: List<Long>, mediaController: MediaControllerCompat
    ): IntArray {
        val pauseActionIndex = actionNames.indexOf(PlaybackStateCompat.ACTION_PAUSE)
        val playActionIndex = actionNames.indexOf(PlaybackStateCompat.ACTION_PLAY)
        val stopActionIndex = actionNames.indexOf(PlaybackStateCompat.ACTION_STOP)
        // A previous button takes precedence over rewind. useRewind is only consulted when
        // useSkipPrevious is false, and the same pattern applies to next and fast forward.
        val skipPrevActionIndex = if (useSkipPrevious) {
            (actionNames.indexOf(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
        } else if (useRewind) {
            (actionNames.indexOf(PlaybackStateCompat.ACTION_REWIND))
        } else (-1)
        val skipNextActionIndex = if (useSkipNext) {
            (actionNames.indexOf(PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
        } else if (useFastForward) {
            (actionNames.indexOf(PlaybackStateCompat.ACTION_FAST_FORWARD))
        } else -1

        // The compact view shows at most three actions: previous or rewind, then play, pause or
        // stop, then next or fast forward. The array is trimmed to the number actually filled. For
        // example, with actions [PREV, PAUSE, NEXT] the result is [0, 1, 2].
        val compactIndices = IntArray(3)
        var compactActionIndex = 0
        if (skipPrevActionIndex != -1) {
            compactIndices[compactActionIndex++] = skipPrevActionIndex
        }
        val hasPause = hasPauseAction(mediaController)
        // The pause or play choice uses hasPauseAction again rather than the playing state. When
        // playing without pause support, STOP is chosen instead.
        if (pauseActionIndex != -1 && hasPause) {
            compactIndices[compactActionIndex++] = pauseActionIndex
        } else if (playActionIndex != -1) {
            compactIndices[compactActionIndex++] = playActionIndex
        } else if (stopActionIndex != -1) {
            // Fall back to the stop button in compact mode if play or pause is missing.
            compactIndices[compactActionIndex++] = stopActionIndex
        }
        if (skipNextActionIndex != -1) {
            compactIndices[compactActionIndex++] = skipNextActionIndex
        }
        return compactIndices.copyOf(compactActionIndex)
    }

    private suspend fun resolveUriAsBitmap(uri: Uri): Bitmap? {
        return withContext(Dispatchers.IO) {
            val requestOptions = RequestOptions().placeholder(AppResources.artworkPlaceholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
            Glide.with(appContext)
                .applyDefaultRequestOptions(requestOptions)
                .asBitmap().placeholder(AppResources.artworkPlaceholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .load(uri).submit(144, 144).get()
        }
    }

}

private const val ACTION_DISMISS = "DISMISS_ACTION"

private const val EXTRA_INSTANCE_ID = "INSTANCE_ID"
