/*
 * Binds the TV guide screen: a LinearLayoutCompat root containing a BottomMarginSpacer, five text
 * views, two MaterialCardViewCompat cards, a RelativeLayout header, an extended FAB, a
 * RecyclerView, a PageStateView, a LinearLayout container, a TvGuideTimelineScrollView and two
 * divider views. inflate creates the tree from the guide layout and passes it to bind, which
 * resolves these sixteen children in one fixed order. Only a complete set produces a binding. The
 * first lookup to return null stops the chain, and its id appears in the thrown
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.util.view.BottomMarginSpacer;
import com.talnemex.smartphone.util.view.MaterialCardViewCompat;
import com.talnemex.tv.guide.smartphone.TvGuideTimelineScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

public final class TvGuideBinding implements ViewBinding {
    /**
     * Set from a cast in bind's final step. A root that is not a LinearLayoutCompat throws
     * ClassCastException only after all sixteen lookups succeed.
     */
    private final LinearLayoutCompat rootView;

    public final BottomMarginSpacer spacer;

    /**
     * Both dividers are typed as plain View, so any view class placed under ViewIds.guideDivider1
     * or ViewIds.guideDivider2 satisfies bind.
     */
    public final View divider1;

    public final View divider2;

    public final LinearLayout container;

    public final ExtendedFloatingActionButton fab;

    public final MaterialCardViewCompat card1;

    public final MaterialCardViewCompat card2;

    public final PageStateView pageState;

    public final RecyclerView recyclerView;

    public final TvGuideTimelineScrollView timelineView;

    public final TextView text1;

    public final TextView text3;

    public final TextView text4;

    public final TextView text5;

    public final RelativeLayout header;

    /**
     * text2 is declared after header although it is the fourth view bind looks up. Field order
     * does not follow lookup order here; the constructor's parameter order does.
     */
    public final TextView text2;

    /**
     * Parameters follow bind's lookup order, spacer first and divider2 last. Each is stored in the
     * field of the same name.
     */
    private TvGuideBinding(LinearLayoutCompat rootView, BottomMarginSpacer spacer, TextView text1,
            MaterialCardViewCompat card1, TextView text2, RelativeLayout header, TextView text3,
            ExtendedFloatingActionButton fab, RecyclerView recyclerView, TextView text4,
            MaterialCardViewCompat card2, TextView text5, PageStateView pageState,
            LinearLayout container, TvGuideTimelineScrollView timelineView, View divider1,
            View divider2) {
        this.rootView = rootView;
        this.spacer = spacer;
        this.text1 = text1;
        this.card1 = card1;
        this.text2 = text2;
        this.header = header;
        this.text3 = text3;
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.text4 = text4;
        this.card2 = card2;
        this.text5 = text5;
        this.pageState = pageState;
        this.container = container;
        this.timelineView = timelineView;
        this.divider1 = divider1;
        this.divider2 = divider2;
    }

    public static TvGuideBinding bind(View rootView) {
        // Reassigned before every lookup, so it always names the view being searched. For example,
        // if the spacer through text5 resolve but ViewIds.pageState returns null, id stays
        // ViewIds.pageState. The remaining four children are then never searched, and the message
        // names that id.
        int id;
        id = ViewIds.bottomMarginSpacer;
        // The spacer is looked up first, so a layout lacking it fails before any guide-specific id
        // is checked.
        BottomMarginSpacer spacer = ViewBindings.findChildViewById(rootView, id);
        if (spacer != null) {
            id = ViewIds.guideText1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 != null) {
                id = ViewIds.guideCard1;
                MaterialCardViewCompat card1 = ViewBindings.findChildViewById(rootView, id);
                if (card1 != null) {
                    id = ViewIds.guideText2;
                    TextView text2 = ViewBindings.findChildViewById(rootView, id);
                    if (text2 != null) {
                        id = ViewIds.guideHeader;
                        RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
                        if (header != null) {
                            id = ViewIds.guideText3;
                            TextView text3 = ViewBindings.findChildViewById(rootView, id);
                            if (text3 != null) {
                                id = ViewIds.guideFab;
                                ExtendedFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
                                if (fab != null) {
                                    id = ViewIds.guideRecycler;
                                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                    if (recyclerView != null) {
                                        id = ViewIds.guideText4;
                                        TextView text4 = ViewBindings.findChildViewById(rootView, id);
                                        if (text4 != null) {
                                            id = ViewIds.guideCard2;
                                            MaterialCardViewCompat card2 = ViewBindings.findChildViewById(rootView, id);
                                            if (card2 != null) {
                                                id = ViewIds.guideText5;
                                                TextView text5 = ViewBindings.findChildViewById(rootView, id);
                                                if (text5 != null) {
                                                    id = ViewIds.pageState;
                                                    PageStateView pageState = ViewBindings.findChildViewById(rootView, id);
                                                    if (pageState != null) {
                                                        id = ViewIds.guideContainer;
                                                        LinearLayout container = ViewBindings.findChildViewById(rootView, id);
                                                        if (container != null) {
                                                            id = ViewIds.timelineView;
                                                            // The generic result is assigned to the timeline
                                                            // scroll view type. A view with this id but of an
                                                            // incompatible class throws ClassCastException
                                                            // instead of reaching the missing-view message.
                                                            TvGuideTimelineScrollView timelineView = ViewBindings.findChildViewById(rootView, id);
                                                            if (timelineView != null) {
                                                                id = ViewIds.guideDivider1;
                                                                View divider1 = ViewBindings.findChildViewById(rootView, id);
                                                                if (divider1 != null) {
                                                                    id = ViewIds.guideDivider2;
                                                                    View divider2 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (divider2 != null) {
                                                                        return new TvGuideBinding((LinearLayoutCompat) rootView, spacer, text1, card1, text2, header, text3, fab, recyclerView, text4, card2, text5, pageState, container, timelineView, divider1, divider2);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. getResourceName converts the numeric id to its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static TvGuideBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the root. The root is added below only on request, which requires a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.tvGuide, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing child throws even when the root has already
        // been added to parent.
        return bind(root);
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
