package com.talnemex.smartphone.screens.main

/**
 * The true-only filters of [OnPostCreateCoroutine]'s waits: each passes on only the true values of its source,
 * as [TrueFilterFlow] does.
 */
typealias InlinedFilter1 = TrueFilterFlow
typealias InlinedFilter2 = TrueFilterFlow
typealias InlinedFilter3 = TrueFilterFlow
typealias InlinedFilter4 = TrueFilterFlow
