/*
 * Holds device models, manufacturers and types as lists, and any of them may be null.
 */
package com.talnemex.common.features.advertisement.dtos

class NoVpaidDevicesListDto(val models: List<String>?, val manufacturers: List<String>?, val types: List<String>?)
