/*
 * Holds only a State enum with three values: view attached, alive, destroyed.
 */
package com.talnemex.mvp.tasks

class TaskExecutor {
    enum class State {
        VIEW_ATTACHED,
        ALIVE,
        DESTROYED
    }
}
