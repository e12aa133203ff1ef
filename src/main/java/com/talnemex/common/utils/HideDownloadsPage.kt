package com.talnemex.common.utils

import com.talnemex.common.ManagerHolder

/**
 * The downloads page is left out of the personal page when the downloads feature is off.
 */
fun hideDownloadsPage(): Boolean = !ManagerHolder.downloadsManager.isFeatureEnabled()
