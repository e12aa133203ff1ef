/*
 * Wraps an already inflated subscription action panel, so callers can set the active label, price
 * and billing texts and the hold text, and can drive the unsubscribe button and its canceling
 * spinner. Only bind is offered, so the panel must be inflated elsewhere. bind looks up the six
 * children in a fixed order and fails on the first absent one.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.smartphone.R;

/**
 * Binds item_product_details_subscription (ProductDetailsSubscriptionViewHolder): the subscription's action panel.
 */
public final class ActionPanelBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final MaterialTextView activeLabel;
  @NonNull public final MaterialButton unsubscribeButton;
  @NonNull public final ProgressBar cancelingInProgressIndicator;
  @NonNull public final MaterialTextView trialOrPrice;
  @NonNull public final MaterialTextView nextBillingOrExpires;
  @NonNull public final MaterialTextView holdSubscription;

  private ActionPanelBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView activeLabel,
      @NonNull MaterialButton unsubscribeButton, @NonNull ProgressBar cancelingInProgressIndicator,
      @NonNull MaterialTextView trialOrPrice, @NonNull MaterialTextView nextBillingOrExpires,
      @NonNull MaterialTextView holdSubscription) {
    this.rootView = rootView;
    this.activeLabel = activeLabel;
    this.unsubscribeButton = unsubscribeButton;
    this.cancelingInProgressIndicator = cancelingInProgressIndicator;
    this.trialOrPrice = trialOrPrice;
    this.nextBillingOrExpires = nextBillingOrExpires;
    this.holdSubscription = holdSubscription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionPanelBinding bind(@NonNull View rootView) {
    // id always holds the id last looked up, so when a lookup returns null the code falls through
    // to the end and the message names that view. With the label present and the button absent,
    // the text ends in ...:id/unsubscribeButton.
    int id = R.id.activeLabel;
    MaterialTextView activeLabel = ViewBindings.findChildViewById(rootView, id);
    if (activeLabel != null) {
      id = R.id.unsubscribeButton;
      MaterialButton unsubscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribeButton != null) {
        id = R.id.cancelingInProgressIndicator;
        ProgressBar indicator = ViewBindings.findChildViewById(rootView, id);
        if (indicator != null) {
          id = R.id.trialOrPrice;
          MaterialTextView trialOrPrice = ViewBindings.findChildViewById(rootView, id);
          if (trialOrPrice != null) {
            id = R.id.nextBillingOrExpires;
            MaterialTextView nextBillingOrExpires = ViewBindings.findChildViewById(rootView, id);
            if (nextBillingOrExpires != null) {
              id = R.id.holdSubscription;
              MaterialTextView holdSubscription = ViewBindings.findChildViewById(rootView, id);
              if (holdSubscription != null) {
                // The cast requires the panel's root to be a LinearLayout; any other root type
                // throws ClassCastException here even when all six children exist.
                return new ActionPanelBinding((LinearLayout) rootView, activeLabel, unsubscribeButton, indicator,
                    trialOrPrice, nextBillingOrExpires, holdSubscription);
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup came back null; getResourceName turns the int id into its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
