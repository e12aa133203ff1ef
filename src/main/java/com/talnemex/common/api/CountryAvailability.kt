/*
 * Holds one flag telling whether the service is available.
 */
package com.talnemex.common.api

data class CountryAvailability(val available: Boolean)
