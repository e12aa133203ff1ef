/*
 * Holds three integer identifiers that a static initializer assigns once; nothing in the class
 * changes them afterwards.
 */
package app.ids;

public final class LayoutIds {

    public static final int layoutFirst;
    public static final int layoutSecond;
    public static final int layoutThird;

    static {
        layoutFirst = 2131492869;
        layoutSecond = 2131492956;
        layoutThird = 2131492975;
    }
}
