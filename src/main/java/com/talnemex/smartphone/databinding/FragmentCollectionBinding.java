/*
 * Binds the fragment_collection layout, whose root is a LinearLayout, to typed references for its
 * list, the listFilters compose view, the page state view and the toolbar. Both inflate overloads
 * inflate the layout and pass the root to bind. bind finds each view by id and builds the binding
 * only when all four exist, or throws NullPointerException naming the first one missing. The
 * fields are final, so one binding keeps the same views for its whole life.
 */
package com.talnemex.smartphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.R;

/**
 * View binding of fragment_collection.xml: the toolbar, the filters row and the collection grid inside the page state view (CollectionFragment).
 */
public final class FragmentCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ComposeView listFilters;

  @NonNull
  public final PageStateView pageStateView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private: instances come only from bind, which passes non-null views.
   */
  private FragmentCollectionBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list, @NonNull ComposeView listFilters, @NonNull PageStateView pageStateView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.listFilters = listFilters;
    this.pageStateView = pageStateView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from the inflater for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating rather than passed on, so this method
    // always returns the layout's own root for bind to check.
    View root = inflater.inflate(R.layout.fragment_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectionBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups is list, listFilters, pageStateView, toolbar; id tracks the current
    // one, so the thrown message names the earliest missing view in that order.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.listFilters;
      ComposeView listFilters = ViewBindings.findChildViewById(rootView, id);
      if (listFilters == null) {
        break missingId;
      }

      id = R.id.pageStateView;
      PageStateView pageStateView = ViewBindings.findChildViewById(rootView, id);
      if (pageStateView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout makes this cast throw ClassCastException.
      return new FragmentCollectionBinding((LinearLayout) rootView, list, listFilters, pageStateView, toolbar);
    }
    // Reached only by a break, so id is the missing view's id, turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
