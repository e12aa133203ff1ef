package com.talnemex.smartphone.screens.personal.paymentCards

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.talnemex.common.features.viewmodels.personal.paymentsHistory.PaymentsHistoryViewModel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import com.talnemex.common.content.payments.PaymentHistoryEntryItem
import com.talnemex.common.payments.products.items.MoneyItem
import com.talnemex.smartphone.screens.personal.paymentsHistory.ItemKeyAt
import com.talnemex.smartphone.screens.personal.paymentsHistory.UpdatedAtSelector
import com.talnemex.common.StringResources
import com.talnemex.smartphone.screens.personal.promocode.PromoCodeFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonParser
import com.talnemex.common.features.viewmodels.personal.paymentCards.PaymentCardsAction
import com.talnemex.common.features.viewmodels.personal.paymentCards.PaymentCardsViewModel
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.signIn
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.personal.account.AccountFragment
import com.talnemex.smartphone.screens.personal.paymentsHistory.PaymentsHistoryFragment
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.pay
import stubs.backend.paymentsStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The account page's payment entries, signed in as the viewer: the saved cards screen lists the viewer's Visa and
 * deletes it (the row's delete button, then the dialog's confirm); the subscriptions entry's payments history tab
 * lists the viewer's payment of today (by the tab's view model); a promo code that the service doesn't know shows its error.
 */
@RunWith(RobolectricTestRunner::class)
class AccountPaymentsTest {

    @Test
    fun savedCardsListAndDelete() {
        val activity = openAccountOptions()
        click(activity, R.id.accountOptionsMyPaymentCards)
        val screen = await(activity) { resumed<PaymentCardsFragment>(activity) }
        val number = await(activity) { composeNodes(activity.window.decorView).firstOrNull { it.label == "Card 4242" } }
        // The row's delete button, beside the card's lines.
        await(activity) { number.parent?.children?.firstOrNull { it.click() } }
        val cards = ViewModelProvider(screen)[PaymentCardsViewModel::class.java]
        val asked = await(activity) { cards.stateHandler.content?.dialogState }
        // The dialog's confirm button.
        cards.dispatch(PaymentCardsAction.DialogAction.Confirm(asked.card))
        await(activity) { backend.paymentsStore.savedCards["viewer@example.com"]?.takeIf { it.isEmpty() } }
        await(activity) { composeNodes(activity.window.decorView).firstOrNull { it.label == "You have no saved payment cards" } }
    }

    @Test
    fun paymentsHistoryListsThePayments() {
        // Paid today, as the service records a paid invoice.
        backend.pay(JsonParser.parseString(
            """{"id": "invoice-1", "username": "viewer@example.com", "amount": {"value": 499, "formatted": "4.99 €", "currency": "EUR"},
               "description": "Cinema for a month"}"""
        ).asJsonObject, "existing_card", "success")
        val activity = openAccountOptions()
        click(activity, R.id.accountOptionsSubscriptions)
        // The payments history tab, as a tap on it chooses it.
        val pager = await(activity) { findView(activity.window.decorView) { it.id == R.id.viewPager && it.isShown } as? ViewPager2 }
        pager.currentItem = 2
        val history = await(activity) { resumed<PaymentsHistoryFragment>(activity) }
        // The tab's list, as its composable collects the screen's page state.
        val payments = ViewModelProvider(history)[PaymentsHistoryViewModel::class.java]
        history.lifecycleScope.launch { payments.stateHandler.collectStateIfNeeded() }
        val listed = await(activity) { payments.stateHandler.content?.payments?.takeIf { it.isNotEmpty() } }.single()
        assertEquals("Cinema for a month", listed.description)
        assertEquals("4.99 €", listed.amount.formatted)
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        assertEquals(day.format(Date()), day.format(listed.updatedAt))
    }

    @Test
    fun paymentsOfTheSameTimeGetDistinctRowKeys() {
        // The history's rows, as its lazy list keys them: two payments updated at the same time.
        val payments = listOf("First", "Second").map { PaymentHistoryEntryItem(MoneyItem(100, "1.00 €", "EUR"), Date(0), "existing_card", it) }
        val key = ItemKeyAt(UpdatedAtSelector, payments)
        assertNotEquals(key(0), key(1))
    }

    @Test
    fun aWrongPromoCodeShowsItsError() {
        val activity = openAccountOptions()
        click(activity, R.id.accountOptionsPromocode)
        await(activity) { resumed<PromoCodeFragment>(activity) }
        // Typed into the code field, then the activate button; the service knows no such code.
        val field = await(activity) { composeNodes(activity.window.decorView).firstOrNull { SemanticsActions.SetText in it.config } }
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString("nope-1"))
        await(activity) { composeNodes(activity.window.decorView).firstOrNull { it.label == "Activate" && it.click() } }
        await(activity) { composeNodes(activity.window.decorView).firstOrNull { activity.getString(StringResources.promoCodeNotFound) in it.label } }
    }

    private fun openAccountOptions(): MainActivity {
        signIn()
        val activity = startFromLauncher()
        // A page load of an earlier start in this JVM may finish after its activity has gone (Router.menuState):
        // printed, instead of Crashlytics ending the JVM.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(System.out) }
        await(activity) { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        // The toolbar's avatar opens the account page; signed in, its first tab is the options.
        click(activity, R.id.avatarView)
        await(activity) { resumed<AccountFragment>(activity) }
        return activity
    }

    private inline fun <reified T : Fragment> resumed(activity: MainActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun click(activity: MainActivity, id: Int) =
        await(activity) { findView(activity.window.decorView) { it.id == id && it.isShown } }.performClick()

    /**
     * [awaitValue], drawing the window each step (the Compose screens and the account page's pager lay out when drawn),
     * on this test's own canvas. A vector icon that the test host can't draw leaves the rest of the frame laid out.
     */
    private fun <T : Any> await(activity: MainActivity, value: () -> T?): T =
        awaitValue { runCatching { activity.window.decorView.draw(canvas) }; value() }

    private val canvas by lazy { Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
