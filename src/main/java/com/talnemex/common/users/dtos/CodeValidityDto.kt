/*
 * Wraps one flag telling whether a code is valid.
 */
package com.talnemex.common.users.dtos

data class CodeValidityDto(val valid: Boolean)
