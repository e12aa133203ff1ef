/*
 * Text helpers for a SubscriptionItem: renewal, access-expiry and phase-price strings, resolved
 * through the application instance. An on-hold label is built in two forms: a Compose
 * AnnotatedString with inline icon content, and a view-system Spanned with an ImageSpan. Each
 * helper returns null when the item's flags leave nothing to show.
 */
package com.talnemex.common.features.products

import android.app.Application
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.format.DateFormat
import android.text.style.ImageSpan
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.talnemex.common.AppResources
import com.talnemex.common.DimenResources
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.utils.accentColor
import androidx.core.content.ContextCompat
import com.talnemex.kotlin.extensions.view.getDimensionPixelSize
import com.talnemex.kotlin.extensions.view.resolveString
import java.text.SimpleDateFormat
import java.util.Locale

// Theme-tinted icon drawn for a subscription item; the passed string is ignored.
val subscriptionIconContent: @Composable (String) -> Unit = {
    Icon(
        painter = painterResource(AppResources.subscriptionIcon),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        tint = MaterialTheme.colors.accentColor(),
    )
}

fun SubscriptionItem.getRenewalText(): String? {
    if (!isActiveOrAccessible) {
        return null
    }

    val application = TvApplication.instance
    // Any one of the three conditions is enough. For example, an auto-renewable item with a
    // renewAt date but a one-day access period still gets the no-renewal text.
    if (phase?.accessPeriod?.isOneDay == true || renewAt == null || !autoRenewable) {
        return application.resolveString(StringResources.noRenewal)
    }

    // Unlike getAccessExpiryText, the date follows the device's short date format.
    val formattedDate = DateFormat.getDateFormat(application).format(renewAt)
    return application.getString(StringResources.renewalDate, formattedDate)
}

/**
 * Returns the label text together with the inline content map it refers to; both must be passed
 * together to a Text for the icon to render.
 */
@Composable
fun SubscriptionItem.holdLabel(iconSize: TextUnit): Pair<AnnotatedString, Map<String, InlineTextContent>>? {
    if (!isHold) return null

    val annotatedHoldText = buildAnnotatedString {
        // This id must equal the map key below, or the placeholder is left empty.
        appendInlineContent("WARNING_CIRCLE_ID")
        append(" ")
        pushStyle(SpanStyle(color = MaterialTheme.colors.accentColor()))
        append(stringResource(StringResources.subscriptionOnHold))
        pop()
    }
    // The placeholder is 2 sp larger than iconSize each way, so 16.sp gives an 18 sp square.
    val inlineContent = InlineTextContent(
        placeholder = Placeholder(
            width = (iconSize.value + 2).sp,
            height = (iconSize.value + 2).sp,
            placeholderVerticalAlign = PlaceholderVerticalAlign.Center
        ),
        children = {
            Icon(
                painter = painterResource(AppResources.warningCircle),
                contentDescription = null
            )
        }
    )
    // remember with no keys keeps the pair built on first composition and returns it on
    // recompositions.
    return remember {
        annotatedHoldText to mapOf("WARNING_CIRCLE_ID" to inlineContent)
    }
}

fun SubscriptionItem.buildHoldIconText(): CharSequence? {
    if (!isHold) return null

    val application = TvApplication.instance
    // ImageSpan draws the drawable at its bounds, so the bounds are set to the pixel size of the
    // dimension resource. The non-null assertion throws if the drawable can't be loaded.
    val iconSize = application.getDimensionPixelSize(DimenResources.holdIconSize)
    val drawable = ContextCompat.getDrawable(application, AppResources.warningCircle)!!.apply {
        setBounds(0, 0, iconSize, iconSize)
    }

    // The span covers only the first space (0 to 1), so the icon replaces that character. The
    // second space separates it from the label, and the result is frozen as a SpannedString.
    return ImageSpan(drawable).let {
        SpannableStringBuilder()
            .append(" ")
            .also { builder ->
                builder.setSpan(
                    it,
                    0,
                    1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            .append(" ")
            .append(application.resolveString(StringResources.subscriptionOnHold))
            .let { SpannedString(it) }
    }
}

fun SubscriptionItem.getAccessExpiryText(): String? {
    // Inactive with access gives accessUntil and expiresAt. Active, with access and auto-renewing,
    // gives renewsOn and renewAt, falling back to expiresAt. Active with access but not renewing
    // gives accessUntil. Without access the result is null.
    val (resource, date) = if (isActive.not() && isAccessGranted) {
        StringResources.accessUntil to expiresAt
    } else if (isActive && isAccessGranted) {
        if (autoRenewable) {
            StringResources.renewsOn to (renewAt ?: expiresAt)
        } else {
            StringResources.accessUntil to expiresAt
        }
    } else {
        return null
    }

    // A null date gives null text even when a resource was chosen.
    val expirationText = date?.let {
        // A fixed pattern of two-digit day and month plus a four-digit year, joined by dots, with
        // Locale.US so the digits don't follow the device locale.
        val formattedDate = SimpleDateFormat("dd.MM.yyyy", Locale.US).format(it)
        val application = TvApplication.instance
        application.getString(resource, formattedDate)
    }

    return expirationText
}

fun SubscriptionItem.getPhasePriceText(): String? {
    val application: Application = TvApplication.instance
    // A trial shows the next phase's price inside the after-trial string. Other items show the
    // current phase price unless the item is a promo. A price of zero or less gives null in both
    // cases.
    return when {
        isTrial -> nextPhase
            ?.takeIf { it.price.value > 0L }
            ?.formatPhase(application.resources)
            ?.evergreenPriceText
            ?.let { application.getString(StringResources.priceAfterTrial, it) }

        else -> phase
            ?.takeIf { it.price.value > 0L && !isPromo }
            ?.formatPhase(application.resources)
            ?.evergreenPriceText
    }
}
