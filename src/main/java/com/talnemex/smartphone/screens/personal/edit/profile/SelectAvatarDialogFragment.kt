/*
 * Shows a dialog with a four-column grid of round avatar images and reports the tapped avatar to
 * the parent fragment. onCreateDialog gets the view model and builds the grid and a centred title.
 * onActivityCreated then feeds the view model's avatar lists into the adapter. It also shows each
 * error message as a snackbar when a view exists, then dismisses. Each cell draws its image with
 * Compose and sends taps through selectAvatar to an AvatarSelectionListener parent.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

import resources.CardDimens
import resources.CommonColorResources
import resources.DimenRes
import resources.Drawables
import resources.LayoutIds
import resources.StringRes

import android.app.Dialog
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.compose.rememberAsyncImagePainter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.talnemex.common.features.viewmodels.personal.SelectAvatarDialogViewModel
import com.talnemex.common.users.profiles.items.AvatarItem
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.kotlin.extensions.view.dimenPx
import com.talnemex.kotlin.extensions.view.resString
import com.talnemex.libcommonutils.context.resolveThemeColor
import com.talnemex.utils.Log
import com.talnemex.widgets.ImageUrlProvider
import decorations.SpacingDecoration
import kotlinx.coroutines.launch

class SelectAvatarDialogFragment : AppCompatDialogFragment() {
    /**
     * Registers one view type for AvatarItem. The item layout's root must be a ComposeView, or
     * bindItem draws nothing and sets no click listener.
     */
    private val avatarAdapter by lazy {
        DiffAdapter.create {
            register<AvatarItem>(LayoutIds.itemAvatar) { ViewHolder(it) }
        }
    }

    /**
     * Set in onCreateDialog, which the dialog fragment lifecycle runs before onActivityCreated
     * reads it. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var data: SelectAvatarDialogViewModel

    init {
        isCancelable = true
    }

    /**
     * Both collectors run in the fragment's lifecycleScope and stop when that scope is cancelled.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        with(lifecycleScope) {
            launch {
                data.avatars.collect {
                    // Each emitted list is handed to the adapter whole, so the grid always mirrors
                    // the latest emission.
                    avatarAdapter.setItems(it)
                }
            }
            launch {
                data.errorMessages.collect {
                    view?.let { view ->
                        Snackbar.make(view, it, Snackbar.LENGTH_LONG).show()
                    }
                    // Dismisses on every error message, even when there is no view and no snackbar
                    // was shown.
                    dismiss()
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context ?: requireContext()
        // Scoped to this fragment, so the view model survives configuration changes of the dialog
        // but not its removal.
        data = ViewModelProvider(this).get(SelectAvatarDialogViewModel::class.java)
        val recyclerView = RecyclerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val spanCount = 4
            layoutManager = GridLayoutManager(context, spanCount)
            // Padding is 10 dp converted to pixels; at density 2.0 that is 20 px on every side.
            setPadding((10 * context.resources.displayMetrics.density).toInt())
            adapter = avatarAdapter
            SpacingDecoration.attach(this, dimenPx(DimenRes.spacing))
        }
        val titleView = AppCompatTextView(context).apply {
            setText(resString(StringRes.avatarDialogTitle))
            setTextAppearance(context, CardDimens.titleTextAppearance)
            setTextColor(context.resolveThemeColor(CommonColorResources.titleColor))
            gravity = Gravity.CENTER_HORIZONTAL
            val padding = dimenPx(DimenRes.spacing)
            setPadding(padding)
        }
        // The custom title and the grid are separate views, so the title stays put while the grid
        // scrolls.
        return MaterialAlertDialogBuilder(context)
            .setCancelable(true)
            .setView(recyclerView)
            .setCustomTitle(titleView)
            .setBackground(ContextCompat.getDrawable(requireContext(), Drawables.dialogBackground))
            .create()

    }

    /**
     * With no parent fragment, nothing happens and the dialog stays open. With a listener parent,
     * closing the dialog is left to the listener, which receives this fragment. Any other parent
     * just gets a dismissal.
     */
    private fun selectAvatar(item: AvatarItem) {
        parentFragment?.let { parent ->
            if (parent is AvatarSelectionListener) {
                parent.onAvatarSelected(this, item)
            } else {
                dismiss()
            }
        }
    }

    interface AvatarSelectionListener {
        fun onAvatarSelected(fragment: SelectAvatarDialogFragment, item: AvatarItem)
    }

    /**
     * Inner so that its click handler can call the fragment's selectAvatar.
     */
    private inner class ViewHolder(itemView: View) : DiffListViewHolder<AvatarItem>(itemView) {
        override fun bindItem(item: AvatarItem) {
            (itemView as? ComposeView)?.run {
                setContent {
                    BoxWithConstraints(modifier = Modifier.aspectRatio(1f).fillMaxWidth()) {
                        // Converts the cell's available width to pixels so the image URL asks for
                        // a matching square. For example, 80 dp at density 2.0 gives a 160 by 160
                        // center-cropped request.
                        val size = with(LocalDensity.current) { maxWidth.roundToPx() }
                        Image(
                            painter = rememberAsyncImagePainter(
                                item.image.getImageUrl(
                                    size,
                                    size,
                                    ImageView.ScaleType.CENTER_CROP
                                )
                            ),
                            contentDescription = "",
                            modifier = Modifier.matchParentSize().clip(CircleShape),
                        )
                    }
                }
                // Taps arriving within 400 ms of the previous one are ignored.
                var lastClickTime = 0L
                // lastClickTime lives inside this bindItem call, so rebinding the holder resets
                // the 400 ms window.
                setOnClickListener {
                    val now = SystemClock.elapsedRealtime()
                    if (now - lastClickTime < 400L) {
                        return@setOnClickListener
                    }
                    lastClickTime = SystemClock.elapsedRealtime()
                    // Any exception from selectAvatar or the listener is caught and only its
                    // message is logged, so the dialog stays open.
                    runCatching { selectAvatar(item) }.onFailure { Log.logMessage { it.message } }
                }

            }
        }
    }

    companion object {
        /**
         * Takes no arguments; the avatars come from the view model, not from the fragment's
         * arguments.
         */
        fun newInstance(): SelectAvatarDialogFragment = SelectAvatarDialogFragment()
    }
}
