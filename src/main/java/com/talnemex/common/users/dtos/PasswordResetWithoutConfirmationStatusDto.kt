/*
 * Wraps one flag telling whether a password reset without confirmation is allowed.
 */
package com.talnemex.common.users.dtos

class PasswordResetWithoutConfirmationStatusDto(val allowed: Boolean)
