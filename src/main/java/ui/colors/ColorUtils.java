/*
 * Color helpers built on theme attributes resolved through MaterialAttributes. A resolved value
 * becomes a color or a ColorStateList from its resource id when that id is non-zero, and from its
 * inline data otherwise. The OrDefault and OrNull variants fall back when the attribute does not
 * resolve; the other getters use resolveTypedValueOrThrow.
 */
package ui.colors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.resources.MaterialAttributes;

public class ColorUtils {

    public static int blendColors(int color1, int color2, float ratio) {
        // color2's alpha is scaled by ratio and drawn over color1. Ratio 0 returns color1; opaque
        // white over black at 0.5 gives alpha 128, which is a mid grey.
        return compositeColors(color1, androidx.core.graphics.ColorUtils.setAlphaComponent(color2, Math.round(Color.alpha(color2) * ratio)));
    }

    public static int blendViewColors(View view, int attr1, int attr2, float ratio) {
        return blendColors(getViewThemeColor(view, attr1), getViewThemeColor(view, attr2), ratio);
    }

    public static int compositeColors(int foreground, int background) {
        // The second argument is passed as the library's foreground, so it is drawn over the
        // first.
        return androidx.core.graphics.ColorUtils.compositeColors(background, foreground);
    }

    public static int getColorOrDefault(Context context, int attrResId, int defaultValue) {
        Integer integer = resolveThemeColorOrNull(context, attrResId);
        return integer != null ? integer.intValue() : defaultValue;
    }

    public static int getThemeColorForPackage(Context context, int attrResId, String packageName) {
        return resolveColorValue(context, MaterialAttributes.resolveTypedValueOrThrow(context, attrResId, packageName));
    }

    public static int getViewColorOrDefault(View view, int attrResId, int defaultValue) {
        return getColorOrDefault(view.getContext(), attrResId, defaultValue);
    }

    public static int getViewThemeColor(View view, int attrResId) {
        return resolveColorValue(view.getContext(), MaterialAttributes.resolveTypedValueOrThrow(view, attrResId));
    }

    public static boolean isLightColor(int color) {
        // Zero is never counted as light; any other color is light when its luminance exceeds 0.5.
        return color != 0 && androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5d;
    }

    public static Integer resolveThemeColorOrNull(Context context, int attrResId) {
        TypedValue typedValueA = MaterialAttributes.resolve(context, attrResId);
        if (typedValueA != null) {
            return Integer.valueOf(resolveColorValue(context, typedValueA));
        }
        return null;
    }

    public static int withAlpha(int color, int alphaPercent) {
        // The alpha is scaled by alphaPercent/255 using integer division; for example, alpha 200
        // with 128 gives 100.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alphaPercent) / 255);
    }

    public static ColorStateList getThemeColorStateListOrDefault(Context context, int attrResId, ColorStateList defaultValue) {
        TypedValue typedValueA = MaterialAttributes.resolve(context, attrResId);
        ColorStateList colorStateListResolveColorStateListValue = typedValueA != null ? resolveColorStateListValue(context, typedValueA) : null;
        return colorStateListResolveColorStateListValue != null ? colorStateListResolveColorStateListValue : defaultValue;
    }

    public static ColorStateList getThemeColorStateList(Context context, int attrResId) {
        TypedValue typedValueA = MaterialAttributes.resolve(context, attrResId);
        if (typedValueA == null) {
            return null;
        }
        int i = typedValueA.resourceId;
        if (i != 0) {
            return androidx.core.content.ContextCompat.getColorStateList(context, i);
        }
        int i2 = typedValueA.data;
        // Unlike resolveColorStateListValue, inline data of 0 gives null here rather than a list.
        if (i2 != 0) {
            return ColorStateList.valueOf(i2);
        }
        return null;
    }

    private static int resolveColorValue(Context context, TypedValue typedValue) {
        int resourceId = typedValue.resourceId;
        return resourceId != 0 ? androidx.core.content.ContextCompat.getColor(context, resourceId) : typedValue.data;
    }

    private static ColorStateList resolveColorStateListValue(Context context, TypedValue typedValue) {
        int resourceId = typedValue.resourceId;
        return resourceId != 0 ? androidx.core.content.ContextCompat.getColorStateList(context, resourceId) : ColorStateList.valueOf(typedValue.data);
    }
}
