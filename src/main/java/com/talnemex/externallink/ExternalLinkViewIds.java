/*
 * Groups three int constants, each inlined into the code that reads it.
 */
package com.talnemex.externallink;

public final class ExternalLinkViewIds {
    public static final int firstViewId = 2131428480;
    public static final int secondViewId = 2131428694;
    public static final int thirdViewId = 2131428766;
}
