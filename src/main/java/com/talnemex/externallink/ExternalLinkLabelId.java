/*
 * Holds one int constant, labelId, inlined into code that reads it.
 */
package com.talnemex.externallink;

public final class ExternalLinkLabelId {
    public static final int labelId = 2131230995;
}
