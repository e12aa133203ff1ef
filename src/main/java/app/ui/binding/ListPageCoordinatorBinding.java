/*
 * Wraps a list page with a CoordinatorLayout root holding a SelectiveScrollRecyclerView, a
 * page-state view and a toolbar. inflate builds the view tree from LayoutIds.listPage and passes
 * it to bind. bind finds the three children in the order recyclerView, pageState, toolbar, and
 * throws a NullPointerException naming the first missing id. The shape matches
 * ComposeListPageBinding without the ComposeView, and the list field has the custom RecyclerView
 * subclass type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.util.view.SelectiveScrollRecyclerView;

import res.LayoutIds;
import resources.ViewIds;

public final class ListPageCoordinatorBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout root;

    @NonNull
    public final SelectiveScrollRecyclerView recyclerView;

    @NonNull
    public final PageStateView pageState;

    @NonNull
    public final MaterialToolbar toolbar;

    private ListPageCoordinatorBinding(@NonNull CoordinatorLayout root,
            @NonNull SelectiveScrollRecyclerView recyclerView, @NonNull PageStateView pageState,
            @NonNull MaterialToolbar toolbar) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.pageState = pageState;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * The parent only provides layout parameters during inflation; the root is added to it only
     * when attachToParent is true. In that case the parent must be non-null, because addView is
     * called on it.
     */
    @NonNull
    public static ListPageCoordinatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.listPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListPageCoordinatorBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = ViewIds.recyclerView;
            // The view under ViewIds.recyclerView must be a SelectiveScrollRecyclerView. A plain
            // RecyclerView under that id would fail with ClassCastException at this assignment,
            // although ComposeListPageBinding accepts one for the same id.
            SelectiveScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.pageState;
            PageStateView pageState = ViewBindings.findChildViewById(rootView, id);
            if (pageState == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root cast runs last, after all three children were found.
            return new ListPageCoordinatorBinding((CoordinatorLayout) rootView, recyclerView, pageState, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
