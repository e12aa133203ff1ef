/*
 * Wraps the push settings under the mqtt key; unlike them, it is non-null.
 */
package com.talnemex.common.configs

data class StbConfigDto(val mqtt: PushConfigDto)
