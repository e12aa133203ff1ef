/*
 * Exposes one compile-time integer constant, resId, and has no other members.
 */
package com.talnemex.tv.guide.smartphone;

public final class GuideDrawableIds {
    public static final int resId = 2131231353;
}
