/*
 * Carries the rent plan and promo code item that a navigation destination needs, and rebuilds them
 * from a Bundle. fromBundle reads the two required keys in order, first "rentPlan" and then
 * "promoCodeItem". It throws as soon as either key is absent, maps to null, or has a declared type
 * that a Bundle cannot hold.
 */
package com.talnemex.smartphone.screens.personal.promocode

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem

import java.io.Serializable

data class PromoRentPlanFragmentArgs(
    val rentPlan: PlanItem.Rent,
    val promoCodeItem: PromoCodeItem
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromoRentPlanFragmentArgs {
            // Sets the class loader before any read so the Bundle can unparcel the app's own
            // Parcelable classes instead of failing on unknown types.
            bundle.classLoader = PromoRentPlanFragmentArgs::class.java.classLoader
            val rentPlan: PlanItem.Rent?
            if (bundle.containsKey("rentPlan")) {
                // The check looks at the declared class, not the stored value, so it gives the
                // same answer on every call; the cast below throws ClassCastException if the
                // stored value is of another type.
                if (!Parcelable::class.java.isAssignableFrom(PlanItem.Rent::class.java)
                    && !Serializable::class.java.isAssignableFrom(PlanItem.Rent::class.java)
                ) {
                    throw UnsupportedOperationException(PlanItem.Rent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                rentPlan = bundle.get("rentPlan") as PlanItem.Rent?
                if (rentPlan == null) {
                    throw IllegalArgumentException("Argument \"rentPlan\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"rentPlan\" is missing and does not have an android:defaultValue")
            }
            val promoCodeItem: PromoCodeItem?
            if (bundle.containsKey("promoCodeItem")) {
                if (!Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java) &&
                    !Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java)
                ) {
                    throw UnsupportedOperationException(PromoCodeItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Same rules as for rentPlan: a key that is present but maps to null is rejected
                // just like an absent key.
                promoCodeItem = bundle.get("promoCodeItem") as PromoCodeItem?
                if (promoCodeItem == null) {
                    throw IllegalArgumentException("Argument \"promoCodeItem\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"promoCodeItem\" is missing and does not have an android:defaultValue")
            }
            // Both locals are non-null here, because each branch that would leave one of them null
            // throws first.
            return PromoRentPlanFragmentArgs(rentPlan = rentPlan, promoCodeItem = promoCodeItem)
        }
    }
}
