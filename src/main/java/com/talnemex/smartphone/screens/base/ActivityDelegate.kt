package com.talnemex.smartphone.screens.base

import androidx.fragment.app.Fragment
import com.talnemex.smartphone.screens.main.MainActivity
import kotlin.reflect.KProperty

/**
 * The fragment's host as MainActivity, read on each access: null while the fragment is detached or hosted by
 * another activity.
 */
object ActivityDelegate {
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): MainActivity? = thisRef.activity as? MainActivity
}
