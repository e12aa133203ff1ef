/*
 * Property reference: javaClassOf(x) returns the runtime Java class of x.
 */
package com.talnemex.smartphone.screens.main

private val javaClassOf = Any::javaClass
