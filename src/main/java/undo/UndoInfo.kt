package undo

/**
 * What an undoable action reports while its undo is offered (for example how many items were
 * deleted), so the UI can describe it.
 */
interface UndoInfo
