/*
 * Binds a ConstraintLayout holding a MaterialButton, a CircularProgressIndicator and a
 * MaterialTextView. bind looks up the three children by id in that order. It either returns a
 * binding with all of them or throws a NullPointerException naming the first id not found. The
 * class has no inflate, so the caller supplies an already inflated root.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;

public final class ProgressButtonBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton button;

    public final CircularProgressIndicator progressIndicator;

    public final MaterialTextView text;

    private ProgressButtonBinding(ConstraintLayout rootView, MaterialButton button,
            CircularProgressIndicator progressIndicator, MaterialTextView text) {
        this.rootView = rootView;
        this.button = button;
        this.progressIndicator = progressIndicator;
        this.text = text;
    }

    public static ProgressButtonBinding bind(View rootView) {
        // Holds the id being searched. If the button and indicator resolve but ViewIds.text does
        // not, id stays ViewIds.text and the message carries its resource name.
        int id;
        id = ViewIds.progressButton;
        MaterialButton button = ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = ViewIds.progressIndicator;
            CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator != null) {
                id = ViewIds.text;
                MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
                if (text != null) {
                    // The root cast happens only after all three lookups have succeeded.
                    return new ProgressButtonBinding((ConstraintLayout) rootView, button, progressIndicator, text);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
