/*
 * Wraps the page loader screen, whose layout exposes no child views to code, so the binding
 * carries only the root. inflate builds the layout and hands it to bind, which casts it to
 * FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talnemex.smartphone.R;

/**
 * View binding of layout/fragment_page_loader.xml (PageLoaderFragment): a progress shown while the page loads.
 */
public final class FragmentPageLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentPageLoaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_page_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageLoaderBinding bind(@NonNull View rootView) {
    // A cast of null to FrameLayout would succeed and leave the binding holding null. This check
    // makes a null view fail at once with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentPageLoaderBinding((FrameLayout) rootView);
  }
}
