/*
 * Binds a section header's title text and delete mark below a FrameLayout root, and fails with a
 * NullPointerException that names the first child not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

/**
 * Binding of holder_screen_section_small: a downloads group header with its title and delete mark.
 */
public final class DownloadsSelectionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView deleteMark;

    private DownloadsSelectionBinding(@NonNull FrameLayout rootView, @NonNull TextView title,
            @NonNull ImageView deleteMark) {
        this.rootView = rootView;
        this.title = title;
        this.deleteMark = deleteMark;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The title is looked up before deleteMark, so a root missing both reports the title id. With
     * both found, the root cast is the last step and throws ClassCastException if the root is not
     * a FrameLayout.
     */
    @NonNull
    public static DownloadsSelectionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.deleteMark;
            ImageView deleteMark = ViewBindings.findChildViewById(rootView, id);
            if (deleteMark == null) {
                break missingId;
            }

            return new DownloadsSelectionBinding((FrameLayout) rootView, title, deleteMark);
        }
        // id still holds the last id assigned, which is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
