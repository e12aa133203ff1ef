/*
 * Gives typed access to the five text entries of the help tab layout. Both inflate overloads end
 * in bind. Bind looks up each entry by id under the root and throws on the first missing one,
 * before the private constructor stores them in final fields. The root must be a LinearLayout,
 * since bind casts it to that type.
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

/** View binding of fragment_account_help.xml: the account page's help tab. */
public final class FragmentAccountHelpBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. The five public fields below are non-null once bind
   * returns.
   */
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView accountHelpSettings;
  @NonNull public final TextView accountHelpFaq;
  @NonNull public final TextView accountHelpAbout;
  @NonNull public final TextView accountHelpFeedback;
  /**
   * Uses the same id name as devMenu in the account page binding. The lookup covers only this
   * root's subtree, so the two bindings never see each other's view.
   */
  @NonNull public final TextView devMenu;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private FragmentAccountHelpBinding(@NonNull LinearLayout rootView, @NonNull TextView accountHelpSettings, @NonNull TextView accountHelpFaq, @NonNull TextView accountHelpAbout, @NonNull TextView accountHelpFeedback, @NonNull TextView devMenu) {
    this.rootView = rootView;
    this.accountHelpSettings = accountHelpSettings;
    this.accountHelpFaq = accountHelpFaq;
    this.accountHelpAbout = accountHelpAbout;
    this.accountHelpFeedback = accountHelpFeedback;
    this.devMenu = devMenu;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * No parent: the root is left unattached and gets no layout params from a container.
   */
  @NonNull public static FragmentAccountHelpBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentAccountHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself. Attaching happens on the
    // next line, and only when asked.
    View root = inflater.inflate(R.layout.fragment_account_help, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Checks the four entries and then devMenu, in field order. A missing id stops the lookup at the
   * first gap with a NullPointerException naming it, such as
   * com.talnemex.smartphone:id/accountHelpFaq.
   */
  @NonNull public static FragmentAccountHelpBinding bind(@NonNull View rootView) {
    TextView accountHelpSettings = ViewBindings.findChildViewById(rootView, R.id.accountHelpSettings);
    if (accountHelpSettings == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountHelpSettings));
    TextView accountHelpFaq = ViewBindings.findChildViewById(rootView, R.id.accountHelpFaq);
    if (accountHelpFaq == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountHelpFaq));
    TextView accountHelpAbout = ViewBindings.findChildViewById(rootView, R.id.accountHelpAbout);
    if (accountHelpAbout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountHelpAbout));
    TextView accountHelpFeedback = ViewBindings.findChildViewById(rootView, R.id.accountHelpFeedback);
    if (accountHelpFeedback == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountHelpFeedback));
    TextView devMenu = ViewBindings.findChildViewById(rootView, R.id.devMenu);
    if (devMenu == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.devMenu));
    // Reached only when all five views were found. The cast throws ClassCastException for a root
    // that is not a LinearLayout.
    return new FragmentAccountHelpBinding((LinearLayout) rootView, accountHelpSettings, accountHelpFaq, accountHelpAbout, accountHelpFeedback, devMenu);
  }
}
