/*
 * Binds a paged list on a LinearLayout root holding a RecyclerView, a page state view and a
 * toolbar. inflate produces a detached root, attaches it if asked, and passes it to bind. bind
 * checks recycler_view, page_state and list_toolbar in turn and throws on the first missing one.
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
import com.talnemex.common.ui.pagestate.PageStateView;

import res.LayoutIds;
import res.ViewIds;

public final class PagedListBinding implements ViewBinding {
    private final LinearLayout root;

    public final RecyclerView recyclerView;

    public final PageStateView pageState;

    /**
     * Looked up under list_toolbar, not toolbar.
     */
    public final MaterialToolbar toolbar;

    private PagedListBinding(LinearLayout root, RecyclerView recyclerView,
            PageStateView pageState, MaterialToolbar toolbar) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.pageState = pageState;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    public static PagedListBinding bind(@NonNull View view) {
        int id = ViewIds.recycler_view;
        resource: {
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break resource;
            }
            id = ViewIds.page_state;
            PageStateView pageState = ViewBindings.findChildViewById(view, id);
            if (pageState == null) {
                break resource;
            }
            id = ViewIds.list_toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break resource;
            }
            // The LinearLayout cast is the last step, so a root of another type surfaces as a
            // ClassCastException after every child was found.
            return new PagedListBinding((LinearLayout) view, recyclerView, pageState, toolbar);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static PagedListBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root, not the parent;
        // addView attaches it when the flag asks.
        View root = inflater.inflate(LayoutIds.paged_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
