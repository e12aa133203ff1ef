/*
 * Holds one int constant, titleId, inlined into code that reads it.
 */
package com.talnemex.externallink;

public final class ExternalLinkTitleId {
    public static final int titleId = 2131099736;
}
