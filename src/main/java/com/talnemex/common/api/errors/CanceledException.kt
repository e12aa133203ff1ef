package com.talnemex.common.api.errors

import java.io.IOException

/**
 * Special exception for canceled operations
 */
class CanceledException : IOException()
