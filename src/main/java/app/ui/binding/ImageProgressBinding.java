/*
 * Binds a layout rooted at a plain View to five typed children: a BaseImageView kept as logo, a
 * linear progress indicator, two text views and an ImageView kept as typeIcon. bind fetches them
 * in field order and hands them to the private constructor only when all five exist. Unlike the
 * ConstraintLayout-rooted bindings, the root is stored without a cast, so any root view type is
 * accepted. The first missing child aborts with a NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.widgets.BaseImageView;

import res.ViewIds;

public final class ImageProgressBinding implements ViewBinding {
    private final View root;

    @NonNull
    public final BaseImageView logo;

    @NonNull
    public final LinearProgressIndicator progress;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final MaterialTextView subtitle;

    @NonNull
    public final ImageView typeIcon;

    private ImageProgressBinding(@NonNull View root, @NonNull BaseImageView logo,
            @NonNull LinearProgressIndicator progress, @NonNull MaterialTextView titleText,
            @NonNull MaterialTextView subtitle, @NonNull ImageView typeIcon) {
        this.root = root;
        this.logo = logo;
        this.progress = progress;
        this.titleText = titleText;
        this.subtitle = subtitle;
        this.typeIcon = typeIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ImageProgressBinding bind(@NonNull View rootView) {
        // Each assignment to id comes before its lookup, so the failure message names the first
        // child that came back null. With logo present but the progress view missing, id is still
        // ViewIds.progress when control falls through to the throw.
        int id;
        // The logo field is bound to the previewImage id.
        id = ViewIds.previewImage;
        BaseImageView logo = ViewBindings.findChildViewById(rootView, id);
        if (logo != null) {
            id = ViewIds.progress;
            LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
            if (progress != null) {
                // The title text is looked up under the itemLabel id, the same id
                // LinearRadioItemBinding uses for its label.
                id = ViewIds.itemLabel;
                MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ViewIds.subtitle;
                    MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
                    if (subtitle != null) {
                        id = ViewIds.icon;
                        ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
                        if (typeIcon != null) {
                            return new ImageProgressBinding(rootView, logo, progress, titleText, subtitle, typeIcon);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
