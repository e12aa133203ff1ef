package com.talnemex.common.utils

/**
 * Downloads are not offered on TV (leanback) devices, so the personal page gets no downloads tab there.
 */
fun hideDownloadsPage(): Boolean = isLeanback
