/*
 * Binds a PIN entry screen: a LinearLayoutCompat root containing a toolbar and a PinView. inflate
 * builds the layout from LayoutIds.pinScreen, adds it to the parent only if asked, and then calls
 * bind. bind needs both children and otherwise throws a NullPointerException with the missing id's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.talnemex.smartphone.screens.personal.security.pin.view.PinView;

import resources.LayoutIds;
import resources.ViewIds;

public final class PinScreenBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat root;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final PinView pinView;

    private PinScreenBinding(@NonNull LinearLayoutCompat root, @NonNull MaterialToolbar toolbar,
            @NonNull PinView pinView) {
        this.root = root;
        this.toolbar = toolbar;
        this.pinView = pinView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * Inflates detached so the parent only supplies layout parameters. A true attachToParent
     * requires a non-null parent, since the root is then added with addView.
     */
    @NonNull
    public static PinScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.pinScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PinScreenBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            // The toolbar comes from ViewIds.pinToolbar, not from the ViewIds.toolbar id that the
            // list page bindings read.
            id = ViewIds.pinToolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ViewIds.pinView;
            PinView pinView = ViewBindings.findChildViewById(rootView, id);
            if (pinView == null) {
                break missingId;
            }

            // A root that is not a LinearLayoutCompat fails here with ClassCastException, after
            // both children were found.
            return new PinScreenBinding((LinearLayoutCompat) rootView, toolbar, pinView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
