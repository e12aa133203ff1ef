/*
 * Holds four integer identifiers that a static initializer assigns once; the class has no other
 * state or behaviour.
 */
package app.ids;

public final class AttrIds {

    public static final int attrFirst;
    public static final int attrSecond;
    public static final int attrThird;
    public static final int attrFourth;

    static {
        attrFirst = 2130771999;
        attrSecond = 2130772000;
        attrThird = 2130772001;
        attrFourth = 2130772002;
    }
}
