package com.talnemex.smartphone.screens.player

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.lifecycle.ViewModelProvider
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.player.fullscreen.FullScreenPlayerViewModel
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import org.robolectric.shadows.ShadowDialog

/**
 * Taps [view] at ([x], [y]) of its own area, as a finger does: down, then up 50 ms later.
 */
internal fun tap(view: View, x: Float = view.width / 2f, y: Float = view.height / 2f) {
    val now = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
}

/**
 * A finger's drag down or up the middle of [view], from [fromY] to [toY] (fractions of its height) in ten moves,
 * held still before it lifts (no fling).
 */
internal fun drag(view: View, fromY: Float, toY: Float) {
    val now = SystemClock.uptimeMillis()
    val x = view.width / 2f
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.height * fromY, 0))
    for (i in 1..10) view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20L, MotionEvent.ACTION_MOVE, x, view.height * (fromY + (toY - fromY) * i / 10), 0))
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, view.height * toY, 0))
}

/**
 * The playback as the player screen has it: its view model follows PlayerController's state on the main thread,
 * and the screen's controls and picture-in-picture act on that copy.
 */
internal fun MainActivity.screenPlayback() =
    ViewModelProvider(this)[FullScreenPlayerViewModel::class.java].stateFlow.value.controllerState.asPlaybackState()?.playback

/**
 * Lays out the player's Compose host, as the device does each frame: the views over the video are
 * measured and placed then.
 */
internal fun MainActivity.drawPlayer() {
    val views = findView(window.decorView) { it.id == R.id.playerToolbar } ?: return
    val host = generateSequence(views) { it.parent as? View }.first { it is ViewRootForTest }
    host.forceLayout()
    host.measure(
        View.MeasureSpec.makeMeasureSpec(host.width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(host.height, View.MeasureSpec.EXACTLY)
    )
    host.layout(host.left, host.top, host.right, host.bottom)
}

/**
 * The player's control [id] over the video, shown: while the controls are hidden, a tap on the
 * video (above its middle, where no control stands) shows them.
 */
internal fun MainActivity.playerControl(id: Int): View {
    drawPlayer()
    findView(window.decorView) { it.id == id && it.isShown }?.let { return it }
    tap(window.decorView, window.decorView.width / 2f, window.decorView.height / 4f)
    return awaitValue { drawPlayer(); findView(window.decorView) { it.id == id && it.isShown } }
}

/**
 * The row of the shown options sheet whose text is [label]; a [choice] row has a radio button.
 */
internal fun sheetRow(label: String, choice: Boolean = false): View = awaitValue {
    val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
    root?.let { findView(it) { view -> view is TextView && view.text == label } }
        ?.let { text -> generateSequence(text) { it.parent as? View }.firstOrNull { it.parent is RecyclerView } }
        ?.takeIf { !choice || findView(it) { view -> view is RadioButton } != null }
}

/**
 * Opens the player's options (the toolbar's options button), taps their entry [entry], then in the
 * sheet of choices that follows taps [choice], waits until the sheet marks it chosen and closes
 * the sheet; gives the choices' texts.
 */
internal fun MainActivity.chooseOption(entry: String, choice: String): List<String> {
    playerControl(R.id.options_icon).performClick()
    sheetRow(entry).performClick()
    val row = sheetRow(choice, choice = true)
    val list = row.parent as RecyclerView
    val choices = (0 until list.childCount).map { (findView(list.getChildAt(it)) { v -> v is TextView && v !is RadioButton } as TextView).text.toString() }
    row.performClick()
    awaitValue { (findView(sheetRow(choice, choice = true)) { it is RadioButton } as RadioButton).takeIf { it.isChecked } }
    ShadowDialog.getLatestDialog().cancel()
    return choices
}
