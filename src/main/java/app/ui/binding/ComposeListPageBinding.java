/*
 * Wraps a list page built on a CoordinatorLayout that holds a ComposeView, a RecyclerView, a
 * page-state view and a toolbar. inflate creates the layout from LayoutIds.composeListPage,
 * optionally adds it to a parent, then hands the new root to bind. bind looks up the four children
 * and throws a NullPointerException naming the first one missing. Callers that already hold the
 * inflated view can call bind directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.talnemex.common.ui.pagestate.PageStateView;

import res.LayoutIds;
import resources.ViewIds;

public final class ComposeListPageBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout root;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final PageStateView pageState;

    @NonNull
    public final MaterialToolbar toolbar;

    private ComposeListPageBinding(@NonNull CoordinatorLayout root, @NonNull ComposeView composeView,
            @NonNull RecyclerView recyclerView, @NonNull PageStateView pageState,
            @NonNull MaterialToolbar toolbar) {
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

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout parameters, then adds
     * the root itself when attachToParent is true. With attachToParent true, the parent must be
     * non-null, because addView is called on it.
     */
    @NonNull
    public static ComposeListPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.composeListPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any addView. A missing child therefore throws while the root is
        // already attached to the parent.
        return bind(root);
    }

    @NonNull
    public static ComposeListPageBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // Lookup order is composeView, recyclerView, pageState, toolbar; the first absent one is
        // the one reported.
        missingId: {
            id = ViewIds.composeView;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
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

            // The CoordinatorLayout cast comes last, so a wrong root type is noticed only when all
            // four children exist.
            return new ComposeListPageBinding((CoordinatorLayout) rootView, composeView,
                    recyclerView, pageState, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
