/*
 * Holds typed references to the four child views of a ConstraintLayout-rooted layout: an action
 * button, title and subtitle texts, and a circular progress indicator. The static bind method
 * looks up each child under rootView in a fixed order and stops at the first one that is missing.
 * Only after all four are found does it cast the root and call the private constructor, so an
 * instance never holds a null field. A missing child ends in a NullPointerException naming the id
 * that failed.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import res.ViewIds;

public final class ButtonProgressBinding implements ViewBinding {
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final MaterialTextView subtitleText;

    @NonNull
    public final CircularProgressIndicator progress;

    private ButtonProgressBinding(@NonNull ConstraintLayout root,
            @NonNull MaterialButton actionButton,
            @NonNull MaterialTextView titleText,
            @NonNull MaterialTextView subtitleText,
            @NonNull CircularProgressIndicator progress) {
        this.root = root;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.progress = progress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ButtonProgressBinding bind(@NonNull View rootView) {
        // id is overwritten just before each lookup, so when the chain breaks it still holds the
        // id that was not found. For example, if button and title exist but subtitleText does not,
        // id ends as ViewIds.subtitleText.
        int id;
        id = ViewIds.button;
        MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = ViewIds.title;
            MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ViewIds.subtitleText;
                MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = ViewIds.progress;
                    CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
                    if (progress != null) {
                        // The cast runs only after every child has been found, so a root that is
                        // not a ConstraintLayout throws ClassCastException here rather than the
                        // missing-view error.
                        return new ButtonProgressBinding((ConstraintLayout) rootView, actionButton, titleText, subtitleText, progress);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
