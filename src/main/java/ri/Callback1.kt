package ri

/**
 * One-argument callback returning a value; callers invoke it as a function and pass lambdas for it.
 */
typealias Callback1<T, R> = (T) -> R
