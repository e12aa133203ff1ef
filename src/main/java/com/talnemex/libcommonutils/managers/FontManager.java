/*
 * Resolves a font family name and style to a Typeface, caching each created result so later
 * lookups with the same pair reuse it. An empty family returns the caller's default without
 * touching the cache. A failed creation also falls back to the default and is not cached, so it is
 * tried again on the next call. The cache is a ConcurrentHashMap, so concurrent callers may each
 * create a typeface for the same key and the last put wins.
 */
package com.talnemex.libcommonutils.managers;

import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class FontManager {

    private static final int[] weights = {3, 3, 2, 2, 2, 2, 2};
    private static ConcurrentHashMap<FontCacheKey, Typeface> typefaceCache = new ConcurrentHashMap<>();

    public static Typeface getTypeface(String fontFamily, int style, Typeface defaultTypeface) {
        if (TextUtils.isEmpty(fontFamily)) {
            return defaultTypeface;
        }
        FontCacheKey key = new FontCacheKey(fontFamily, style);
        Typeface typeface = typefaceCache.get(key);
        if (typeface == null) {
            typeface = createTypeface(fontFamily, style);
            if (typeface != null) {
                typefaceCache.put(key, typeface);
            }
        }


        return typeface != null ? typeface : defaultTypeface;
    }

    private static Typeface createTypeface(String fontFamily, int style) {
        Typeface typeface;
        if (!fontFamily.contains("sans-serif")) {
            typeface = Typeface.create(fontFamily, style);
        } else {
            typeface = Typeface.create(fontFamily, style);
        }
        return typeface;
    }

    /**
     * Uses NORMAL style with a null default, so it returns null when the family is empty or
     * creation fails.
     */
    public static Typeface getTypeface(String fontFamily) {
        return getTypeface(fontFamily, Typeface.NORMAL, null);
    }

    /**
     * Equality needs both family and style to match; the hash combines them, e.g. family hash h
     * with style ITALIC (2) gives h * 31 + 2.
     */
    private static final class FontCacheKey {
        private final String family;
        private final int style;

        public FontCacheKey(String family, int style) {
            this.family = family;
            this.style = style;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FontCacheKey fontStyle = (FontCacheKey) o;

            return style == fontStyle.style && family.equals(fontStyle.family);
        }

        @Override
        public int hashCode() {
            return family.hashCode() * 31 + style;
        }

        @Override
        public String toString() {
            return "FontStyle{" +
                    "family='" + family + '\'' +
                    ", style=" + style +
                    '}';
        }
    }
}
