package com.talnemex.common.api.auth.config.license

import com.talnemex.tools.preferences.BooleanPreference

/**
 * Stored under the key "pref_eula_accepted"; changing the key drops every saved acceptance.
 */
object EulaAcceptedPreference : BooleanPreference("pref_eula_accepted")
