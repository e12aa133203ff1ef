/*
 * Gives typed access to the eleven text entries of the options tab. Both inflate overloads turn
 * the layout into views and pass the root to bind. Bind finds each entry under the root in field
 * order and stops with an exception at the first missing id. Otherwise it stores all eleven in
 * final fields through the private constructor. A binding therefore always refers to one complete
 * view tree. Binding a different tree means calling bind or inflate again.
 */
package com.talnemex.smartphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talnemex.smartphone.R;

/** View binding of fragment_account_options.xml: the account page's options tab. */
public final class FragmentAccountOptionsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. Its type is LinearLayout to match the cast in bind.
   */
  @NonNull private final LinearLayout rootView;
  /**
   * Every public field from here on is non-null once bind returns, so callers can set listeners on
   * them directly.
   */
  @NonNull public final TextView accountOptionsEditAccount;
  @NonNull public final TextView accountOptionsSecurity;
  @NonNull public final TextView accountOptionsChangePassword;
  @NonNull public final TextView accountOptionsPromocode;
  @NonNull public final TextView accountOptionsMyPaymentCards;
  @NonNull public final TextView accountOptionsViewSummary;
  @NonNull public final TextView accountOptionsMyDevices;
  @NonNull public final TextView accountOptionsSubscriptions;
  @NonNull public final TextView accountOptionsDownloads;
  @NonNull public final TextView accountOptionsFindRemoteController;
  /**
   * The last of the eleven entries, and also the last view bind checks.
   */
  @NonNull public final TextView accountOptionsExit;

  /**
   * Only bind calls this, once all eleven lookups have succeeded. The argument order must match
   * the call at the end of bind, since all parameters share one type and a swap would still
   * compile.
   */
  private FragmentAccountOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView accountOptionsEditAccount, @NonNull TextView accountOptionsSecurity, @NonNull TextView accountOptionsChangePassword, @NonNull TextView accountOptionsPromocode, @NonNull TextView accountOptionsMyPaymentCards, @NonNull TextView accountOptionsViewSummary, @NonNull TextView accountOptionsMyDevices, @NonNull TextView accountOptionsSubscriptions, @NonNull TextView accountOptionsDownloads, @NonNull TextView accountOptionsFindRemoteController, @NonNull TextView accountOptionsExit) {
    this.rootView = rootView;
    this.accountOptionsEditAccount = accountOptionsEditAccount;
    this.accountOptionsSecurity = accountOptionsSecurity;
    this.accountOptionsChangePassword = accountOptionsChangePassword;
    this.accountOptionsPromocode = accountOptionsPromocode;
    this.accountOptionsMyPaymentCards = accountOptionsMyPaymentCards;
    this.accountOptionsViewSummary = accountOptionsViewSummary;
    this.accountOptionsMyDevices = accountOptionsMyDevices;
    this.accountOptionsSubscriptions = accountOptionsSubscriptions;
    this.accountOptionsDownloads = accountOptionsDownloads;
    this.accountOptionsFindRemoteController = accountOptionsFindRemoteController;
    this.accountOptionsExit = accountOptionsExit;
  }

  /**
   * Returns the same view that was passed to bind.
   */
  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Equivalent to passing a null parent and false. The root is unattached and gets no layout
   * params from a container.
   */
  @NonNull public static FragmentAccountOptionsBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * The parent, when given, only shapes the root's layout params unless attachToParent asks for it
   * to be added.
   */
  @NonNull public static FragmentAccountOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, so bind always receives that
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_account_options, parent, false);
    // If attachToParent is true, parent must be non-null, or addView is called on null and throws.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the subtree under rootView at any depth but not
   * rootView itself. So bind needs the layout's root, not one of its children.
   */
  @NonNull public static FragmentAccountOptionsBinding bind(@NonNull View rootView) {
    TextView accountOptionsEditAccount = ViewBindings.findChildViewById(rootView, R.id.accountOptionsEditAccount);
    // getResourceName builds the message, such as
    // com.talnemex.smartphone:id/accountOptionsEditAccount. It runs only when the lookup fails,
    // and the remaining ids are then never checked.
    if (accountOptionsEditAccount == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountOptionsEditAccount));
    TextView accountOptionsSecurity = ViewBindings.findChildViewById(rootView, R.id.accountOptionsSecurity);
    if (accountOptionsSecurity == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountOptionsSecurity));
    TextView accountOptionsChangePassword = ViewBindings.findChildViewById(rootView, R.id.accountOptionsChangePassword);
    if (accountOptionsChangePassword == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountOptionsChangePassword));
    TextView accountOptionsPromocode = ViewBindings.findChildViewById(rootView, R.id.accountOptionsPromocode);
    if (accountOptionsPromocode == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountOptionsPromocode));
    TextView accountOptionsMyPaymentCards = ViewBindings.findChildViewById(rootView, R.id.accountOptionsMyPaymentCards);
    if (accountOptionsMyPaymentCards == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountOptionsMyPaymentCards));
    TextView accountOptionsViewSummary = ViewBindings.findChildViewById(rootView, R.id.accountOptionsViewSummary);
    if (accountOptionsViewSummary == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountOptionsViewSummary));
    TextView accountOptionsMyDevices = ViewBindings.findChildViewById(rootView, R.id.accountOptionsMyDevices);
    if (accountOptionsMyDevices == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountOptionsMyDevices));
    TextView accountOptionsSubscriptions = ViewBindings.findChildViewById(rootView, R.id.accountOptionsSubscriptions);
    if (accountOptionsSubscriptions == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountOptionsSubscriptions));
    TextView accountOptionsDownloads = ViewBindings.findChildViewById(rootView, R.id.accountOptionsDownloads);
    if (accountOptionsDownloads == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountOptionsDownloads));
    TextView accountOptionsFindRemoteController = ViewBindings.findChildViewById(rootView, R.id.accountOptionsFindRemoteController);
    if (accountOptionsFindRemoteController == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountOptionsFindRemoteController));
    TextView accountOptionsExit = ViewBindings.findChildViewById(rootView, R.id.accountOptionsExit);
    // Passing this check means all eleven entries exist.
    if (accountOptionsExit == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountOptionsExit));
    // The cast throws ClassCastException if the root is not a LinearLayout, even when every id was
    // found.
    return new FragmentAccountOptionsBinding((LinearLayout) rootView, accountOptionsEditAccount, accountOptionsSecurity, accountOptionsChangePassword, accountOptionsPromocode, accountOptionsMyPaymentCards, accountOptionsViewSummary, accountOptionsMyDevices, accountOptionsSubscriptions, accountOptionsDownloads, accountOptionsFindRemoteController, accountOptionsExit);
  }
}
