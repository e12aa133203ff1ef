/*
 * Parcelable value type holding a device kind as an index into TYPE_NAMES, which supplies getName
 * and toString; equality and hash depend on that index alone. detect delegates to a replaceable
 * static calculator. The default calculator treats the GT-P1000 device, extra-large screens, and
 * large screens whose user agent lacks "Mobile " as tablets (kind 1), and everything else as
 * phones (kind 0). Parcelling writes and reads just the int.
 */
package com.talnemex.libdeviceutils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.display.UserAgent;

public class DeviceType implements Parcelable {

    private final static String[] TYPE_NAMES = new String[] {
            "phone",
            "tablet",
            "tv",
            "stb",
    };

    private static DeviceTypeCalculator calculator = new DefaultDeviceTypeCalculator();

    /**
     * Must be 0 to 3, the indexes of TYPE_NAMES; getName and toString index the array directly, so
     * any other value throws ArrayIndexOutOfBoundsException there.
     */
    private final int kind;

    public DeviceType(int kind) {
        this.kind = kind;
    }

    public static final DeviceType detect(Context context) {
        return calculator.calculate(context);
    }

    private DeviceType(Parcel in) {
        this.kind = in.readInt();
    }

    /**
     * Replaces the calculator for every later detect call in the process; a null one makes detect
     * throw NullPointerException.
     */
    public static void setCalculator(DeviceTypeCalculator calculator) {
        DeviceType.calculator = calculator;
    }

    public String getName() {
        return TYPE_NAMES[kind];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Classes are compared exactly, so a subclass instance never equals a plain DeviceType.
        if (getClass() != o.getClass()) return false;
        DeviceType that = (DeviceType)o;
        return kind == that.kind;
    }

    public boolean isTablet() {
        return kind == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DeviceType> CREATOR = new Parcelable.Creator<DeviceType>() {
        @Override
        public DeviceType createFromParcel(Parcel source) {
            return new DeviceType(source);
        }

        @Override
        public DeviceType[] newArray(int size) {
            return new DeviceType[size];
        }
    };

    @Override
    public int hashCode() {
        // Yields 31 + kind, e.g. 32 for a tablet, consistent with equals, which also compares only
        // kind.
        final int prime = 31;
        int result = 1;
        result = prime * result + kind;
        return result;
    }

    @Override
    public String toString() {
        return TYPE_NAMES[kind];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only kind is written; the private Parcel constructor reads it back as the single int.
        dest.writeInt(kind);
    }

    public interface DeviceTypeCalculator {

        DeviceType calculate(Context context);
    }

    private static final class DefaultDeviceTypeCalculator
            implements DeviceType.DeviceTypeCalculator {

        @Override
        public DeviceType calculate(Context context) {
            DeviceType res;
            if (TextUtils.equals(Build.DEVICE, "GT-P1000")) {
                res = new DeviceType(1);
            } else {
                Configuration config = context.getResources().getConfiguration();
                // Keeps only the size bits; the comparisons below rely on the size constants
                // rising from small to extra-large.
                int screenLayout = config.screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK;
                if (screenLayout >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    res = new DeviceType(1);
                } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    final String mobileAgent = UserAgent.getInstance(context)
                            .getUserAgent();
                    // For large screens the user agent decides: one containing "Mobile " with its
                    // trailing space counts as a phone, while an empty or missing agent counts as
                    // a tablet.
                    if (!TextUtils.isEmpty(mobileAgent)
                            && mobileAgent.contains("Mobile ")) {
                        res = new DeviceType(0);
                    } else {
                        res = new DeviceType(1);
                    }
                } else {
                    // Small, normal and undefined sizes all map to phone.
                    res = new DeviceType(0);
                }
            }
            return res;
        }
    }

}
