package com.talnemex.common.features.selection

/**
 * Sealed so group types are limited to this package's subclasses.
 */
sealed class SelectionType
