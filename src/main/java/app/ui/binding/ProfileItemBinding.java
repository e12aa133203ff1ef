/*
 * Binds a profile row: the avatar, the image button and two text views are looked up by ID, while
 * contentLayout is simply the root itself. bind throws with the resource name of the first of the
 * four IDs that is missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.talnemex.common.widgets.AvatarView;

import resources.ViewIds;

public final class ProfileItemBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final AvatarView avatar;

  public final AppCompatImageButton actionButton;

  public final MaterialTextView titleView;

  public final MaterialTextView subtitleView;

  /**
   * Always the same object as rootView; it is set from the cast root in bind, not from a lookup.
   */
  public final ConstraintLayout contentLayout;

  private ProfileItemBinding(ConstraintLayout rootView, AvatarView avatar,
      AppCompatImageButton actionButton, MaterialTextView titleView, MaterialTextView subtitleView,
      ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.actionButton = actionButton;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.contentLayout = contentLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only four lookups can fail, and contentLayout has no ID, so the error can name only
   * profileAvatar, profileActionButton, profileTitle or profileSubtitle.
   */
  public static ProfileItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.profileAvatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.profileActionButton;
      AppCompatImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.profileTitle;
      MaterialTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.profileSubtitle;
      MaterialTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The root view itself serves as the content layout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // rootView is cast to ConstraintLayout twice. A root of another type fails at the first
      // cast, before this constructor runs.
      return new ProfileItemBinding((ConstraintLayout) rootView, avatar, actionButton, titleView,
          subtitleView, contentLayout);
    }
    // Reached only through break, with id holding the first of the four IDs that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
