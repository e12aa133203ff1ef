/*
 * Wraps a bare string id so that it implements Identifiable.
 */
package com.talnemex.common.payments.products.dtos

import com.talnemex.difflist.Identifiable

class IdDto(override val id: String) : Identifiable
