/*
 * Inflates the fragment_blocks layout, or wraps a root already inflated from it, and gives typed
 * references to its list, page state view and toolbar. Both inflate overloads end in bind, which
 * does every lookup, so a binding exists only once all three views have been found. The references
 * are final and set once at construction. Callers read the public fields and show getRoot as the
 * screen's view.
 */
package com.talnemex.smartphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.R;

/**
 * Binding of fragment_blocks: the page toolbar, the blocks list and the page state view over it.
 */
public final class FragmentBlocksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView blocksList;

  @NonNull
  public final PageStateView pageStateView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after each lookup
   * came back non-null.
   */
  private FragmentBlocksBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView blocksList,
      @NonNull PageStateView pageStateView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.blocksList = blocksList;
    this.pageStateView = pageStateView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlocksBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root gets
    // none until whoever adds it supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make fitting layout params for the root, and
    // attaching is left to the next step; with attachToParent true, a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_blocks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlocksBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break leaves it on the first missing view in the
    // order blocksList, pageStateView, toolbar; with all three absent, the message names
    // blocksList.
    missingId: {
      id = R.id.blocksList;
      RecyclerView blocksList = ViewBindings.findChildViewById(rootView, id);
      if (blocksList == null) {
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentBlocksBinding((ConstraintLayout) rootView, blocksList, pageStateView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
