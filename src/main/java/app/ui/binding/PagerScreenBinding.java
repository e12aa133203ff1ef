/*
 * Gives typed access to a paged screen rooted in a FrameLayout with a toolbar, a title text, a
 * RelativeLayout content area, a page-state view, a ViewPager2, a tab layout, an overlay view and
 * an extended floating action button. inflate creates the layout and hands it to bind, and bind
 * can also be called on a root that was already inflated. bind looks up the eight children in a
 * fixed order and throws with the name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.common.ui.view.AutoMeasurableTabLayout;

import res.LayoutIds;
import res.ViewIds;

public final class PagerScreenBinding implements ViewBinding {
    private final FrameLayout root;

    public final MaterialToolbar toolbar;

    public final TextView titleText;

    public final RelativeLayout contentLayout;

    public final PageStateView pageState;

    public final ViewPager2 pager;

    public final AutoMeasurableTabLayout tabLayout;

    /**
     * Typed only as View, so a view of any kind under the overlay ID satisfies the lookup.
     */
    public final View overlay;

    public final ExtendedFloatingActionButton floatingButton;

    /**
     * Private, so only bind constructs it, and only after every lookup has returned non-null.
     */
    private PagerScreenBinding(FrameLayout root, MaterialToolbar toolbar, TextView titleText,
            RelativeLayout contentLayout, PageStateView pageState, ViewPager2 pager,
            AutoMeasurableTabLayout tabLayout, View overlay,
            ExtendedFloatingActionButton floatingButton) {
        this.root = root;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.pageState = pageState;
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.overlay = overlay;
        this.floatingButton = floatingButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PagerScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build matching layout parameters, but
        // attachToRoot is false, so the view is attached, if at all, by the explicit addView
        // below.
        View root = inflater.inflate(LayoutIds.pagerScreen, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagerScreenBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookup starts with the overlay and the floating button, so when several views are
            // missing, the overlay is the first one reported.
            id = ViewIds.overlay;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            id = ViewIds.floatingButton;
            ExtendedFloatingActionButton floatingButton = ViewBindings.findChildViewById(rootView, id);
            if (floatingButton == null) {
                break missingId;
            }

            id = ViewIds.contentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // The title text is found under pagerTitle, while the toolbar below uses the shared
            // toolbar ID.
            id = ViewIds.pagerTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.pageState;
            PageStateView pageState = ViewBindings.findChildViewById(rootView, id);
            if (pageState == null) {
                break missingId;
            }

            id = ViewIds.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = ViewIds.tabLayout;
            AutoMeasurableTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a FrameLayout, even after all
            // eight lookups have succeeded.
            return new PagerScreenBinding((FrameLayout) rootView, toolbar, titleText, contentLayout,
                    pageState, pager, tabLayout, overlay, floatingButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
