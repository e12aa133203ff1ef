/*
 * Binds the product details screen: inflate creates the layout and passes its root to bind, which
 * finds the toolbar, compose view, page state and list inside a CoordinatorLayout root. The fields
 * are fixed at construction, and a missing child ends in a NullPointerException that names its
 * resource.
 */
package app.ui.binding;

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
import com.google.android.material.appbar.MaterialToolbar;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.R;

/**
 * Binds fragment_product_details (ProductDetailsFragment): the toolbar, the dialogs' compose view, the page
 * state and the product's list inside it.
 */
public final class FragmentProductDetailsBinding implements ViewBinding {
  @NonNull private final CoordinatorLayout rootView;
  @NonNull public final MaterialToolbar toolbar;
  @NonNull public final ComposeView composeView;
  @NonNull public final PageStateView pageStateView;
  @NonNull public final RecyclerView list;

  private FragmentProductDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialToolbar toolbar,
      @NonNull ComposeView composeView, @NonNull PageStateView pageStateView, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.composeView = composeView;
    this.pageStateView = pageStateView;
    this.list = list;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without adding the root; attaching is left to attachToParent.
    View root = inflater.inflate(R.layout.fragment_product_details, parent, false);
    // When this is true, parent must not be null despite @Nullable, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductDetailsBinding bind(@NonNull View rootView) {
    // The nested ifs fall through to the throw whenever a lookup returns null, and id then holds
    // that lookup's id. The list field is read from the productDetailsList id and the page state
    // from pageState.
    int id = R.id.toolbar;
    MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar != null) {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView != null) {
        id = R.id.pageState;
        PageStateView pageStateView = ViewBindings.findChildViewById(rootView, id);
        if (pageStateView != null) {
          id = R.id.productDetailsList;
          RecyclerView list = ViewBindings.findChildViewById(rootView, id);
          if (list != null) {
            // The CoordinatorLayout cast runs only after all four children are found.
            return new FragmentProductDetailsBinding((CoordinatorLayout) rootView, toolbar, composeView,
                pageStateView, list);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
