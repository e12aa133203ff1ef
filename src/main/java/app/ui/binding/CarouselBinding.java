/*
 * Binds a carousel layout. bind looks up four required child views by id in a fixed order, stops
 * at the first one that is missing and reports it by resource name, and otherwise builds the
 * binding around the LinearLayout root. Callers then reach the day scroller, the event list, the
 * button and the label through the public fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

import res.ViewIds;

public final class CarouselBinding implements ViewBinding {
    private final LinearLayout root;

    public final DiscreteScrollView days;

    public final RecyclerView events;

    public final Button button;

    public final TextView label;

    private CarouselBinding(LinearLayout root, DiscreteScrollView days,
            RecyclerView events, Button button, TextView label) {
        this.root = root;
        this.days = days;
        this.events = events;
        this.button = button;
        this.label = label;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    public static CarouselBinding bind(@NonNull View view) {
        int id = ViewIds.carousel;
        // Each lookup sets id just before searching, so breaking out of this block leaves id
        // pointing at the missing view. For example, if the carousel is found but carousel_list is
        // not, the exception names carousel_list.
        resource: {
            DiscreteScrollView days = ViewBindings.findChildViewById(view, id);
            if (days == null) {
                break resource;
            }
            id = ViewIds.carousel_list;
            RecyclerView events = ViewBindings.findChildViewById(view, id);
            if (events == null) {
                break resource;
            }
            id = ViewIds.button;
            Button button = ViewBindings.findChildViewById(view, id);
            if (button == null) {
                break resource;
            }
            id = ViewIds.label;
            TextView label = ViewBindings.findChildViewById(view, id);
            if (label == null) {
                break resource;
            }
            return new CarouselBinding((LinearLayout) view, days, events, button, label);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
