/*
 * Binds the fragment_edit_account layout to typed references for its twelve child views: a
 * Toolbar, two EditTexts, a CheckBox, four SwitchCompats, two TextViews, a Button and a
 * ComposeView, under a LinearLayout root. Both inflate overloads inflate the layout and pass the
 * root to bind. Unlike the label-based bindings here, bind checks each lookup straight after
 * making it and throws at once, with the same message form. The fields are final and set only in
 * the private constructor, so a binding keeps the same views for its lifetime, and one exists only
 * when all twelve were found.
 */
package com.talnemex.smartphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talnemex.smartphone.R;

/** View binding of fragment_edit_account.xml: the edit account screen (phone, e-mail, the switches, change password, save and delete). */
public final class FragmentEditAccountBinding implements ViewBinding {
  /**
   * The inflated layout's top view; getRoot returns it, and it is the view bind searched for all
   * twelve children.
   */
  @NonNull private final LinearLayout rootView;
  /**
   * Typed as the AppCompat Toolbar, not MaterialToolbar, so the view under editAccountToolbar must
   * be a Toolbar or a subclass.
   */
  @NonNull public final Toolbar editAccountToolbar;
  @NonNull public final EditText editAccountPhoneText;
  @NonNull public final EditText editAccountEmailText;
  @NonNull public final CheckBox editAccountNotificationCheck;
  /**
   * editAccountFacebook, editAccountVk, editAccountOk and editAccountGoogle all share one type, so
   * each is found and checked the same way, only under its own id.
   */
  @NonNull public final SwitchCompat editAccountFacebook;
  @NonNull public final SwitchCompat editAccountVk;
  @NonNull public final SwitchCompat editAccountOk;
  @NonNull public final SwitchCompat editAccountGoogle;
  @NonNull public final TextView editAccountChangePassword;
  @NonNull public final Button editAccountSubmit;
  @NonNull public final TextView deleteAccount;
  @NonNull public final ComposeView composeView;

  /**
   * Takes the root and twelve views in the order bind finds them; bind is the only caller and
   * passes no nulls.
   */
  private FragmentEditAccountBinding(@NonNull LinearLayout rootView, @NonNull Toolbar editAccountToolbar, @NonNull EditText editAccountPhoneText, @NonNull EditText editAccountEmailText, @NonNull CheckBox editAccountNotificationCheck, @NonNull SwitchCompat editAccountFacebook, @NonNull SwitchCompat editAccountVk, @NonNull SwitchCompat editAccountOk, @NonNull SwitchCompat editAccountGoogle, @NonNull TextView editAccountChangePassword, @NonNull Button editAccountSubmit, @NonNull TextView deleteAccount, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.editAccountToolbar = editAccountToolbar;
    this.editAccountPhoneText = editAccountPhoneText;
    this.editAccountEmailText = editAccountEmailText;
    this.editAccountNotificationCheck = editAccountNotificationCheck;
    this.editAccountFacebook = editAccountFacebook;
    this.editAccountVk = editAccountVk;
    this.editAccountOk = editAccountOk;
    this.editAccountGoogle = editAccountGoogle;
    this.editAccountChangePassword = editAccountChangePassword;
    this.editAccountSubmit = editAccountSubmit;
    this.deleteAccount = deleteAccount;
    this.composeView = composeView;
  }

  /**
   * Returns the same LinearLayout bind cast, so callers get it typed without casting again.
   */
  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Passes a null parent and no attaching, so the root gets no layout params from the inflater
   * until a container adds it.
   */
  @NonNull public static FragmentEditAccountBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentEditAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here; attaching, when asked for, is done
    // on the next line, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_account, parent, false);
    // Adding by hand keeps the return value as the layout's root, which is what bind expects.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Checks run in the order of the statements below, from editAccountToolbar to composeView, and
   * the first null throws before any later view is looked up.
   */
  @NonNull public static FragmentEditAccountBinding bind(@NonNull View rootView) {
    Toolbar editAccountToolbar = ViewBindings.findChildViewById(rootView, R.id.editAccountToolbar);
    // The resource name is looked up only when the check fails, so a successful bind makes no
    // getResourceName call.
    if (editAccountToolbar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editAccountToolbar));
    EditText editAccountPhoneText = ViewBindings.findChildViewById(rootView, R.id.editAccountPhoneText);
    if (editAccountPhoneText == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editAccountPhoneText));
    // For example, if both email and notification views were absent, this check throws and the
    // CheckBox is never searched for.
    EditText editAccountEmailText = ViewBindings.findChildViewById(rootView, R.id.editAccountEmailText);
    if (editAccountEmailText == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editAccountEmailText));
    CheckBox editAccountNotificationCheck = ViewBindings.findChildViewById(rootView, R.id.editAccountNotificationCheck);
    if (editAccountNotificationCheck == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editAccountNotificationCheck));
    // A view of another class under one of these ids fails the assignment's cast with
    // ClassCastException rather than giving null.
    SwitchCompat editAccountFacebook = ViewBindings.findChildViewById(rootView, R.id.editAccountFacebook);
    if (editAccountFacebook == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editAccountFacebook));
    SwitchCompat editAccountVk = ViewBindings.findChildViewById(rootView, R.id.editAccountVk);
    if (editAccountVk == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editAccountVk));
    SwitchCompat editAccountOk = ViewBindings.findChildViewById(rootView, R.id.editAccountOk);
    if (editAccountOk == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editAccountOk));
    SwitchCompat editAccountGoogle = ViewBindings.findChildViewById(rootView, R.id.editAccountGoogle);
    if (editAccountGoogle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editAccountGoogle));
    TextView editAccountChangePassword = ViewBindings.findChildViewById(rootView, R.id.editAccountChangePassword);
    if (editAccountChangePassword == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editAccountChangePassword));
    Button editAccountSubmit = ViewBindings.findChildViewById(rootView, R.id.editAccountSubmit);
    if (editAccountSubmit == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editAccountSubmit));
    TextView deleteAccount = ViewBindings.findChildViewById(rootView, R.id.deleteAccount);
    if (deleteAccount == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.deleteAccount));
    // Looked up last, so its absence is reported only when all eleven earlier views were found.
    ComposeView composeView = ViewBindings.findChildViewById(rootView, R.id.composeView);
    if (composeView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.composeView));
    // Throws ClassCastException if the root isn't a LinearLayout.
    return new FragmentEditAccountBinding((LinearLayout) rootView, editAccountToolbar, editAccountPhoneText, editAccountEmailText, editAccountNotificationCheck, editAccountFacebook, editAccountVk, editAccountOk, editAccountGoogle, editAccountChangePassword, editAccountSubmit, deleteAccount, composeView);
  }
}
