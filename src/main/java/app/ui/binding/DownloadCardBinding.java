/*
 * Binds a download card's seven child views below a FrameLayout root to typed fields. bind finds
 * each child in a fixed order and passes them, with the cast root, to the private constructor. The
 * first child it cannot find stops binding with a NullPointerException that names that child's
 * resource.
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
 * Binding of holder_media_content_list_check: a downloads list card with cover, texts, status
 * icon, download progress and the error mark.
 */
public final class DownloadCardBinding implements ViewBinding {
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
    public final ImageView icon;

    /**
     * Declared as ProgressBar, so the view under this id must be a ProgressBar or a subclass, or
     * the lookup in bind throws ClassCastException.
     */
    @NonNull
    public final ProgressBar downloadProgress;

    @NonNull
    public final ImageView error;

    private DownloadCardBinding(@NonNull FrameLayout rootView, @NonNull BaseImageView preview,
            @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView info,
            @NonNull ImageView icon, @NonNull ProgressBar downloadProgress,
            @NonNull ImageView error) {
        this.rootView = rootView;
        this.preview = preview;
        this.title = title;
        this.subtitle = subtitle;
        this.info = info;
        this.icon = icon;
        this.downloadProgress = downloadProgress;
        this.error = error;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The lookups run in the order preview, title, subtitle, info, icon, downloadProgress, error,
     * so when several children are missing, the first in that order is reported; a layout lacking
     * both info and error names info.
     */
    @NonNull
    public static DownloadCardBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so breaking out of this block leaves id on the
        // child that was not found.
        missingId: {
            id = ViewIds.preview;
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

            id = ViewIds.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.downloadProgress;
            ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
            if (downloadProgress == null) {
                break missingId;
            }

            id = ViewIds.error;
            ImageView error = ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
                break missingId;
            }

            // The root cast comes only after every child is found, so a root that is not a
            // FrameLayout throws ClassCastException rather than the missing-view error.
            return new DownloadCardBinding((FrameLayout) rootView, preview, title, subtitle, info,
                    icon, downloadProgress, error);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
