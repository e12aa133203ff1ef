/*
 * Wraps a layout root that has no required children. bind only checks for null and looks nothing
 * up by ID, and inflate inflates the root_view layout before passing it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import res.LayoutIds;

public final class RootViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private RootViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RootViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false this returns the inflated root itself rather than parent.
        View root = inflater.inflate(LayoutIds.root_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RootViewBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException whose message is rootView, instead of
        // being stored.
        Objects.requireNonNull(rootView, "rootView");
        return new RootViewBinding(rootView);
    }
}
