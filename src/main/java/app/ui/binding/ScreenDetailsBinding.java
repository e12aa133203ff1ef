/*
 * Binds the details screen layout, rooted at a LinearLayoutCompat, to thirteen children: texts,
 * several LinearLayout sections, a FrameLayout container, an included bar with its own binding, an
 * action button, a toolbar and a web view. inflate creates the layout from LayoutIds.screenDetails
 * and passes the result to bind. bind resolves the children in field order and builds the binding
 * only once each has been found. The included bar is located as a plain View and converted through
 * TextTripleBinding.bind before the remaining lookups run. Any missing child produces a
 * NullPointerException naming the id that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.common.webview.ExtendedWebView;

import res.LayoutIds;
import res.ViewIds;

public final class ScreenDetailsBinding implements ViewBinding {
    private final LinearLayoutCompat root;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final LinearLayout body;

    @NonNull
    public final LinearLayout footer;

    @NonNull
    public final MaterialTextView footerText;

    @NonNull
    public final LinearLayout actionRow;

    @NonNull
    public final MaterialTextView actionText;

    @NonNull
    public final FrameLayout container;

    /**
     * Holds a nested binding created from the view found under the includedBar id, not the view
     * itself.
     */
    @NonNull
    public final TextTripleBinding includedBar;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final MaterialTextView emptyText;

    @NonNull
    public final ExtendedWebView webView;

    private ScreenDetailsBinding(@NonNull LinearLayoutCompat root,
            @NonNull MaterialTextView titleText,
            @NonNull LinearLayout header,
            @NonNull LinearLayout body,
            @NonNull LinearLayout footer,
            @NonNull MaterialTextView footerText,
            @NonNull LinearLayout actionRow,
            @NonNull MaterialTextView actionText,
            @NonNull FrameLayout container,
            @NonNull TextTripleBinding includedBar,
            @NonNull MaterialButton actionButton,
            @NonNull MaterialToolbar toolbar,
            @NonNull MaterialTextView emptyText,
            @NonNull ExtendedWebView webView) {
        this.root = root;
        this.titleText = titleText;
        this.header = header;
        this.body = body;
        this.footer = footer;
        this.footerText = footerText;
        this.actionRow = actionRow;
        this.actionText = actionText;
        this.container = container;
        this.includedBar = includedBar;
        this.actionButton = actionButton;
        this.toolbar = toolbar;
        this.emptyText = emptyText;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static ScreenDetailsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, inflate returns the screen's own root instead of parent, and
        // bind needs that root to cast to LinearLayoutCompat. parent is still passed so the root
        // gets layout parameters suited to it.
        View root = layoutInflater.inflate(LayoutIds.screenDetails, parent, false);
        // When attachToParent is true, parent must be non-null, otherwise addView throws before
        // any binding happens.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScreenDetailsBinding bind(@NonNull View rootView) {
        // The thirteen checks record each id before searching, so a failure reports the first
        // missing view in field order. For instance, if everything up to container is present and
        // includedBar is missing, the message names ViewIds.includedBar.
        int id;
        id = ViewIds.titleText;
        MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                id = ViewIds.body;
                LinearLayout body = ViewBindings.findChildViewById(rootView, id);
                if (body != null) {
                    id = ViewIds.footer;
                    LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
                    if (footer != null) {
                        id = ViewIds.footerText;
                        MaterialTextView footerText = ViewBindings.findChildViewById(rootView, id);
                        if (footerText != null) {
                            id = ViewIds.actionRow;
                            LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
                            if (actionRow != null) {
                                id = ViewIds.actionText;
                                MaterialTextView actionText = ViewBindings.findChildViewById(rootView, id);
                                if (actionText != null) {
                                    id = ViewIds.container;
                                    FrameLayout container = ViewBindings.findChildViewById(rootView, id);
                                    if (container != null) {
                                        id = ViewIds.includedBar;
                                        // The included view is taken as a plain View because only
                                        // its nested binding is stored, so its type is not checked
                                        // here.
                                        View includedBar = ViewBindings.findChildViewById(rootView, id);
                                        if (includedBar != null) {
                                            // This nested bind runs before actionButton, toolbar,
                                            // emptyText and webView are searched, so anything it
                                            // throws surfaces first, and it does not update id.
                                            TextTripleBinding binding = TextTripleBinding.bind(includedBar);
                                            id = ViewIds.actionButton;
                                            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
                                            if (actionButton != null) {
                                                id = ViewIds.toolbar;
                                                MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                                if (toolbar != null) {
                                                    id = ViewIds.emptyText;
                                                    MaterialTextView emptyText = ViewBindings.findChildViewById(rootView, id);
                                                    if (emptyText != null) {
                                                        id = ViewIds.webView;
                                                        ExtendedWebView webView = ViewBindings.findChildViewById(rootView, id);
                                                        if (webView != null) {
                                                            // The root cast happens only after all thirteen
                                                            // children and the nested binding are in hand; a
                                                            // root of another type then throws
                                                            // ClassCastException.
                                                            return new ScreenDetailsBinding((LinearLayoutCompat) rootView, titleText, header, body, footer, footerText, actionRow, actionText, container, binding, actionButton, toolbar, emptyText, webView);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to here; the successful path has already returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
