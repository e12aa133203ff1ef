/*
 * Binds the fragment_navigation layout, rooted in a FrameLayout, to typed references for eight
 * views: a divider, the extended floating action button and its FrameLayout container, the page
 * state view, a ViewPager2, the TabLayout, a title TextView and the toolbar. Both inflate
 * overloads inflate the layout and pass the root to bind. bind looks the views up in a fixed order
 * and builds the binding only if all eight exist, or throws NullPointerException naming the first
 * one missing. The fields are final, so a binding's references never change after construction.
 */
package com.talnemex.smartphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.R;

/**
 * View binding of fragment_navigation.xml: the toolbar with its subtitle, the tabs over the pager of subpages inside the page state view, and the floating button in its container.
 */
public final class FragmentNavigationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed only as View, so any view class under the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ExtendedFloatingActionButton floatingButton;

  /**
   * A FrameLayout of its own, separate from the root; floatingButton is bound as a separate field
   * rather than reached through it.
   */
  @NonNull
  public final FrameLayout navigationFabContainer;

  @NonNull
  public final PageStateView pageStateView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; only bind builds instances, passing all eight views non-null.
   */
  private FragmentNavigationBinding(@NonNull FrameLayout rootView, @NonNull View divider, @NonNull ExtendedFloatingActionButton floatingButton, @NonNull FrameLayout navigationFabContainer, @NonNull PageStateView pageStateView, @NonNull ViewPager2 pager, @NonNull TabLayout tabLayout, @NonNull TextView titleText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.divider = divider;
    this.floatingButton = floatingButton;
    this.navigationFabContainer = navigationFabContainer;
    this.pageStateView = pageStateView;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from the inflater and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that, with or without a parent, bind receives the layout's own
    // root; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationBinding bind(@NonNull View rootView) {
    int id;
    // The order is divider, floatingButton, navigationFabContainer, pageStateView, pager,
    // tabLayout, titleText, toolbar; id is rewritten before each lookup, so with pager and toolbar
    // both missing the message names pager.
    missingId: {
      id = R.id.divider;
      // With View as the target type this can fail only when the id is absent, never on a type
      // mismatch.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.floatingButton;
      // Here a view of another class under floatingButton fails the cast with ClassCastException
      // instead of reaching the null check.
      ExtendedFloatingActionButton floatingButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      id = R.id.navigationFabContainer;
      FrameLayout navigationFabContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationFabContainer == null) {
        break missingId;
      }

      id = R.id.pageStateView;
      PageStateView pageStateView = ViewBindings.findChildViewById(rootView, id);
      if (pageStateView == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root isn't a FrameLayout.
      return new FragmentNavigationBinding((FrameLayout) rootView, divider, floatingButton, navigationFabContainer, pageStateView, pager, tabLayout, titleText, toolbar);
    }
    // Reached only after a break, so id holds the missing view's id, shown by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
