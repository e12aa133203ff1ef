/*
 * Combines item selection with undo control for deletable lists.
 */
package com.talnemex.common.features.deletion

import com.talnemex.common.features.selection.SelectionController
import undo.UndoController

interface DeletableSelection<Id> : SelectionController<Id>, UndoController
