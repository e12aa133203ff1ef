/*
 * Binds a radio row rooted at a ConstraintLayout, holding the radio button and a label text. It
 * matches LinearRadioItemBinding except for the root type and for reading the label from the label
 * id instead of itemLabel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class RadioItemBinding implements ViewBinding {
    private final ConstraintLayout root;

    @NonNull
    public final RadioButton radio;

    @NonNull
    public final TextView label;

    private RadioItemBinding(@NonNull ConstraintLayout root,
            @NonNull RadioButton radio,
            @NonNull TextView label) {
        this.root = root;
        this.radio = radio;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RadioItemBinding bind(@NonNull View rootView) {
        // A missing radio stops bind before the label is searched, so the NullPointerException
        // message names the radio id. A layout whose root is not a ConstraintLayout passes both
        // lookups and fails at the cast.
        int id;
        id = ViewIds.radio;
        RadioButton radio = ViewBindings.findChildViewById(rootView, id);
        if (radio != null) {
            id = ViewIds.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label != null) {
                return new RadioItemBinding((ConstraintLayout) rootView, radio, label);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
