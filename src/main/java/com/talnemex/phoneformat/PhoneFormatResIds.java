package com.talnemex.phoneformat;

/**
 * Helper class to get phone formats resource id
 */

public final class PhoneFormatResIds {

    /**
     * Hard-coded resource id; it must be kept in step with the built resources.
     */
    public final static int resId = 2132018411;
}
