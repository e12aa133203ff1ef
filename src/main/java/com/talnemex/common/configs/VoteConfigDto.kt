/*
 * Holds counters, watch-time thresholds and a Wi-Fi-only flag, all nullable, with property names
 * in snake_case.
 */
package com.talnemex.common.configs

class VoteConfigDto(
    val revision: Int?,
    val app_run_times_count: Int?,
    val watch_times_count: Int?,
    val min_watch_time_for_count: Int?,
    val min_watch_time_for_notify: Int?,
    val is_wifi_only: Boolean?
)
