/*
 * Gives typed access to a controls screen rooted in a LinearLayoutCompat: a toolbar, two input
 * fields with their layouts, three buttons, four switches, three text views, a Compose host, a
 * check view and a bottom spacer. Callers either call inflate, which creates the layout and then
 * delegates to bind, or call bind directly on a view they already inflated. bind resolves every
 * child by ID in a fixed order and throws naming the first one missing; otherwise all nineteen
 * references, the root plus eighteen children, stay fixed for the holder's lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.smartphone.composable.widgets.CheckComposeView;
import com.talnemex.smartphone.util.view.BottomMarginSpacer;

import res.LayoutIds;
import res.ViewIds;

public final class ControlsHolder implements ViewBinding {
    /**
     * Returned by getRoot; it is not a public field, so callers reach the root only through that
     * method.
     */
    private final LinearLayoutCompat root;

    /**
     * Host view for Compose content inside this view-based layout.
     */
    public final ComposeView composeView;

    public final TextInputEditText firstInput;

    /**
     * Wrapper around firstInput; the two are looked up separately, the layout before its edit
     * text.
     */
    public final TextInputLayout firstInputLayout;

    public final MaterialButton firstButton;

    public final TextInputEditText secondInput;

    public final TextInputLayout secondInputLayout;

    public final MaterialButton secondButton;

    public final CheckComposeView checkView;

    public final SwitchMaterial firstSwitch;

    public final SwitchMaterial secondSwitch;

    public final SwitchMaterial thirdSwitch;

    public final SwitchMaterial fourthSwitch;

    public final MaterialTextView firstText;

    public final MaterialTextView firstLabel;

    public final MaterialTextView secondText;

    public final MaterialButton thirdButton;

    public final MaterialToolbar toolbar;

    public final BottomMarginSpacer spacer;

    /**
     * Every argument is stored as given, with no null checks; bind guarantees each is non-null,
     * but this positional order (composeView first, spacer last) differs from bind's lookup order,
     * so calls must follow this signature.
     */
    private ControlsHolder(LinearLayoutCompat root, ComposeView composeView,
            TextInputEditText firstInput, TextInputLayout firstInputLayout,
            MaterialButton firstButton, TextInputEditText secondInput,
            TextInputLayout secondInputLayout, MaterialButton secondButton,
            CheckComposeView checkView, SwitchMaterial firstSwitch, SwitchMaterial secondSwitch,
            SwitchMaterial thirdSwitch, SwitchMaterial fourthSwitch, MaterialTextView firstText,
            MaterialTextView firstLabel, MaterialTextView secondText, MaterialButton thirdButton,
            MaterialToolbar toolbar, BottomMarginSpacer spacer) {
        this.root = root;
        this.composeView = composeView;
        this.firstInput = firstInput;
        this.firstInputLayout = firstInputLayout;
        this.firstButton = firstButton;
        this.secondInput = secondInput;
        this.secondInputLayout = secondInputLayout;
        this.secondButton = secondButton;
        this.checkView = checkView;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.thirdSwitch = thirdSwitch;
        this.fourthSwitch = fourthSwitch;
        this.firstText = firstText;
        this.firstLabel = firstLabel;
        this.secondText = secondText;
        this.thirdButton = thirdButton;
        this.toolbar = toolbar;
        this.spacer = spacer;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static ControlsHolder inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater create matching layout parameters, while attachToRoot
        // false keeps the view detached until the explicit addView below.
        View root = inflater.inflate(LayoutIds.controls, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attachment, so the same child lookups happen whether or not the
        // view was added to parent.
        return bind(root);
    }

    @NonNull
    public static ControlsHolder bind(@NonNull View rootView) {
        // Holds the ID being looked up; when a lookup fails, the labeled block is exited and this
        // value names the missing view in the exception.
        int id;
        missingId: {
            // The spacer is checked first, so a layout lacking it reports spacer even if later
            // views are missing too.
            id = ViewIds.spacer;
            BottomMarginSpacer spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = ViewIds.composeView;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = ViewIds.firstButton;
            MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            // Each input's layout is found before its edit text; if the layout is missing, the
            // edit text is never searched.
            id = ViewIds.firstInputLayout;
            TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstInputLayout == null) {
                break missingId;
            }

            id = ViewIds.firstInput;
            TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, id);
            if (firstInput == null) {
                break missingId;
            }

            id = ViewIds.firstSwitch;
            SwitchMaterial firstSwitch = ViewBindings.findChildViewById(rootView, id);
            if (firstSwitch == null) {
                break missingId;
            }

            id = ViewIds.firstLabel;
            MaterialTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = ViewIds.secondSwitch;
            SwitchMaterial secondSwitch = ViewBindings.findChildViewById(rootView, id);
            if (secondSwitch == null) {
                break missingId;
            }

            id = ViewIds.checkView;
            CheckComposeView checkView = ViewBindings.findChildViewById(rootView, id);
            if (checkView == null) {
                break missingId;
            }

            id = ViewIds.thirdSwitch;
            SwitchMaterial thirdSwitch = ViewBindings.findChildViewById(rootView, id);
            if (thirdSwitch == null) {
                break missingId;
            }

            id = ViewIds.secondInputLayout;
            TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondInputLayout == null) {
                break missingId;
            }

            id = ViewIds.secondInput;
            TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            id = ViewIds.secondButton;
            MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.firstText;
            MaterialTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ViewIds.secondText;
            MaterialTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ViewIds.thirdButton;
            MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            // Looked up under controlsToolbar, an ID distinct from the plain toolbar ID that the
            // pager and web-view bindings use.
            id = ViewIds.controlsToolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ViewIds.fourthSwitch;
            SwitchMaterial fourthSwitch = ViewBindings.findChildViewById(rootView, id);
            if (fourthSwitch == null) {
                break missingId;
            }

            // Cast to LinearLayoutCompat; a root of another type throws ClassCastException here,
            // after every child lookup has already succeeded.
            return new ControlsHolder((LinearLayoutCompat) rootView, composeView, firstInput,
                    firstInputLayout, firstButton, secondInput, secondInputLayout, secondButton,
                    checkView, firstSwitch, secondSwitch, thirdSwitch, fourthSwitch, firstText,
                    firstLabel, secondText, thirdButton, toolbar, spacer);
        }
        // For example, if every view through firstLabel is found but secondSwitch is absent, id
        // still equals ViewIds.secondSwitch and its resource name is appended to the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
