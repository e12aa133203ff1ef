/*
 * Wraps a suspending lambda that has a SuspendBlock receiver over matching types.
 */
package lang.types

class SuspendBlockHolder<T, R>(val block: suspend SuspendBlock<T, R>.(T) -> R)
