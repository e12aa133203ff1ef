/*
 * Binds the five required children of a page rooted in a ConstraintLayout, either from an existing
 * view through bind or by inflating the layout first through inflate. inflate always ends by
 * calling bind, so both paths share the same ordered ID checks. Both fail with a
 * NullPointerException that names the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.util.view.BottomMarginSpacer;
import com.talnemex.smartphone.util.view.SelectiveScrollRecyclerView;

import res.LayoutIds;
import res.ViewIds;

/**
 * It inflates list_page and requires a ConstraintLayout root.
 */
public final class ListPageComposeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BottomMarginSpacer spacer;

    @NonNull
    public final SelectiveScrollRecyclerView recyclerView;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final PageStateView pageStateView;

    @NonNull
    public final MaterialToolbar toolbar;

    private ListPageComposeBinding(@NonNull ConstraintLayout rootView,
            @NonNull BottomMarginSpacer spacer, @NonNull SelectiveScrollRecyclerView recyclerView,
            @NonNull ComposeView composeView, @NonNull PageStateView pageStateView,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.spacer = spacer;
        this.recyclerView = recyclerView;
        this.composeView = composeView;
        this.pageStateView = pageStateView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent is required even when attachToParent is false, because the inflater uses it to build
     * the root's layout params.
     */
    @NonNull
    public static ListPageComposeBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root. Passing true would
        // return parent instead, and bind would then search the wrong view.
        View root = inflater.inflate(LayoutIds.list_page, parent, false);
        if (attachToParent) {
            // Added after inflation, so the root already carries layout params generated by this
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListPageComposeBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up, so the error after the block names the first child that
        // was not found.
        int id;
        missingId: {
            id = ViewIds.bottom_spacer;
            BottomMarginSpacer spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer != null) {
                id = ViewIds.list;
                // Typed as SelectiveScrollRecyclerView, so a list ID that holds a different view
                // class throws ClassCastException here.
                SelectiveScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = ViewIds.compose_view;
                    ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
                    if (composeView != null) {
                        id = ViewIds.page_state;
                        PageStateView pageStateView = ViewBindings.findChildViewById(rootView, id);
                        if (pageStateView != null) {
                            // ViewIds.toolbar is the same ID that WebViewPageBinding uses, whereas
                            // RecyclerPageBinding looks up ViewIds.list_toolbar.
                            id = ViewIds.toolbar;
                            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                            if (toolbar != null) {
                                // The ConstraintLayout cast happens only after all five children
                                // are found.
                                return new ListPageComposeBinding((ConstraintLayout) rootView, spacer,
                                        recyclerView, composeView, pageStateView, toolbar);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup. For example, with every ID present except
        // page_state, id is page_state and the toolbar lookup never runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
