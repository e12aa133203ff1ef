/*
 * Wraps the given MainActivity's onPipCloseButton as a no-argument function, carrying its name and
 * JVM signature as reference metadata.
 */
package com.talnemex.smartphone.screens.main

import kotlin.jvm.internal.FunctionReferenceImpl

private class PipCloseButtonReference(receiver: MainActivity) :
    FunctionReferenceImpl(
        0,
        receiver,
        MainActivity::class.java,
        "onPipCloseButton",
        "onPipCloseButton()V",
        0
    ),
    () -> Unit {

    override operator fun invoke() = (receiver as MainActivity).onPipCloseButton()
}
