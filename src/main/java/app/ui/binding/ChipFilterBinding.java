/*
 * Holds typed references to the views of a chip filter layout whose root is a LinearLayout: a
 * ChipGroup, a horizontal scroll view, a RecyclerView, a ConstraintLayout container and two text
 * views. inflate builds the view tree from the layout resource and hands it to bind. bind looks up
 * each child by id in a fixed order and passes them all to the private constructor. Both paths
 * throw if any required child is absent, so every public field is non-null once an instance
 * exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

public final class ChipFilterBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to LinearLayout only after all six lookups
     * succeed, so a root of another type fails there with ClassCastException.
     */
    private final LinearLayout rootView;

    public final ChipGroup chipGroup;

    public final HorizontalScrollView scrollView;

    public final ConstraintLayout container;

    public final RecyclerView recyclerView;

    public final TextView text1;

    public final TextView text2;

    private ChipFilterBinding(LinearLayout rootView, ChipGroup chipGroup,
            HorizontalScrollView scrollView, RecyclerView recyclerView, ConstraintLayout container,
            TextView text1, TextView text2) {
        this.rootView = rootView;
        this.chipGroup = chipGroup;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        this.container = container;
        this.text1 = text1;
        this.text2 = text2;
    }

    public static ChipFilterBinding bind(View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null and the nested ifs
        // fall through, the message names the first absent view. For example, if the chip group
        // and scroll view are found but the recycler is not, id ends as ViewIds.filterRecycler and
        // the container and text views are never searched.
        int id;
        id = ViewIds.chipGroup;
        ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
        if (chipGroup != null) {
            id = ViewIds.chipScroll;
            HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView != null) {
                id = ViewIds.filterRecycler;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = ViewIds.filterContainer;
                    ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
                    if (container != null) {
                        id = ViewIds.filterText1;
                        TextView text1 = ViewBindings.findChildViewById(rootView, id);
                        if (text1 != null) {
                            id = ViewIds.filterText2;
                            TextView text2 = ViewBindings.findChildViewById(rootView, id);
                            if (text2 != null) {
                                return new ChipFilterBinding((LinearLayout) rootView, chipGroup, scrollView, recyclerView, container, text1, text2);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. getResourceName turns the numeric id into its resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ChipFilterBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // Passing parent with attachToRoot false lets the inflater take layout params from parent
        // without adding the root. The root is added below only when asked, and parent must then
        // be non-null.
        View root = inflater.inflate(LayoutIds.chipFilter, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
