/*
 * Binds a page list screen on a CoordinatorLayout root: a ComposeView, a RecyclerView, a page
 * state view and a toolbar. inflate creates the layout detached, attaches it to the parent only if
 * asked, then calls bind. bind resolves the four ids in a fixed order and stops with a
 * NullPointerException naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.talnemex.common.ui.pagestate.PageStateView;

import res.LayoutIds;
import res.ViewIds;

public final class PageListBinding implements ViewBinding {
    private final CoordinatorLayout root;

    /**
     * Hosts Compose content inside this otherwise view-based layout.
     */
    public final ComposeView composeView;

    public final RecyclerView recyclerView;

    public final PageStateView pageState;

    public final MaterialToolbar toolbar;

    private PageListBinding(CoordinatorLayout root, ComposeView composeView,
            RecyclerView recyclerView, PageStateView pageState, MaterialToolbar toolbar) {
        this.root = root;
        this.composeView = composeView;
        this.recyclerView = recyclerView;
        this.pageState = pageState;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static PageListBinding bind(@NonNull View view) {
        int id = ViewIds.compose_view;
        // Each failed lookup breaks out with id unchanged. So if compose_view and recycler_view
        // exist but page_state does not, the thrown message carries the resource name of
        // page_state.
        resource: {
            ComposeView composeView = ViewBindings.findChildViewById(view, id);
            if (composeView == null) {
                break resource;
            }
            id = ViewIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break resource;
            }
            id = ViewIds.page_state;
            PageStateView pageState = ViewBindings.findChildViewById(view, id);
            if (pageState == null) {
                break resource;
            }
            id = ViewIds.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break resource;
            }
            return new PageListBinding((CoordinatorLayout) view, composeView, recyclerView, pageState, toolbar);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static PageListBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout params from the
        // parent while still returning the inflated root, which bind needs. The explicit addView
        // then attaches the view only when asked.
        View root = inflater.inflate(LayoutIds.page_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
