/*
 * Binds a web page made of a CircularProgressIndicator and an ExtendedWebView inflated directly
 * into a caller-supplied parent. inflate adds the layout's views to that parent and then binds
 * against the parent itself, so the parent becomes this binding's root. bind needs both children
 * and otherwise throws a NullPointerException naming the first missing id. Unlike the other
 * bindings, no cast is applied to the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.talnemex.common.webview.ExtendedWebView;

import res.LayoutIds;
import resources.ViewIds;

public final class WebViewPageMergeBinding implements ViewBinding {
    /**
     * Typed as plain View because it holds the parent passed to inflate, or whatever view the
     * caller gives bind.
     */
    @NonNull
    private final View root;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    @NonNull
    public final ExtendedWebView webView;

    private WebViewPageMergeBinding(@NonNull View root,
            @NonNull CircularProgressIndicator progressIndicator, @NonNull ExtendedWebView webView) {
        this.root = root;
        this.progressIndicator = progressIndicator;
        this.webView = webView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static WebViewPageMergeBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The check throws a NullPointerException with the message parent; a parent is required
        // because the views are attached into it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches the inflated views to parent. bind then searches
        // parent for the progress indicator and web view.
        inflater.inflate(LayoutIds.webViewPage, parent);
        return bind(parent);
    }

    @NonNull
    public static WebViewPageMergeBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = ViewIds.webProgress;
            CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = ViewIds.webView;
            ExtendedWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // rootView is stored as is, with no cast, so any View containing both children is
            // accepted.
            return new WebViewPageMergeBinding(rootView, progressIndicator, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
