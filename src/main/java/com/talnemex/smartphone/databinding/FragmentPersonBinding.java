/*
 * Holds typed references to the views of the person page's layout, so the fragment needs no
 * lookups of its own. inflate creates the layout without attaching it, optionally adds it to the
 * parent, and hands the root to bind. bind finds the list, the page state view and the toolbar by
 * id and fails on the first one that is absent. The binding keeps the root only to return it from
 * getRoot.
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
 * View binding of fragment_person.xml: the toolbar over the person page's list inside the page state view.
 */
public final class FragmentPersonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final PageStateView pageStateView;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentPersonBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull PageStateView pageStateView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.pageStateView = pageStateView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params while the view
    // stays unattached; the explicit addView below does the attaching. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the absent view; with
    // the list and page state view found but no toolbar, the message names the toolbar's resource.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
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
      return new FragmentPersonBinding((LinearLayout) rootView, list, pageStateView, toolbar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
