/*
 * Binds a FrameLayout whose single required child, found under ViewIds.section, is passed to
 * SectionBinding.bind and kept as innerBinding. Apart from the root, no view is stored directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class WrapperBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SectionBinding innerBinding;

    private WrapperBinding(@NonNull FrameLayout rootView, @NonNull SectionBinding innerBinding) {
        this.rootView = rootView;
        this.innerBinding = innerBinding;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WrapperBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.section;
            View innerBinding = ViewBindings.findChildViewById(rootView, id);
            if (innerBinding != null) {
                // Errors from the nested bind propagate unchanged, so a missing ID inside the
                // section is reported by SectionBinding rather than here.
                SectionBinding binding_innerBinding = SectionBinding.bind(innerBinding);
                return new WrapperBinding((FrameLayout) rootView, binding_innerBinding);
            }
        }
        // Reached only when ViewIds.section itself is missing, so id is always section at this
        // point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
