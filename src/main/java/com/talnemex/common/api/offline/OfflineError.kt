/*
 * An IOException subtype wrapping its cause; runIfOnline catches it to switch to offline handling.
 */
package com.talnemex.common.api.offline

import java.io.IOException

class OfflineError(cause: Throwable) : IOException(cause)
