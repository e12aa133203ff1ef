/*
 * Gives the new card screen typed access to every view of its layout: the toolbar, the included
 * payment bar as its own binding, the main layout with its title, empty text and card form web
 * view, and an overlay with loading, error and completion layouts and the offline label. Either
 * inflate builds the layout and passes it to bind. bind looks up the thirteen children in a fixed
 * order inside a labeled block and, at the first null, breaks out to throw with that view's name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.common.webview.ExtendedWebView;
import com.talnemex.smartphone.R;

/**
 * View binding of fragment_new_card.xml: the toolbar, the plan's bar, the amount texts and the card form's web view, under an overlay with the loading, error and completion layouts and the offline label.
 */
public final class FragmentNewCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Holds a nested binding, not a view; its root is the included payment bar view found under the
   * includedBar id.
   */
  @NonNull
  public final PaymentBarBinding includedBar;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView emptyText;

  @NonNull
  public final ExtendedWebView webView;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final MaterialTextView loadingMessage;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LinearLayout completeLayout;

  @NonNull
  public final MaterialTextView offlineLabel;

  private FragmentNewCardBinding(@NonNull FrameLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull PaymentBarBinding includedBar, @NonNull LinearLayout mainLayout, @NonNull MaterialTextView titleText, @NonNull MaterialTextView emptyText, @NonNull ExtendedWebView webView, @NonNull FrameLayout overlay, @NonNull LinearLayout loadingLayout, @NonNull MaterialTextView loadingMessage, @NonNull LinearLayout errorLayout, @NonNull MaterialButton actionButton, @NonNull LinearLayout completeLayout, @NonNull MaterialTextView offlineLabel) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.includedBar = includedBar;
    this.mainLayout = mainLayout;
    this.titleText = titleText;
    this.emptyText = emptyText;
    this.webView = webView;
    this.overlay = overlay;
    this.loadingLayout = loadingLayout;
    this.loadingMessage = loadingMessage;
    this.errorLayout = errorLayout;
    this.actionButton = actionButton;
    this.completeLayout = completeLayout;
    this.offlineLabel = offlineLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching gives the root layout params from parent and keeps
    // the returned view the layout's own root. Attaching is then done by hand, and a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_new_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewCardBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it still holds the id that came back
    // null: ...:id/webView when the web view is absent while toolbar through emptyText exist.
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.includedBar;
      // The include is looked up as a plain View because its type is set by payment_bar's root;
      // only its presence is checked here.
      View includedBarView = ViewBindings.findChildViewById(rootView, id);
      if (includedBarView == null) {
        break missingId;
      }
      // PaymentBarBinding.bind checks title, price and subtitle inside the included view and
      // throws its own exception on a missing one. That exception leaves this method directly, so
      // its message names the inner view, not includedBar.
      PaymentBarBinding includedBar = PaymentBarBinding.bind(includedBarView);

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.emptyText;
      MaterialTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.webView;
      ExtendedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loadingMessage;
      MaterialTextView loadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.completeLayout;
      LinearLayout completeLayout = ViewBindings.findChildViewById(rootView, id);
      if (completeLayout == null) {
        break missingId;
      }

      id = R.id.offlineLabel;
      MaterialTextView offlineLabel = ViewBindings.findChildViewById(rootView, id);
      if (offlineLabel == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another type throws ClassCastException only after all
      // thirteen lookups succeeded.
      return new FragmentNewCardBinding((FrameLayout) rootView, toolbar, includedBar, mainLayout, titleText, emptyText, webView, overlay, loadingLayout, loadingMessage, errorLayout, actionButton, completeLayout, offlineLabel);
    }
    // Reached only through a break; getResourceName gives the package:id/name form of the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
