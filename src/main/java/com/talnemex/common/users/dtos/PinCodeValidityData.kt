/*
 * Holds a pin-code validity flag that defaults to false and has a private setter.
 */
package com.talnemex.common.users.dtos

import java.io.Serializable

class PinCodeValidityData : Serializable {
    var valid: Boolean = false
        private set
}
