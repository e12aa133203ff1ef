/*
 * Installs the class loader of each newly created activity into ClassLoaderHelper; other lifecycle
 * callbacks are left to EmptyActivityCallbacks.
 */
package com.talnemex.libcommonutils

import android.app.Activity
import android.os.Bundle
import app.lifecycle.EmptyActivityCallbacks
import classloader.ClassLoaderHelper

class ClassLoaderCallbacks : EmptyActivityCallbacks() {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ClassLoaderHelper.install(activity.classLoader)
    }
}
