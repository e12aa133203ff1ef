/*
 * Binds a list panel rooted at a LinearLayoutCompat with a recycler list, an empty-state text and
 * a title text. bind casts the root before any lookup, then finds the three children in order. It
 * passes the root into both the root and content slots of the private constructor, so content and
 * getRoot return the same object. A missing child ends in a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnemex.smartphone.util.view.UntouchableRecyclerView;

import res.ViewIds;

public final class ListPanelBinding implements ViewBinding {
    private final LinearLayoutCompat root;

    @NonNull
    public final LinearLayoutCompat content;

    @NonNull
    public final UntouchableRecyclerView list;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView titleText;

    private ListPanelBinding(@NonNull LinearLayoutCompat root,
            @NonNull LinearLayoutCompat content,
            @NonNull UntouchableRecyclerView list,
            @NonNull TextView emptyText,
            @NonNull TextView titleText) {
        this.root = root;
        this.content = content;
        this.list = list;
        this.emptyText = emptyText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static ListPanelBinding bind(@NonNull View rootView) {
        // The root layout doubles as the content container.
        LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView;
        // The cast comes before the lookups, so a root of another type throws ClassCastException
        // before any missing child can be reported.
        int id;
        id = ViewIds.list;
        UntouchableRecyclerView list = ViewBindings.findChildViewById(rootView, id);
        if (list != null) {
            id = ViewIds.emptyMessage;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText != null) {
                id = ViewIds.listTitle;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    return new ListPanelBinding(rootLayout, rootLayout, list, emptyText, titleText);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
