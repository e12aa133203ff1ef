/*
 * Binds a page rooted in a LinearLayout that holds a text view, a list, a page-state view and a
 * toolbar, either from an existing view or through inflate, which delegates to bind. bind checks
 * text, list, page_state and list_toolbar in that order. It throws a NullPointerException naming
 * the first ID it cannot find, and casts the root only after all four are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.talnemex.common.ui.pagestate.PageStateView;

import res.LayoutIds;
import res.ViewIds;

public final class RecyclerPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final PageStateView pageStateView;

    @NonNull
    public final MaterialToolbar toolbar;

    private RecyclerPageBinding(@NonNull LinearLayout rootView,
            @NonNull TextView textView, @NonNull RecyclerView recyclerView,
            @NonNull PageStateView pageStateView, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.textView = textView;
        this.recyclerView = recyclerView;
        this.pageStateView = pageStateView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, because addView is called on it. With
     * a null parent, the inflated root gets no layout params generated by a parent.
     */
    @NonNull
    public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root. Passing true would
        // return parent, and bind would then search the wrong view.
        View root = inflater.inflate(LayoutIds.recycler_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerPageBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so the failure message names the first missing child.
        int id;
        missingId: {
            id = ViewIds.text;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = ViewIds.list;
                // This is a plain RecyclerView, unlike the SelectiveScrollRecyclerView bound from
                // the same list id in ListPageComposeBinding.
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = ViewIds.page_state;
                    PageStateView pageStateView = ViewBindings.findChildViewById(rootView, id);
                    if (pageStateView != null) {
                        // Uses ViewIds.list_toolbar, whereas ListPageComposeBinding and
                        // WebViewPageBinding look up ViewIds.toolbar.
                        id = ViewIds.list_toolbar;
                        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                        if (toolbar != null) {
                            // A root that is not a LinearLayout throws ClassCastException here,
                            // but only after all four lookups succeed.
                            return new RecyclerPageBinding((LinearLayout) rootView, textView, recyclerView, pageStateView, toolbar);
                        }
                    }
                }
            }
        }
        // For example, if page_state is missing, id is page_state and list_toolbar is never
        // checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
