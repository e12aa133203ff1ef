/*
 * Supplies the fixed text "onSaveInstanceState" through one shared instance that can be called as
 * a lambda returning a String.
 */
package com.talnemex.smartphone.screens.main

class OnSaveInstanceStateLambda private constructor() : Function0<String> {

    override fun invoke(): String {
        return "onSaveInstanceState"
    }

    companion object {
        @JvmStatic
        val instance = OnSaveInstanceStateLambda()
    }
}
