/*
 * Gives the main activity typed access to its bottom navigation, Compose view, dim overlay and
 * navigation host container. The one-argument inflate passes no parent. Both inflate overloads go
 * through bind, which looks up the four views in order in a labeled block and throws with the name
 * of the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talnemex.smartphone.R;

/**
 * View binding of layout/main.xml (MainActivity).
 */
public final class MainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final View dimOverlay;

  @NonNull
  public final FragmentContainerView navHostContainer;

  private MainBinding(@NonNull FrameLayout rootView, @NonNull BottomNavigationView bottomNavView,
      @NonNull ComposeView composeView, @NonNull View dimOverlay,
      @NonNull FragmentContainerView navHostContainer) {
    this.rootView = rootView;
    this.bottomNavView = bottomNavView;
    this.composeView = composeView;
    this.dimOverlay = dimOverlay;
    this.navHostContainer = navHostContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout's root; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomNavView;
      // Unlike the other bind methods, these lookups use the root's findViewById, which tests the
      // root view itself before its descendants, so a root carrying one of these ids would match.
      BottomNavigationView bottomNavView = rootView.findViewById(id);
      if (bottomNavView == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = rootView.findViewById(id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.dimOverlay;
      View dimOverlay = rootView.findViewById(id);
      if (dimOverlay == null) {
        break missingId;
      }

      id = R.id.navHostContainer;
      FragmentContainerView navHostContainer = rootView.findViewById(id);
      if (navHostContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout; other root types throw ClassCastException here.
      return new MainBinding((FrameLayout) rootView, bottomNavView, composeView, dimOverlay,
          navHostContainer);
    }
    // id holds the lookup that failed: ...:id/dimOverlay when the first two views exist and the
    // overlay does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
