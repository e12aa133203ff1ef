/*
 * Wraps the fragment_payment_loader layout without looking up any child views: the binding holds
 * only its FrameLayout root, returned by getRoot.
 */
package com.talnemex.smartphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talnemex.smartphone.R;

/**
 * View binding of fragment_payment_loader.xml: a progress spinner while the payment loader hands on to the payment screen (it binds no views).
 */
public final class FragmentPaymentLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentPaymentLoaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Same path as the other bindings, but bind has nothing to search for, so inflation and the
    // cast are all that can fail.
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentLoaderBinding bind(@NonNull View rootView) {
    // No id lookups, so this never throws for a missing view; a root that isn't a FrameLayout
    // throws ClassCastException.
    return new FragmentPaymentLoaderBinding((FrameLayout) rootView);
  }
}
