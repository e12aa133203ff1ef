/*
 * Wraps one flag telling whether a user is confirmed.
 */
package com.talnemex.common.users.dtos

class UserConfirmationStatusDto(val confirmed: Boolean)
