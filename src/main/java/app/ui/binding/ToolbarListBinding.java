/*
 * Binds a list screen on a LinearLayout root with a RecyclerView and a toolbar. inflate builds the
 * layout detached, adds it to the parent when asked and passes it to bind. bind looks up
 * recycler_view, then list_toolbar, and throws, naming the first missing id, before any cast or
 * construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import res.LayoutIds;
import res.ViewIds;

public final class ToolbarListBinding implements ViewBinding {
    private final LinearLayout root;

    public final RecyclerView recyclerView;

    /**
     * Looked up under list_toolbar.
     */
    public final MaterialToolbar toolbar;

    private ToolbarListBinding(LinearLayout root, RecyclerView recyclerView,
            MaterialToolbar toolbar) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    public static ToolbarListBinding bind(@NonNull View view) {
        int id = ViewIds.recycler_view;
        resource: {
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break resource;
            }
            id = ViewIds.list_toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break resource;
            }
            return new ToolbarListBinding((LinearLayout) view, recyclerView, toolbar);
        }
        // If the list is found but the toolbar is not, id still holds list_toolbar when control
        // reaches here.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Returns the inflated root itself because attachToRoot is false; passing true would
        // return the parent, and bind would then search the parent instead.
        View root = inflater.inflate(LayoutIds.toolbar_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
