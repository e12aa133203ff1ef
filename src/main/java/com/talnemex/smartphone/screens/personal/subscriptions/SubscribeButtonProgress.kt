/*
 * Builds the slot for a product's subscribe button, which shows a content-sized circular progress
 * indicator only while the product's payment status is Pending and draws nothing in every other
 * status.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talnemex.smartphone.composable.widgets.circularProgress
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.payments.PaymentStatus

internal fun SubscribeButtonProgress(
    product: Purchasable.Product
): @Composable () -> Unit = {
    if (product.paymentStatus is PaymentStatus.Pending) {
        circularProgress(
            modifier = Modifier.wrapContentSize()
        )
    }
}
