package com.talnemex.common.player.heartbeat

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
        service.onPlay()
        Thread.sleep(3_500)
        service.onStop()
        service.onStop()
        Thread.sleep(1_500)

        val actions = host.requests.map { Regex("action=(\\w+)").find(it)?.groupValues?.get(1) }
        assertEquals("start", actions.first())
        assertEquals("end", actions.last())
        assertEquals(1, actions.count { it == "end" })
        // Three intervals of one second went by while it played.
        assertTrue(actions.toString(), actions.count { it == "watch" } in 2..4)
        assertTrue(host.requests.all { "v=1" in it && "timestamp=" in it })
    }

    @Test
    fun anIntervalUnderASecondIsRaisedToOne() {
        val host = StubMediaHost().start()
        val service = HeartbeatService.create("${host.baseUrl}heartbeats/short", 10)!!
        service.onPlayerChanged(null)
        service.onPlay()
        Thread.sleep(2_500)
        service.onReleased()
        assertTrue(host.requests.toString(), host.requests.count { "action=watch" in it } <= 3)
        assertNull(HeartbeatService.create(" ", 1_000))
    }
}
