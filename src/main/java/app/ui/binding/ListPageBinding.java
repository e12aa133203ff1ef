/*
 * Binds the list_page layout, a ConstraintLayout holding a spacer, a recycler view, a page-state
 * view and a toolbar, into one object with a field per view. inflate creates the view tree and
 * delegates to bind. bind checks the four views in order and throws on the first one it cannot
 * find, so a returned binding has all four fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.util.view.BottomMarginSpacer;
import com.talnemex.smartphone.util.view.SelectiveScrollRecyclerView;

import app.R;

public final class ListPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomMarginSpacer spacer;

  @NonNull
  public final SelectiveScrollRecyclerView recyclerView;

  @NonNull
  public final PageStateView pageState;

  @NonNull
  public final MaterialToolbar toolbar;

  private ListPageBinding(@NonNull ConstraintLayout rootView, @NonNull BottomMarginSpacer spacer,
      @NonNull SelectiveScrollRecyclerView recyclerView, @NonNull PageStateView pageState,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.spacer = spacer;
    this.recyclerView = recyclerView;
    this.pageState = pageState;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params. The view is then
    // added by hand only when asked, so passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.spacer;
      BottomMarginSpacer spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SelectiveScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.pageState;
      PageStateView pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      // The toolbar field is found under the id listToolbar, so an error for a missing toolbar
      // names listToolbar, not toolbar.
      id = R.id.listToolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the bound root to be a ConstraintLayout. Otherwise a ClassCastException is
      // thrown instead of the missing-view message.
      return new ListPageBinding((ConstraintLayout) rootView, spacer, recyclerView, pageState,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
