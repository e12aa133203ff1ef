/*
 * Holds the id the server returns for a created invoice.
 */
package com.talnemex.common.payments.dtos

class InvoiceDto(
    val id: String)
