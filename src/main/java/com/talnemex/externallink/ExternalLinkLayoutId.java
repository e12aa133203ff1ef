/*
 * Holds one int constant, layoutId, inlined into code that reads it.
 */
package com.talnemex.externallink;

public final class ExternalLinkLayoutId {
    public static final int layoutId = 2131623966;
}
