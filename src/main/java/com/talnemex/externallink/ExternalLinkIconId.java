/*
 * Holds one int constant, iconId, inlined into code that reads it.
 */
package com.talnemex.externallink;

public final class ExternalLinkIconId {
    public static final int iconId = 2131034138;
}
