package com.talnemex.common.player.heartbeat

import com.talnemex.smartphone.screens.main.awaitValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubMediaHost

/**
 * The heartbeat rules: START when playback starts, a WATCH every interval (never under a second), END once when
 * it stops, and nothing after that.
 */
@RunWith(RobolectricTestRunner::class)
class HeartbeatServiceTest {

    @Test
    fun sendsStartWatchesAtTheIntervalAndOneEnd() {
        val host = StubMediaHost().start()
        val service = HeartbeatService.create("${host.baseUrl}heartbeats/rule", 1_000)!!
        service.onPlayerChanged(null)
        val played = System.currentTimeMillis()
        service.onPlay()
        // Each WATCH comes one interval after the one before (the rule's clock is the wall clock), so two come no
        // sooner than two intervals after the start, however slow the machine.
        awaitValue { true.takeIf { host.actions().count { it == "watch" } >= 2 } }
        assertTrue(System.currentTimeMillis() - played >= 2_000)
        service.onStop()
        service.onStop()
        awaitValue { true.takeIf { "end" in host.actions() } }
        // Nothing after the END but a WATCH that was on its way when it stopped (sent on another thread, it can
        // arrive later), also once more than two intervals have gone by.
        Thread.sleep(2_500)

        val actions = host.actions()
        assertEquals("start", actions.first())
        assertTrue(actions.toString(), actions.drop(actions.indexOf("end") + 1) in listOf<List<String?>>(emptyList(), listOf("watch")))
        assertEquals(1, actions.count { it == "end" })
        assertTrue(host.requests.all { "v=1" in it && "timestamp=" in it })
    }

    @Test
    fun anIntervalUnderASecondIsRaisedToOne() {
        val host = StubMediaHost().start()
        val service = HeartbeatService.create("${host.baseUrl}heartbeats/short", 10)!!
        service.onPlayerChanged(null)
        val played = System.currentTimeMillis()
        service.onPlay()
        awaitValue { true.takeIf { host.actions().count { it == "watch" } >= 2 } }
        assertTrue(System.currentTimeMillis() - played >= 2_000)
        service.onReleased()
        assertNull(HeartbeatService.create(" ", 1_000))
    }

    private fun StubMediaHost.actions() = requests.map { Regex("action=(\\w+)").find(it)?.groupValues?.get(1) }
}
