/*
 * Binds a web page rooted in a LinearLayout, made of a title text, a progress bar, a toolbar and
 * an ExtendedWebView, either from an existing view or through inflate, which delegates to bind.
 * bind checks web_title, progress, toolbar and web_view in that order. It throws a
 * NullPointerException that names the first ID it cannot find, and casts the root only after all
 * four are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.common.webview.ExtendedWebView;

import res.LayoutIds;
import res.ViewIds;

public final class WebViewPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final ExtendedWebView webView;

    private WebViewPageBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView titleText,
            @NonNull ProgressBar progressBar, @NonNull MaterialToolbar toolbar,
            @NonNull ExtendedWebView webView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, because addView is called on it. With
     * a null parent, the root gets no layout params generated by a parent.
     */
    @NonNull
    public static WebViewPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root. Passing true would
        // return parent, and bind would then search the wrong view.
        View root = inflater.inflate(LayoutIds.web_view_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewPageBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so the error after the block reports the first missing
        // child.
        int id;
        missingId: {
            id = ViewIds.web_title;
            MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ViewIds.progress;
                // ViewIds.progress is typed as ProgressBar here, while ContentCardBinding and
                // VideoCardItemBinding bind the same ID as LinearProgressIndicator.
                ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                if (progressBar != null) {
                    id = ViewIds.toolbar;
                    MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                    if (toolbar != null) {
                        id = ViewIds.web_view;
                        // The web view is the last check, so a layout lacking only web_view still
                        // fails after the other three are found.
                        ExtendedWebView webView = ViewBindings.findChildViewById(rootView, id);
                        if (webView != null) {
                            // A root that is not a LinearLayout throws ClassCastException here.
                            return new WebViewPageBinding((LinearLayout) rootView, titleText, progressBar,
                                    toolbar, webView);
                        }
                    }
                }
            }
        }
        // For example, a missing toolbar leaves id set to toolbar, and web_view is never looked
        // up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
