/*
 * Wraps an already inflated plan item so callers reach its pay button and trial message. Only bind
 * is offered. It looks up the button and then the message through nested null checks, and falls
 * through to the throw when either is absent.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.smartphone.R;

/**
 * Binds item_payment_action (PlanViewHolder): the pay button and the trial message.
 */
public final class PlanBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final MaterialButton payButton;
  @NonNull public final MaterialTextView trialMessage;

  private PlanBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton payButton,
      @NonNull MaterialTextView trialMessage) {
    this.rootView = rootView;
    this.payButton = payButton;
    this.trialMessage = trialMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanBinding bind(@NonNull View rootView) {
    // id keeps the last id tried: with the button present and the message absent, the exception
    // names ...:id/trialMessage.
    int id = R.id.payButton;
    MaterialButton payButton = ViewBindings.findChildViewById(rootView, id);
    if (payButton != null) {
      id = R.id.trialMessage;
      MaterialTextView trialMessage = ViewBindings.findChildViewById(rootView, id);
      if (trialMessage != null) {
        // The root must be a LinearLayout; another type throws ClassCastException.
        return new PlanBinding((LinearLayout) rootView, payButton, trialMessage);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
