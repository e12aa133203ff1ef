/*
 * Binds a list screen whose root is a SwipeRefreshLayout holding an extended FAB, two text views,
 * a progress indicator, a RecyclerView, a button, a BottomMarginSpacer and a ComposeView. bind
 * resolves the children in a fixed order and constructs the binding only when all are present.
 * Otherwise it throws a NullPointerException with the first missing id. inflate creates the tree
 * from the layout resource and delegates to bind. The root is also exposed as swipeRefresh, so
 * that field and getRoot return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.smartphone.util.view.BottomMarginSpacer;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

public final class SwipeListBinding implements ViewBinding {
    private final SwipeRefreshLayout rootView;

    public final MaterialButton button;

    public final ExtendedFloatingActionButton fab;

    public final BottomMarginSpacer spacer;

    /**
     * Same object as rootView. bind obtains it by casting the root rather than by an id lookup.
     */
    public final SwipeRefreshLayout swipeRefresh;

    public final ComposeView composeView;

    public final CircularProgressIndicator progressIndicator;

    public final RecyclerView recyclerView;

    /**
     * Found by ViewIds.text, the id ProgressButtonBinding uses for its text view. The text field,
     * by contrast, is found by ViewIds.swipeListText.
     */
    public final MaterialTextView subtitle;

    public final MaterialTextView text;

    private SwipeListBinding(SwipeRefreshLayout rootView, ExtendedFloatingActionButton fab,
            MaterialTextView text, CircularProgressIndicator progressIndicator,
            RecyclerView recyclerView, MaterialButton button, SwipeRefreshLayout swipeRefresh,
            BottomMarginSpacer spacer, ComposeView composeView, MaterialTextView subtitle) {
        this.rootView = rootView;
        this.fab = fab;
        this.text = text;
        this.progressIndicator = progressIndicator;
        this.recyclerView = recyclerView;
        this.button = button;
        this.swipeRefresh = swipeRefresh;
        this.spacer = spacer;
        this.composeView = composeView;
        this.subtitle = subtitle;
    }

    public static SwipeListBinding bind(View rootView) {
        // Holds the id of the current lookup so that a fall-through reports it. For example, if
        // the FAB and text resolve but the progress indicator does not, the message names
        // ViewIds.swipeListProgress.
        int id;
        id = ViewIds.swipeListFab;
        ExtendedFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
        if (fab != null) {
            id = ViewIds.swipeListText;
            MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text != null) {
                id = ViewIds.swipeListProgress;
                CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
                if (progressIndicator != null) {
                    id = ViewIds.swipeListRecycler;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = ViewIds.swipeListButton;
                        MaterialButton button = ViewBindings.findChildViewById(rootView, id);
                        if (button != null) {
                            // The cast comes after the button lookup and before the spacer lookup.
                            // A root that is not a SwipeRefreshLayout therefore throws
                            // ClassCastException here, without searching the remaining three
                            // children. This step leaves id unchanged.
                            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;
                            id = ViewIds.bottomMarginSpacer;
                            BottomMarginSpacer spacer = ViewBindings.findChildViewById(rootView, id);
                            if (spacer != null) {
                                id = ViewIds.swipeListCompose;
                                ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
                                if (composeView != null) {
                                    id = ViewIds.text;
                                    MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
                                    if (subtitle != null) {
                                        // rootView is cast again here. Both casts yield the same
                                        // reference, which is passed as the first and seventh
                                        // arguments.
                                        return new SwipeListBinding((SwipeRefreshLayout) rootView, fab, text, progressIndicator, recyclerView, button, swipeRefresh, spacer, composeView, subtitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SwipeListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // Inflated with attachToRoot false so parent only provides layout params, then attached
        // here on request, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.swipeList, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing child throws even when the root has already
        // been added to parent.
        return bind(root);
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }
}
