/*
 * Binds the details layout: a FrameLayout root holding ten MaterialTextView fields, a
 * MaterialButton, a BottomMarginSpacer and a LinearLayoutCompat container. bind resolves all
 * thirteen children by id, one after another, and constructs the binding only when every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the first id that was not found.
 * inflate creates the tree from the layout resource and delegates to bind, so both entry points
 * yield the same fully populated object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.smartphone.util.view.BottomMarginSpacer;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

public final class ContentDetailsBinding implements ViewBinding {
    /**
     * Cast from the view given to bind. A root that is not a FrameLayout makes bind throw
     * ClassCastException, but only after all thirteen lookups have succeeded.
     */
    private final FrameLayout rootView;

    public final MaterialButton button;

    /**
     * Found with ViewIds.bottomMarginSpacer, the same id that SwipeListBinding and TvGuideBinding
     * look up for their spacers.
     */
    public final BottomMarginSpacer spacer;

    public final LinearLayoutCompat container;

    public final MaterialTextView text1;

    public final MaterialTextView text2;

    public final MaterialTextView text3;

    public final MaterialTextView text4;

    public final MaterialTextView text5;

    public final MaterialTextView text6;

    public final MaterialTextView text7;

    public final MaterialTextView text8;

    public final MaterialTextView text9;

    public final MaterialTextView text10;

    /**
     * Parameter order differs from field declaration order and follows the order in which bind
     * finds the views. Each argument is stored unchanged in the field of the same name.
     */
    private ContentDetailsBinding(FrameLayout rootView, MaterialTextView text1,
            MaterialTextView text2, MaterialTextView text3, MaterialButton button,
            MaterialTextView text4, MaterialTextView text5, MaterialTextView text6,
            MaterialTextView text7, MaterialTextView text8, MaterialTextView text9,
            MaterialTextView text10, BottomMarginSpacer spacer, LinearLayoutCompat container) {
        this.rootView = rootView;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.button = button;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.spacer = spacer;
        this.container = container;
    }

    public static ContentDetailsBinding bind(View rootView) {
        // Updated before each lookup, so when the chain of null checks falls through,
        // getResourceName reports the id that failed. For example, if every lookup through
        // detailsText9 succeeds but detailsText10 returns null, id still holds
        // ViewIds.detailsText10 and the message names it. The spacer and container are then never
        // searched.
        int id;
        id = ViewIds.detailsText1;
        // findChildViewById searches the descendants of rootView and returns null when none
        // carries the id, which drives the fall-through below.
        MaterialTextView text1 = ViewBindings.findChildViewById(rootView, id);
        if (text1 != null) {
            id = ViewIds.detailsText2;
            MaterialTextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 != null) {
                id = ViewIds.detailsText3;
                MaterialTextView text3 = ViewBindings.findChildViewById(rootView, id);
                if (text3 != null) {
                    // The button sits between the third and fourth text views in lookup order,
                    // matching the constructor's parameter order.
                    id = ViewIds.detailsButton;
                    MaterialButton button = ViewBindings.findChildViewById(rootView, id);
                    if (button != null) {
                        id = ViewIds.detailsText4;
                        MaterialTextView text4 = ViewBindings.findChildViewById(rootView, id);
                        if (text4 != null) {
                            id = ViewIds.detailsText5;
                            MaterialTextView text5 = ViewBindings.findChildViewById(rootView, id);
                            if (text5 != null) {
                                id = ViewIds.detailsText6;
                                MaterialTextView text6 = ViewBindings.findChildViewById(rootView, id);
                                if (text6 != null) {
                                    id = ViewIds.detailsText7;
                                    MaterialTextView text7 = ViewBindings.findChildViewById(rootView, id);
                                    if (text7 != null) {
                                        id = ViewIds.detailsText8;
                                        MaterialTextView text8 = ViewBindings.findChildViewById(rootView, id);
                                        if (text8 != null) {
                                            id = ViewIds.detailsText9;
                                            MaterialTextView text9 = ViewBindings.findChildViewById(rootView, id);
                                            if (text9 != null) {
                                                id = ViewIds.detailsText10;
                                                MaterialTextView text10 = ViewBindings.findChildViewById(rootView, id);
                                                if (text10 != null) {
                                                    id = ViewIds.bottomMarginSpacer;
                                                    BottomMarginSpacer spacer = ViewBindings.findChildViewById(rootView, id);
                                                    if (spacer != null) {
                                                        id = ViewIds.detailsContainer;
                                                        LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
                                                        if (container != null) {
                                                            return new ContentDetailsBinding((FrameLayout) rootView, text1, text2, text3, button, text4, text5, text6, text7, text8, text9, text10, spacer, container);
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
        // Reached only when some lookup returned null. A NullPointerException carrying the
        // resource name is thrown instead of returning a partly filled binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ContentDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // The third argument false keeps the inflater from attaching the root while still using
        // parent to build its layout params. When attachToRoot is true the root is added here,
        // which requires a non-null parent.
        View root = inflater.inflate(LayoutIds.contentDetails, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing child throws even though the root may
        // already have been added to parent.
        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
