/*
 * Provides Compose and Context helpers: an endlessly sliding shimmer gradient, a shared corner
 * shape and tween spec, id-keyed lazy list and grid items, an invisible measurer that reports a
 * child's size, a thin progress bar and an effect that reruns when a state value changes. The
 * Context helpers resolve theme attributes, find the hosting Activity and blend two colors in
 * Oklab. The helpers are independent of each other, except that colorAttribute resolves its
 * attribute through resolveTypedValue.
 */
package com.talnemex.common.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.talnemex.difflist.Identifiable
import kotlinx.coroutines.CoroutineScope

/**
 * The colors run bright, faint, bright, so the gradient shows a faint band between two brighter
 * edges.
 */
internal val shimmerColors = listOf(
    Color.LightGray.copy(alpha = 0.9f),
    Color.LightGray.copy(alpha = 0.2f),
    Color.LightGray.copy(alpha = 0.9f)
)

private val cornerShape = RoundedCornerShape(6.dp)

@Composable
internal fun shimmerBrush(list: List<Color> = shimmerColors): Brush {
    val transition = rememberInfiniteTransition("")
    // The value climbs linearly from 0 to 2000 in 1000 ms and then jumps back to 0. At 500 ms the
    // gradient's end is at (1000, 1000).
    val translateAnim by transition.animateFloat(
        initialValue = 0f,
        targetValue = 2000f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    )
    // Only the end point moves while the start stays at (-10, -10), so the gradient stretches
    // diagonally on each cycle before it restarts.
    return Brush.linearGradient(
        colors = list,
        start = Offset(-10f, -10f),
        end = Offset(translateAnim, translateAnim)
    )
}

internal fun getCornerShape() = cornerShape

/**
 * Reified T lets callers write defaultTweenSpec<Float>() and get a 400 ms FastOutSlowIn tween for
 * that type.
 */
internal inline fun <reified T> defaultTweenSpec() = tween<T>(
    durationMillis = 400,
    easing = FastOutSlowInEasing
)

// Lazy list items keyed by their id.
inline fun <T : Identifiable> LazyListScope.itemsWithId(
    items: List<T>,
    noinline key: (item: T) -> Any = { item -> item.id },
    crossinline itemContent: @Composable LazyItemScope.(item: T) -> Unit
) = items(items = items, key = key, itemContent = itemContent)

// Lazy grid items keyed by their id.
inline fun <T : Identifiable> androidx.compose.foundation.lazy.grid.LazyGridScope.itemsWithId(
    items: List<T>,
    noinline key: (item: T) -> Any = { item -> item.id },
    crossinline itemContent: @Composable androidx.compose.foundation.lazy.grid.LazyGridItemScope.(item: T) -> Unit
) = items(count = items.size, key = { key(items[it]) }) { itemContent(items[it]) }

// Measures the view without placing anything and reports its size whenever it changes.
@Suppress("NestedBlockDepth")
@Composable
fun MeasureView(
    view: @Composable () -> Unit,
    onMeasured: (DpSize) -> Unit
) {
    // The measure block captures this variable, so onMeasured fires only when the size differs
    // from the last one reported. Because it starts at 0×0, a child that measures 0×0 on the first
    // pass is not reported.
    var lastSize: DpSize = DpSize(
        0.dp,
        0.dp
    )

    SubcomposeLayout { constraints ->
        val childPlaceable = subcompose("view", view)[0].measure(constraints = Constraints())
        val size = DpSize(
            width = childPlaceable.width.toDp(),
            height = childPlaceable.height.toDp()
        )
        if (size != lastSize) {
            onMeasured(size)
            lastSize = size
        }
        // A 0×0 layout that places nothing means the child is measured but never shown.
        layout(0, 0) {}
    }
}

@Composable
fun ProgressLine(progress: Float, modifier: Modifier = Modifier.fillMaxWidth()) {
    // remember has no keys, so the chain is built from the modifier passed on the first
    // composition, and later modifier arguments are not picked up.
    val modifierBackground = remember {
        modifier
            .height(3.dp)
            .clip(CircleShape)
            .background(color = Color.Gray)
    }
    Box(modifier = modifierBackground) {
        // The fill takes the progress fraction of the track's width. For example, 0.25 covers a
        // quarter of it.
        Box(
            modifier = Modifier
                .fillMaxWidth(progress)
                .fillMaxHeight()
                .clip(CircleShape)
                .background(color = MaterialTheme.colors.primary)
        )
    }
}

@Composable
fun <I> WaitChange(
    state: State<I>,
    onChange: suspend CoroutineScope.(I) -> Unit
) {
    // The effect is keyed on the current value. It runs on the first composition, and each change
    // cancels the running onChange coroutine and starts a new one.
    LaunchedEffect(state.value) {
        onChange(state.value)
    }
}

fun Context.getDimenAttribute(@AttrRes id: Int): Dp {
    val resolvedAttr = TypedValue()
    theme.resolveAttribute(id, resolvedAttr, true)
    // This converts the dimension to whole pixels and then divides by density to get dp. For
    // example, 24dp at density 2.75 gives 66 px, which is 24 dp again.
    return (
        TypedValue.complexToDimensionPixelSize(resolvedAttr.data, resources.displayMetrics) / resources.displayMetrics.density
    ).dp
}

@Composable
fun colorAttribute(@AttrRes id: Int): Color {
    val context = LocalContext.current
    // With reference resolution on, the attribute is expected to point at a color resource,
    // because only its resourceId is used.
    val colorId = context.resolveTypedValue(id)
    return colorResource(id = colorId.resourceId)
}

fun Context.findActivity(): Activity? {
    var context = this
    // Walks the base-context chain and returns null once it reaches a context that is not a
    // wrapper.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

fun Context.resolveTypedValue(@AttrRes id: Int): TypedValue {
    val typedValue = TypedValue()
    theme.resolveAttribute(id, typedValue, true)
    return typedValue
}

internal fun lerpColor(color1: Color, color2: Color, fraction: Float): Color {
    // Interpolating in Oklab gives a perceptually even blend. The result is converted into
    // color2's color space, so fraction 0 yields color1 expressed in that space.
    val colorSpace = ColorSpaces.Oklab
    val c1 = color1.convert(colorSpace)
    val c2 = color2.convert(colorSpace)
    return Color(
        red = lerp(c1.red, c2.red, fraction),
        green = lerp(c1.green, c2.green, fraction),
        blue = lerp(c1.blue, c2.blue, fraction),
        alpha = lerp(c1.alpha, c2.alpha, fraction),
        colorSpace = colorSpace
    ).convert(color2.colorSpace)
}
