/*
 * Wraps a single string id read from a JSON object.
 */
package com.talnemex.common.content.base.dtos

data class ItemIdDto(val id: String)
