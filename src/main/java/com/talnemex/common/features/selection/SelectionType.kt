package com.talnemex.common.features.selection

/**
 * Sealed so group types are limited to this package's subclasses.
 */
sealed class SelectionType

/**
 * The type of a group that is neither downloads nor a season.
 */
object DefaultSelectionType : SelectionType()
