/*
 * Holds one integer identifier that a static initializer assigns once.
 */
package app.ids;

public final class StringIds {

    public static final int stringFirst;

    static {
        stringFirst = 2131886091;
    }
}
