/*
 * Gives code typed access to the payment bar's name, price and period texts. It is used both
 * standalone, through inflate, and as a nested binding, since FragmentNewCardBinding.bind calls
 * bind on the included view. bind looks up the three texts in order and throws with the name of
 * the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.smartphone.R;

/**
 * View binding of payment_bar.xml: the plan's bar over the new card form: its name, price and period.
 */
public final class PaymentBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView price;

  @NonNull
  public final MaterialTextView subtitle;

  private PaymentBarBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView title, @NonNull MaterialTextView price, @NonNull MaterialTextView subtitle) {
    this.rootView = rootView;
    this.title = title;
    this.price = price;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the bar's root; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.payment_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the exception names the failing view: with title present
      // and price absent, the message ends in ...:id/price.
      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.price;
      MaterialTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.subtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The bar's root must be a LinearLayout, so an include whose root is another type fails here
      // with ClassCastException.
      return new PaymentBarBinding((LinearLayout) rootView, title, price, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
