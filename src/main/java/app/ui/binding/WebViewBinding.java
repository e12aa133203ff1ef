/*
 * Binds a web-view screen rooted in a LinearLayout with a toolbar, an ExtendedWebView and a header
 * that is itself bound through TextTripleBinding. inflate creates the layout and delegates to
 * bind, which resolves the header first, then the toolbar and the web view, and throws with the
 * name of the first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.talnemex.common.webview.ExtendedWebView;

import res.LayoutIds;
import res.ViewIds;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built from the header view, rather than the view itself.
   */
  @NonNull
  public final TextTripleBinding header;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ExtendedWebView webView;

  private WebViewBinding(@NonNull LinearLayout rootView, @NonNull TextTripleBinding header,
      @NonNull MaterialToolbar toolbar, @NonNull ExtendedWebView webView) {
    this.rootView = rootView;
    this.header = header;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.webViewScreen, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is bound only after its view is found, so a missing header is reported here by
      // the header ID instead of surfacing inside the nested bind.
      TextTripleBinding binding_header = TextTripleBinding.bind(header);

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.webView;
      ExtendedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebViewBinding((LinearLayout) rootView, binding_header, toolbar, webView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
