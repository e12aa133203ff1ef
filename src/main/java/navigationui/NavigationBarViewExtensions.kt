package navigationui

import androidx.core.view.forEach
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference

/**
 * Keeps the checked menu item in step with the navigation: on every destination change the item
 * whose id is the destination's (or one of its parent graphs') is checked. Item clicks are left to
 * the view's own listener. The view is held weakly, and the listener removes itself once the view
 * is gone.
 */
fun NavigationBarView.observeWithNavController(navController: NavController) {
    val viewReference = WeakReference(this)
    navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(
            controller: NavController,
            destination: androidx.navigation.NavDestination,
            arguments: android.os.Bundle?
        ) {
            val view = viewReference.get()
            if (view == null) {
                controller.removeOnDestinationChangedListener(this)
                return
            }
            view.menu.forEach { item ->
                if (destination.hierarchy.any { it.id == item.itemId }) {
                    item.isChecked = true
                }
            }
        }
    })
}
