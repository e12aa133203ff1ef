/*
 * Exposes the primaryDark color resource id as a constant.
 */
package player.holder;

public final class ColorResIds {
    public final static int colorId = com.talnemex.smartphone.R.color.colorPrimaryDark;
}
