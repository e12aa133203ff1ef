package com.talnemex.common

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.lifecycle.ActivityHolder
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import toothpick.ktp.KTP

/** The program's start: TvApplication (from the manifest) runs its own onCreate under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class TvApplicationTest {

    @Test
    fun startsThroughItsOwnOnCreate() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(app is TvApplication)
        assertSame(app, TvApplication.getInstance())

        // ProcessChecker let the main process in, so the root scope holds the installed modules.
        val scope = KTP.openRootScope()
        assertSame(app, scope.getInstance(Application::class.java))
        assertSame(app.applicationContext, scope.getInstance(Context::class.java))

        // The LibraryInit receivers ran: the activity holder is registered and follows activities.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, ActivityHolder.current())
    }
}
