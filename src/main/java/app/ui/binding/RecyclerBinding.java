/*
 * Binds a ConstraintLayout whose single required child is a RecyclerView found by
 * ViewIds.recyclerView. bind throws a NullPointerException naming that id when the child is
 * absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;

public final class RecyclerBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView recyclerView;

    private RecyclerBinding(ConstraintLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public static RecyclerBinding bind(View rootView) {
        int id;
        id = ViewIds.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        // With only one lookup, the failure is checked directly rather than through nested ifs.
        // The root cast below runs only once the recycler has been found.
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new RecyclerBinding((ConstraintLayout) rootView, recyclerView);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
