package xi

/**
 * The EPG time window in epoch millis: first is the window start, last its end.
 */
typealias EpgTimeWindow = LongRange
