/*
 * Binds the tabbed main screen: a LinearLayoutCompat root holding a divider view, a TabLayout, a
 * MaterialToolbar and a ViewPager2. inflate builds the tree from its layout and calls bind. bind
 * looks up the four children in that order and throws a NullPointerException naming the first
 * absent id, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

public final class MainTabsBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    /**
     * Typed as plain View, so bind accepts any view class found under ViewIds.tabsDivider.
     */
    public final View divider;

    public final TabLayout tabLayout;

    public final MaterialToolbar toolbar;

    public final ViewPager2 viewPager;

    private MainTabsBinding(LinearLayoutCompat rootView, View divider, TabLayout tabLayout,
            MaterialToolbar toolbar, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    public static MainTabsBinding bind(View rootView) {
        // Left at the id of the lookup that returned null, which getResourceName reports below. If
        // the divider and tab layout resolve but the toolbar does not, the message names
        // ViewIds.toolbar.
        int id;
        id = ViewIds.tabsDivider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = ViewIds.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout != null) {
                id = ViewIds.toolbar;
                MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    id = ViewIds.viewPager;
                    ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
                    if (viewPager != null) {
                        return new MainTabsBinding((LinearLayoutCompat) rootView, divider, tabLayout, toolbar, viewPager);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MainTabsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // Inflated without attaching, so parent only supplies layout params. The root is added
        // only when attachToRoot is true, and parent must then be non-null.
        View root = inflater.inflate(LayoutIds.mainTabs, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
