package styles;

/**
 * Holds theme attribute ids.
 */
public final class BlockingOverlayHolder {
    public static final int lightThemeAttrs = com.talnemex.smartphone.R.attr.isLightTheme;
}
