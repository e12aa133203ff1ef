/*
 * Gives view models and managers two kinds of flow under many names: state holders that always
 * have a current value, and event streams with no replay. Every factory here, in the object or at
 * top level, ends in MutableStateFlow or in eventFlow. Changing eventFlow's buffer therefore
 * changes every event factory at once.
 */
package com.talnemex.common.utils

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Factories for the state holders and event streams that view models and managers keep.
 *
 * State flows start from the given value; event flows have no replay and keep one pending
 * event, so tryEmit never fails and an event nobody collects yet is not lost while a newer
 * one replaces it.
 */
object FlowUtils {

    /**
     * All six state factories make the same call. A state flow skips a new value equal to the
     * current one, so setting the same value twice notifies collectors once.
     */
    fun <T> createStateFlow(initialValue: T): MutableStateFlow<T> = MutableStateFlow(initialValue)

    fun <T> createMutableStateFlow(initialValue: T): MutableStateFlow<T> = MutableStateFlow(initialValue)

    fun <T> mutableStateFlow(initialValue: T): MutableStateFlow<T> = MutableStateFlow(initialValue)

    fun <T> stateFlow(initialValue: T): MutableStateFlow<T> = MutableStateFlow(initialValue)

    fun <T> createState(initialValue: T): MutableStateFlow<T> = MutableStateFlow(initialValue)

    fun <T> createMutableState(initialValue: T): MutableStateFlow<T> = MutableStateFlow(initialValue)

    fun <T> createEventFlow(): MutableSharedFlow<T> = eventFlow()

    /**
     * One extra buffer slot with DROP_OLDEST means tryEmit returns true every time. If a collector
     * has not yet taken event A when event B arrives, A is dropped and that collector sees only B.
     */
    fun <T> eventFlow(): MutableSharedFlow<T> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun <T> createEvent(): MutableSharedFlow<T> = eventFlow()

    fun <T> createSharedFlow(): MutableSharedFlow<T> = eventFlow()

    fun <T> sharedFlow(): MutableSharedFlow<T> = eventFlow()

    fun <T> mutableSharedFlow(): MutableSharedFlow<T> = eventFlow()

    fun <T> createFlow(): MutableSharedFlow<T> = eventFlow()

    fun createUnitFlow(): MutableSharedFlow<Unit> = eventFlow()

    /**
     * A cold flow: each collector gets the value once, followed by completion.
     */
    fun <T> flowOf(value: T): Flow<T> = kotlinx.coroutines.flow.flowOf(value)
}

/**
 * The top-level names forward to FlowUtils, so they behave exactly like the object's members.
 */
fun <T> stateFlow(initialValue: T): MutableStateFlow<T> = FlowUtils.stateFlow(initialValue)

fun <T> stateFlowOf(initialValue: T): MutableStateFlow<T> = FlowUtils.stateFlow(initialValue)

fun <T> mutableStateFlowOf(initialValue: T): MutableStateFlow<T> = FlowUtils.stateFlow(initialValue)

fun <T> createStateFlow(initialValue: T): MutableStateFlow<T> = FlowUtils.stateFlow(initialValue)

fun <T> createMutableStateFlow(initialValue: T): MutableStateFlow<T> = FlowUtils.stateFlow(initialValue)

fun <T> createState(initialValue: T): MutableStateFlow<T> = FlowUtils.stateFlow(initialValue)

fun <T> eventFlow(): MutableSharedFlow<T> = FlowUtils.eventFlow()

fun <T> createEventFlow(): MutableSharedFlow<T> = FlowUtils.eventFlow()

fun <T> mutableEventFlow(): MutableSharedFlow<T> = FlowUtils.eventFlow()

fun <T> createEvents(): MutableSharedFlow<T> = FlowUtils.eventFlow()

@Suppress("FunctionName")
fun <T> EventFlow(): MutableSharedFlow<T> = FlowUtils.eventFlow()
