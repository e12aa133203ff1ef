package com.talnemex.smartphone.screens.main

/**
 * The true-only filters of [OnPostCreateCoroutine]'s waits: each passes on only the true values of its source,
 * as [InlinedFilter5] does.
 */
typealias InlinedFilter1 = InlinedFilter5
typealias InlinedFilter2 = InlinedFilter5
typealias InlinedFilter3 = InlinedFilter5
typealias InlinedFilter4 = InlinedFilter5
