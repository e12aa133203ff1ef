/*
 * Holds typed references to the views of the account layout so callers reach them without looking
 * them up again. Both inflate overloads turn the layout into views and pass the root to bind. Bind
 * finds each required child by its id, throws on the first one absent, and then builds the binding
 * through the private constructor. Every field is final and set once, so a binding stays tied to
 * the one view tree it was made from. A new tree needs a new inflate or bind call.
 */
package com.talnemex.smartphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.talnemex.smartphone.R;

/** View binding of fragment_account.xml: the account page: toolbar, tabs over the pager (options, profiles, help) when signed in, the entries of a signed-out viewer otherwise. */
public final class FragmentAccountBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot. Its type is LinearLayout because bind casts
   * the root to that.
   */
  @NonNull private final LinearLayout rootView;
  /**
   * Each public field from here on is non-null once bind returns, so callers can use them without
   * null tests.
   */
  @NonNull public final Toolbar accountToolbar;
  /**
   * A ComposeView that places Compose content inside this view-based layout. The holder of the
   * binding supplies that content.
   */
  @NonNull public final ComposeView composeView;
  @NonNull public final TabLayout accountTabs;
  /**
   * Typed only as View, so no subclass methods are reachable through this field.
   */
  @NonNull public final View divider;
  @NonNull public final ViewPager2 accountViewPager;
  /**
   * This starts the seven accountUnauthorized views, from hint to feedback, which bind looks up in
   * this same order.
   */
  @NonNull public final TextView accountUnauthorizedHint;
  @NonNull public final TextView accountUnauthorizedSignIn;
  @NonNull public final TextView accountUnauthorizedPromocode;
  @NonNull public final TextView accountUnauthorizedSettings;
  @NonNull public final TextView accountUnauthorizedFaq;
  @NonNull public final TextView accountUnauthorizedAbout;
  @NonNull public final TextView accountUnauthorizedFeedback;
  /**
   * Shares its id name with devMenu in the help tab binding. Each lookup is scoped to its own
   * root, so the two never pick up each other's view.
   */
  @NonNull public final TextView devMenu;

  /**
   * Only bind calls this, after every argument has passed its null check. The parameter order
   * matches both the field order and the call at the end of bind.
   */
  private FragmentAccountBinding(@NonNull LinearLayout rootView, @NonNull Toolbar accountToolbar, @NonNull ComposeView composeView, @NonNull TabLayout accountTabs, @NonNull View divider, @NonNull ViewPager2 accountViewPager, @NonNull TextView accountUnauthorizedHint, @NonNull TextView accountUnauthorizedSignIn, @NonNull TextView accountUnauthorizedPromocode, @NonNull TextView accountUnauthorizedSettings, @NonNull TextView accountUnauthorizedFaq, @NonNull TextView accountUnauthorizedAbout, @NonNull TextView accountUnauthorizedFeedback, @NonNull TextView devMenu) {
    this.rootView = rootView;
    this.accountToolbar = accountToolbar;
    this.composeView = composeView;
    this.accountTabs = accountTabs;
    this.divider = divider;
    this.accountViewPager = accountViewPager;
    this.accountUnauthorizedHint = accountUnauthorizedHint;
    this.accountUnauthorizedSignIn = accountUnauthorizedSignIn;
    this.accountUnauthorizedPromocode = accountUnauthorizedPromocode;
    this.accountUnauthorizedSettings = accountUnauthorizedSettings;
    this.accountUnauthorizedFaq = accountUnauthorizedFaq;
    this.accountUnauthorizedAbout = accountUnauthorizedAbout;
    this.accountUnauthorizedFeedback = accountUnauthorizedFeedback;
    this.devMenu = devMenu;
  }

  /**
   * Returns the exact view given to bind, so this is the view to attach or to return as a screen's
   * content.
   */
  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * When a parent is given, it supplies the layout params for the root. Attaching is optional and
   * done by hand.
   */
  @NonNull public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    // If attachToParent is true, parent must be non-null, or addView is called on null and throws.
    if (attachToParent) parent.addView(root);
    // The root is already in the parent at this point, so a missing view is reported after
    // attaching.
    return bind(root);
  }

  /**
   * Works on any view already inflated from the account layout. ViewBindings.findChildViewById
   * searches the root's subtree at any depth but skips the root itself. The ids are checked in
   * field order, and the first one absent throws a NullPointerException that names it, such as
   * com.talnemex.smartphone:id/accountToolbar. Ids after that one are never checked.
   */
  @NonNull public static FragmentAccountBinding bind(@NonNull View rootView) {
    Toolbar accountToolbar = ViewBindings.findChildViewById(rootView, R.id.accountToolbar);
    // getResourceName turns the numeric id into its package:type/name form for the message. It
    // runs only on failure, so a successful bind does no resource-name lookups.
    if (accountToolbar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountToolbar));
    ComposeView composeView = ViewBindings.findChildViewById(rootView, R.id.composeView);
    if (composeView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.composeView));
    TabLayout accountTabs = ViewBindings.findChildViewById(rootView, R.id.accountTabs);
    if (accountTabs == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountTabs));
    View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
    if (divider == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.divider));
    ViewPager2 accountViewPager = ViewBindings.findChildViewById(rootView, R.id.accountViewPager);
    if (accountViewPager == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountViewPager));
    TextView accountUnauthorizedHint = ViewBindings.findChildViewById(rootView, R.id.accountUnauthorizedHint);
    if (accountUnauthorizedHint == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountUnauthorizedHint));
    TextView accountUnauthorizedSignIn = ViewBindings.findChildViewById(rootView, R.id.accountUnauthorizedSignIn);
    if (accountUnauthorizedSignIn == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountUnauthorizedSignIn));
    TextView accountUnauthorizedPromocode = ViewBindings.findChildViewById(rootView, R.id.accountUnauthorizedPromocode);
    if (accountUnauthorizedPromocode == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountUnauthorizedPromocode));
    TextView accountUnauthorizedSettings = ViewBindings.findChildViewById(rootView, R.id.accountUnauthorizedSettings);
    if (accountUnauthorizedSettings == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountUnauthorizedSettings));
    TextView accountUnauthorizedFaq = ViewBindings.findChildViewById(rootView, R.id.accountUnauthorizedFaq);
    if (accountUnauthorizedFaq == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountUnauthorizedFaq));
    TextView accountUnauthorizedAbout = ViewBindings.findChildViewById(rootView, R.id.accountUnauthorizedAbout);
    if (accountUnauthorizedAbout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountUnauthorizedAbout));
    TextView accountUnauthorizedFeedback = ViewBindings.findChildViewById(rootView, R.id.accountUnauthorizedFeedback);
    if (accountUnauthorizedFeedback == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountUnauthorizedFeedback));
    TextView devMenu = ViewBindings.findChildViewById(rootView, R.id.devMenu);
    // devMenu is the last check, so reaching the next line means all thirteen children were found.
    if (devMenu == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.devMenu));
    // The cast throws ClassCastException if the root is not a LinearLayout, for example when the
    // view comes from another layout that happens to contain the same ids.
    return new FragmentAccountBinding((LinearLayout) rootView, accountToolbar, composeView, accountTabs, divider, accountViewPager, accountUnauthorizedHint, accountUnauthorizedSignIn, accountUnauthorizedPromocode, accountUnauthorizedSettings, accountUnauthorizedFaq, accountUnauthorizedAbout, accountUnauthorizedFeedback, devMenu);
  }
}
