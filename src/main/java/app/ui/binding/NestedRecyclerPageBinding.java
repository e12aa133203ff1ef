/*
 * Binds a page whose root is a NestedCoordinatorLayout holding an app bar, a
 * SelectiveScrollRecyclerView, a PageStateView and a MaterialToolbar. inflate builds the tree from
 * layout_nested_recyler_page and passes it to bind. bind finds each child by id in field order and
 * throws an exception naming the first id it cannot find. The container field is not looked up: it
 * is the root itself, so container and getRoot return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.util.view.NestedCoordinatorLayout;
import com.talnemex.smartphone.util.view.SelectiveScrollRecyclerView;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NestedRecyclerPageBinding implements ViewBinding {
  @NonNull
  private final NestedCoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final SelectiveScrollRecyclerView recyclerView;

  @NonNull
  public final NestedCoordinatorLayout container;

  @NonNull
  public final PageStateView pageState;

  @NonNull
  public final MaterialToolbar toolbar;

  private NestedRecyclerPageBinding(@NonNull NestedCoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull SelectiveScrollRecyclerView recyclerView,
      @NonNull NestedCoordinatorLayout container, @NonNull PageStateView pageState,
      @NonNull MaterialToolbar toolbar) {
    this.root = rootView;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.container = container;
    this.pageState = pageState;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public NestedCoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static NestedRecyclerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the inflated root; parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(LayoutIds.layout_nested_recyler_page, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NestedRecyclerPageBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id set to that view's id.
    int id;
    missingId: {
      id = ViewIds.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      SelectiveScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Taken from rootView by a cast rather than a lookup, because findChildViewById searches
      // only the children of rootView and would never return rootView itself.
      NestedCoordinatorLayout container = (NestedCoordinatorLayout) rootView;

      id = ViewIds.pageState;
      PageStateView pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts rootView again for the root field; a root of any other type would already have
      // failed at the container cast above.
      return new NestedRecyclerPageBinding((NestedCoordinatorLayout) rootView, appBar,
          recyclerView, container, pageState, toolbar);
    }
    // If only the toolbar is absent, id still holds ViewIds.toolbar here, so the message ends with
    // that entry's full package:id/toolbar name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
