/*
 * Binds an episode row's seven children (cover, three texts, expiry text, warning icon and
 * progress bar) below a FrameLayout root to typed final fields. bind is the only way to build it:
 * it finds each child in turn, and the private constructor only stores what bind found. The first
 * child it cannot find ends binding with a NullPointerException that names that resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnemex.widgets.BaseImageView;

import resources.ViewIds;

/**
 * Binding of holder_media_content_list_check_small_cover: a downloaded episode row with a small
 * cover, texts, expiry info and the access warning.
 */
public final class DownloadedEpisodeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BaseImageView preview;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView info;

    @NonNull
    public final TextView expireInfo;

    @NonNull
    public final ImageView expireWarning;

    @NonNull
    public final ProgressBar downloadProgress;

    private DownloadedEpisodeBinding(@NonNull FrameLayout rootView, @NonNull BaseImageView preview,
            @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView info,
            @NonNull TextView expireInfo, @NonNull ImageView expireWarning,
            @NonNull ProgressBar downloadProgress) {
        this.rootView = rootView;
        this.preview = preview;
        this.title = title;
        this.subtitle = subtitle;
        this.info = info;
        this.expireInfo = expireInfo;
        this.expireWarning = expireWarning;
        this.downloadProgress = downloadProgress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The lookup order is preview, title, subtitle, info, expireInfo, expireWarning,
     * downloadProgress, so here the progress bar is checked last, while the card binding checks it
     * before its error icon.
     */
    @NonNull
    public static DownloadedEpisodeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.preview;
            // findChildViewById searches the root's children and their descendants but not the
            // root itself, and its result is assigned to the declared type, so a view of another
            // type under this id throws ClassCastException instead of yielding null.
            BaseImageView preview = ViewBindings.findChildViewById(rootView, id);
            if (preview == null) {
                break missingId;
            }

            id = ViewIds.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ViewIds.info;
            TextView info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            // expireInfo and expireWarning are the two ids this binding needs beyond the ones the
            // download card binding also looks up.
            id = ViewIds.expireInfo;
            TextView expireInfo = ViewBindings.findChildViewById(rootView, id);
            if (expireInfo == null) {
                break missingId;
            }

            id = ViewIds.expireWarning;
            ImageView expireWarning = ViewBindings.findChildViewById(rootView, id);
            if (expireWarning == null) {
                break missingId;
            }

            id = ViewIds.downloadProgress;
            ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
            if (downloadProgress == null) {
                break missingId;
            }

            // All seven children are non-null here, and the FrameLayout cast is the only check
            // left.
            return new DownloadedEpisodeBinding((FrameLayout) rootView, preview, title, subtitle,
                    info, expireInfo, expireWarning, downloadProgress);
        }
        // Reached only through a break; getResourceName turns the remembered id into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
