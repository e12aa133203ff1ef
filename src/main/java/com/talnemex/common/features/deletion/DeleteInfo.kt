/*
 * Undo payload reporting how many items a pending deletion hides.
 */
package com.talnemex.common.features.deletion

import undo.UndoInfo

data class DeleteInfo(val deletedItemsAmount: Int) : UndoInfo
