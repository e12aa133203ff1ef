/*
 * Binds a list item rooted in a LinearLayout that contains a RecyclerView, two icons, two texts,
 * an image and a FrameLayout. bind searches the root's descendants for each of the seven children
 * in a fixed order, stops at the first absent one and throws with its resource name, and otherwise
 * passes all references to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnemex.widgets.BaseImageView;

import res.ViewIds;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by its own ID beneath the root; it is a separate FrameLayout, not the root.
   */
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final BaseImageView image;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView secondText;

  /**
   * Parameter order (recyclerView first, secondText last) matches bind's lookup order, not field
   * declaration order; because firstIcon and secondIcon, like firstText and secondText, share a
   * type, a swap here would compile unnoticed.
   */
  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull TextView firstText,
      @NonNull BaseImageView image, @NonNull FrameLayout frame, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.frame = frame;
    this.recyclerView = recyclerView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstText = firstText;
    this.image = image;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.firstIcon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ViewIds.secondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      // The text and image IDs carry a list prefix while the icon IDs do not; each must match the
      // layout exactly, or the lookup returns null and bind throws.
      id = ViewIds.listFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.listImage;
      BaseImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.listSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ListItemBinding((LinearLayout) rootView, recyclerView, firstIcon, secondIcon,
          firstText, image, frame, secondText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
