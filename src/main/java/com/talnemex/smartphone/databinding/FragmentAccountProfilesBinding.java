/*
 * Gives typed access to the views of the profiles tab: the title, the refresh container, the list,
 * the loading indicator, the error text, the retry button and the create button. Both inflate
 * overloads pass the layout root to bind. Bind finds each view by id at any depth under the root,
 * throws on the first one missing, and hands all seven to the private constructor. The fields are
 * final, so the binding always points at the tree it was built from.
 */
package com.talnemex.smartphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.talnemex.smartphone.R;

/** View binding of fragment_account_profiles.xml: the account page's profiles tab: the profiles list (pull to refresh), the create button, the loading and error views. */
public final class FragmentAccountProfilesBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. Bind casts the root to LinearLayout before storing it.
   */
  @NonNull private final LinearLayout rootView;
  /**
   * A generic id name. The lookup is limited to this root's subtree, so a title elsewhere on
   * screen is never picked up.
   */
  @NonNull public final TextView title;
  /**
   * This and the six fields below are non-null once bind returns.
   */
  @NonNull public final SwipeRefreshLayout swipeRefresh;
  @NonNull public final RecyclerView accountProfilesRecycler;
  @NonNull public final ProgressBar accountProfilesLoading;
  @NonNull public final TextView accountProfilesFatalError;
  /**
   * An android.widget.Button from the view system, not one of the Compose buttons of this package.
   */
  @NonNull public final Button accountProfilesRetry;
  /**
   * A Material extended floating action button.
   */
  @NonNull public final ExtendedFloatingActionButton accountProfilesCreateNew;

  /**
   * Only bind calls this, after all seven views have passed their null checks.
   */
  private FragmentAccountProfilesBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView accountProfilesRecycler, @NonNull ProgressBar accountProfilesLoading, @NonNull TextView accountProfilesFatalError, @NonNull Button accountProfilesRetry, @NonNull ExtendedFloatingActionButton accountProfilesCreateNew) {
    this.rootView = rootView;
    this.title = title;
    this.swipeRefresh = swipeRefresh;
    this.accountProfilesRecycler = accountProfilesRecycler;
    this.accountProfilesLoading = accountProfilesLoading;
    this.accountProfilesFatalError = accountProfilesFatalError;
    this.accountProfilesRetry = accountProfilesRetry;
    this.accountProfilesCreateNew = accountProfilesCreateNew;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * No parent: the root stays unattached and gets no layout params from a container.
   */
  @NonNull public static FragmentAccountProfilesBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentAccountProfilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_account_profiles, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Checks the ids from title to accountProfilesCreateNew in field order. The first missing one
   * throws a NullPointerException naming it, such as com.talnemex.smartphone:id/swipeRefresh, and
   * the ids after it are never checked.
   */
  @NonNull public static FragmentAccountProfilesBinding bind(@NonNull View rootView) {
    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    if (title == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
    SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, R.id.swipeRefresh);
    if (swipeRefresh == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.swipeRefresh));
    RecyclerView accountProfilesRecycler = ViewBindings.findChildViewById(rootView, R.id.accountProfilesRecycler);
    if (accountProfilesRecycler == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountProfilesRecycler));
    ProgressBar accountProfilesLoading = ViewBindings.findChildViewById(rootView, R.id.accountProfilesLoading);
    if (accountProfilesLoading == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountProfilesLoading));
    TextView accountProfilesFatalError = ViewBindings.findChildViewById(rootView, R.id.accountProfilesFatalError);
    if (accountProfilesFatalError == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountProfilesFatalError));
    Button accountProfilesRetry = ViewBindings.findChildViewById(rootView, R.id.accountProfilesRetry);
    if (accountProfilesRetry == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountProfilesRetry));
    ExtendedFloatingActionButton accountProfilesCreateNew = ViewBindings.findChildViewById(rootView, R.id.accountProfilesCreateNew);
    if (accountProfilesCreateNew == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountProfilesCreateNew));
    // Reached only when all seven views exist. The cast throws ClassCastException if the root is
    // not a LinearLayout.
    return new FragmentAccountProfilesBinding((LinearLayout) rootView, title, swipeRefresh, accountProfilesRecycler, accountProfilesLoading, accountProfilesFatalError, accountProfilesRetry, accountProfilesCreateNew);
  }
}
