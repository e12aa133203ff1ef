/*
 * ViewModel pairing a purchasable product with its promo code item, both fixed at construction and
 * read-only.
 */
package com.talnemex.smartphone.screens.personal.promocode

import androidx.lifecycle.ViewModel

import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.payments.products.items.PromoCodeItem

class PromoProductViewModel(
    val product: Purchasable.Product,
    val promoCodeItem: PromoCodeItem,
) : ViewModel()
