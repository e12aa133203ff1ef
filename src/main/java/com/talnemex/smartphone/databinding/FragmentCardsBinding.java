/*
 * Binds the fragment_cards layout: both inflate overloads inflate it and pass the root to bind,
 * which looks up the app bar, compose view, list, page state view and toolbar by id. A binding is
 * built only when all five are present; otherwise bind throws NullPointerException naming the
 * missing resource, so callers never get a partly filled binding. The root is a CoordinatorLayout,
 * returned by getRoot, and the five children are final public fields for the fragment to set up.
 */
package com.talnemex.smartphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.R;

/**
 * View binding of fragment_cards.xml: the app bar with the toolbar (hidden until the screen shows it) over the grid of cards inside the page state view, and a compose view for the tooltip.
 */
public final class FragmentCardsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final PageStateView pageState;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores the references without checks; bind is the only caller and has already rejected every
   * null lookup.
   */
  private FragmentCardsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull ComposeView composeView, @NonNull RecyclerView list, @NonNull PageStateView pageState, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.composeView = composeView;
    this.list = list;
    this.pageState = pageState;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no layout params from the inflater
    // until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always refused here and done by hand below, so the same bind path runs whether
    // or not the root joins the parent; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order appBar, composeView, list, pageState, toolbar, and id is rewritten
    // before each, so after a break it names the first one missing; with list and toolbar both
    // absent, the message names list.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.pageState;
      PageStateView pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root isn't a CoordinatorLayout.
      return new FragmentCardsBinding((CoordinatorLayout) rootView, appBar, composeView, list, pageState, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
