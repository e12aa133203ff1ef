/*
 * Pairs an msisdn string with a token string; EMPTY is one shared instance.
 */
package com.talnemex.common.users.dtos

data class MsisdnDataDto(
        val msisdn: String,
        val token: String
) {
    companion object {
        val EMPTY = MsisdnDataDto("", "")
    }
}
