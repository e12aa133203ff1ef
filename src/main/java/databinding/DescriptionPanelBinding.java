/*
 * Gives the details screen typed access to its description panel: the root itself as description,
 * the short and full description texts and the details list. bind only casts the root and hands it
 * to the constructor, which does the lookups.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.util.view.UntouchableRecyclerView;

/** Binding of the details screen's description panel (layout vod_description_panel). */
public final class DescriptionPanelBinding implements ViewBinding {
    @NonNull public final LinearLayoutCompat description;
    @NonNull public final TextView shortDescription;
    @NonNull public final TextView fullDescription;
    @NonNull public final UntouchableRecyclerView detailsRecyclerView;

    private DescriptionPanelBinding(@NonNull LinearLayoutCompat root) {
        description = root;
        // These findViewById results go straight into the fields, so an id absent from the layout
        // leaves its field null instead of throwing as the other bindings' bind methods do.
        shortDescription = root.findViewById(R.id.shortDescription);
        fullDescription = root.findViewById(R.id.fullDescription);
        detailsRecyclerView = root.findViewById(R.id.detailsRecyclerView);
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return description;
    }

    @NonNull
    public static DescriptionPanelBinding bind(@NonNull View rootView) {
        return new DescriptionPanelBinding((LinearLayoutCompat) rootView);
    }
}
