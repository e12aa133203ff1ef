/*
 * Binds the purchases layout, a frame holding a page state view and a recycler view, to typed
 * fields. Callers inflate through either overload or bind an existing view; both paths meet in
 * bind, which finds the page state view and then the recycler view by id. The fields are final and
 * set once in the private constructor, so a binding is obtained only through these factory
 * methods.
 */
package com.talnemex.smartphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.R;

/**
 * View binding of fragment_purchases.xml: the list of purchases inside the page state view.
 */
public final class FragmentPurchasesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PageStateView pageStateView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentPurchasesBinding(@NonNull FrameLayout rootView, @NonNull PageStateView pageStateView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.pageStateView = pageStateView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchasesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_purchases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchasesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups search the root's descendants, not the root itself; the page state view comes
      // first, so if both views are absent the error names pageStateView.
      id = R.id.pageStateView;
      PageStateView pageStateView = ViewBindings.findChildViewById(rootView, id);
      if (pageStateView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentPurchasesBinding((FrameLayout) rootView, pageStateView, recyclerView);
    }
    // Reached only on a break; id then holds the absent view's id, turned into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
