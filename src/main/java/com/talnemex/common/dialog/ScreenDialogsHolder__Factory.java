/*
 * Builds a ScreenDialogsHolder for the Toothpick injector by looking up an Activity and a
 * LifecycleOwner in the requesting scope and passing both to the constructor. Every flag method
 * returns false, so the holder is not kept in any scope and each request creates a new one.
 */
package com.talnemex.common.dialog;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import toothpick.Factory;
import toothpick.Scope;

public final class ScreenDialogsHolder__Factory implements Factory<ScreenDialogsHolder> {
        @Override
        public ScreenDialogsHolder createInstance(Scope scope) {
                // The target scope is the incoming scope itself, so the Activity and LifecycleOwner are
                // resolved from whatever scope requested the holder.
                scope = getTargetScope(scope);
                
                // Arguments are looked up in constructor order, the Activity first and then the
                // LifecycleOwner, both from the scope returned just above.
                ScreenDialogsHolder target =
                new ScreenDialogsHolder(scope.getInstance(Activity.class), scope.getInstance(LifecycleOwner.class));
                                
                return target;
        }
        
        @Override
        public Scope getTargetScope(Scope scope) {
                return scope;
        }
        
        @Override
        public boolean hasProvidesSingletonAnnotation() {
                return false;
        }
        
        @Override
        public boolean hasProvidesReleasableAnnotation() {
                return false;
        }
        
        @Override
        public boolean hasReleasableAnnotation() {
                return false;
        }
        
        @Override
        public boolean hasScopeAnnotation() {
                return false;
        }
        
        @Override
        public boolean hasSingletonAnnotation() {
                return false;
        }
        
}
