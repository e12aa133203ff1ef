/*
 * Boolean preference stored under "pref_eula_accepted", defaulting to false.
 */
package com.talnemex.common.api.auth.config.license

import com.talnemex.common.utils.DefaultBooleanPreference

object EulaAcceptedPreference : DefaultBooleanPreference("pref_eula_accepted", false)
