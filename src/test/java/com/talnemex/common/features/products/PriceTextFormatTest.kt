package com.talnemex.common.features.products

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.talnemex.common.payments.products.dtos.SubscriptionPlanDto
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The price and trial text of a subscription plan (the stub catalog's Cinema plan): a plan whose eligible phase is
 * a trial starts with it and names the trial period and the price after it; without it, the plan starts with its
 * evergreen price per access period and has no trial text.
 */
@RunWith(RobolectricTestRunner::class)
class PriceTextFormatTest {

    @Test
    fun trialPlanNamesTrialPeriodAndPriceAfterIt() {
        val resources = ApplicationProvider.getApplicationContext<Context>().resources
        val planJson = backend.catalog.getAsJsonArray("products")
            .first { it.asJsonObject["id"].asString == "prod-cinema" }.asJsonObject
            .getAsJsonArray("plans")[0].asJsonObject

        val trialPlan = PlanItem.Subscription.create(Gson().fromJson(planJson, SubscriptionPlanDto::class.java), emptyList(), null)
        val trialPrice = trialPlan.formatPlan(resources)!!
        assertEquals("4.99 € / month", trialPrice.evergreenPriceText)
        assertEquals("Free for 7 days, then 4.99 € / month", trialPrice.condition)
        assertEquals("7 days free", trialPlan.describeTrialPeriod(resources))

        val withoutTrial = (planJson.deepCopy() as JsonObject).apply { remove("eligible_phase") }
        val plan = PlanItem.Subscription.create(Gson().fromJson(withoutTrial, SubscriptionPlanDto::class.java), emptyList(), null)
        val price = plan.formatPlan(resources)!!
        assertEquals("4.99 € / month", price.evergreenPriceText)
        assertNull(price.condition)
        assertNull(plan.describeTrialPeriod(resources))
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
