/*
 * Binds the fragment_downloads layout, rooted in a LinearLayout, to typed references for its list,
 * page state view and toolbar. Both inflate overloads end in bind, which finds each view by id and
 * throws NullPointerException naming the first one missing, so a binding always holds all three.
 * The toolbar is found under the id toolbarNoAppActionBar, not toolbar as in the other bindings
 * here.
 */
package com.talnemex.smartphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.R;

/**
 * View binding of fragment_downloads.xml: the toolbar over the downloads list inside the page state view.
 */
public final class FragmentDownloadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final PageStateView pageState;

  /**
   * Named after its layout id, toolbarNoAppActionBar, which bind uses to find it.
   */
  @NonNull
  public final MaterialToolbar toolbarNoAppActionBar;

  /**
   * Private, reached only from bind once all three lookups have succeeded.
   */
  private FragmentDownloadsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list, @NonNull PageStateView pageState, @NonNull MaterialToolbar toolbarNoAppActionBar) {
    this.rootView = rootView;
    this.list = list;
    this.pageState = pageState;
    this.toolbarNoAppActionBar = toolbarNoAppActionBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from the inflater and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach; attaching is done below so the root, not the parent, is what
    // bind receives.
    View root = inflater.inflate(R.layout.fragment_downloads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run list, pageState, toolbarNoAppActionBar; id holds the current one, so a break
    // reports the first missing view in that order.
    missingId: {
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

      id = R.id.toolbarNoAppActionBar;
      MaterialToolbar toolbarNoAppActionBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNoAppActionBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root isn't a LinearLayout.
      return new FragmentDownloadsBinding((LinearLayout) rootView, list, pageState, toolbarNoAppActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
