/*
 * Works out a pixel size for a context's default display. getDisplaySizeFor finds a WindowManager
 * when none is given and passes its default display to resolveDisplaySize. resolveDisplaySize
 * picks a source for the size: a maker-specific lookup on older platforms, the display's real
 * size, or the first supported mode's physical size. The result can then be swapped into landscape
 * order, or replaced by the shared MAX_SIZE point. Both public entry points pass sysProps as
 * false, so they always measure with getRealSize and never get MAX_SIZE back.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import base.AppContextHolder;

public class DisplayUtils {

  /**
   * One shared 4096x2160 instance, returned in place of a measured size whenever the check in
   * resolveDisplaySize or the Sony branch selects it.
   */
  private static final Point MAX_SIZE = new Point(4096, 2160);

  /**
   * When windowManager is null, an Activity context supplies its own window manager; any other
   * context supplies the system window service.
   */
  static Point getDisplaySizeFor(Context context, WindowManager windowManager,  boolean sysProps, boolean landscape) {
    if (windowManager == null) {
      WindowManager windowManager2;
      if (context instanceof Activity) {
        windowManager2 = ((Activity) context).getWindowManager();
      } else {
        windowManager2 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      }
      windowManager = windowManager2;
    }

    Display display = windowManager.getDefaultDisplay();
    return resolveDisplaySize(context, display, sysProps, landscape);
  }

  /**
   * Uses only the first entry of the platform's mode list; with an empty list the point keeps its
   * prior values, (0,0) for the fresh Point made in resolveDisplaySize.
   */
  private static void readSupportedModeSize(Display display, Point point) {
    Display.Mode[] supportedModes = display.getSupportedModes();
    if (supportedModes.length > 0) {
      Display.Mode modeStruct = supportedModes[0];
      point.x = modeStruct.getPhysicalWidth();
      point.y = modeStruct.getPhysicalHeight();
    }
  }

  /**
   * Example: sysProps false, landscape true, real size 1080x1920; the swap gives 1920x1080, and
   * because sysProps is false the MAX_SIZE check yields 0, so 1920x1080 is returned.
   */
  private static Point resolveDisplaySize(Context context, Display display, boolean sysProps, boolean displayMaxOnRequest) {
    boolean isVeryOld = Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
    Point displaySize = null;
    // The maker-specific lookup runs only below N_MR1, only for display id 0 and only with
    // sysProps set; a null result falls through to measuring.
    if (isVeryOld && display.getDisplayId() == 0 && sysProps) {
      displaySize = getVendorDisplaySize(context);
    }

    if (displaySize == null) {
      displaySize = new Point();
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !sysProps) {
        readRealSize(display, displaySize);
      } else {
        readSupportedModeSize(display, displaySize);
      }
    }

    // Puts the larger side in x, so landscape callers get width >= height.
    if (displayMaxOnRequest && displaySize.x < displaySize.y) {
      displaySize.set(displaySize.y, displaySize.x);
    }

    // Example: sysProps true and width 3840 > 1920 gives MAX_SIZE; width 1920 with the resource
    // false keeps the measured size. The boolean resource is read through AppContextHolder's
    // context, not the context passed in.
    int maxSizeRequirement = sysProps && (AppContextHolder.getContext().getResources().getBoolean(ResIdsB.resourceId) || displaySize.x > 1920) ? 1 : 0;
    return maxSizeRequirement == 1 ? MAX_SIZE : displaySize;
  }

  /**
   * Returns null for any device not matched below, which makes the caller measure the display
   * instead.
   */
  private static Point getVendorDisplaySize(Context context) {
    String Manufacturer = Build.MANUFACTURER;
    if ("Sony".equals(Manufacturer) && Build.MODEL.startsWith("BRAVIA") && context.getPackageManager().hasSystemFeature("com.sony.dtv.hardware.panel.qfhd")) {
      return MAX_SIZE;
    } else if ("NVIDIA".equals(Manufacturer) && Build.MODEL.contains("SHIELD")) {
      String str = null;
      try {
        Class systemProperties = Class.forName("android.os.SystemProperties");
        // Reads the system property by reflection; the receiver is ignored for a static method.
        // Any failure is logged and str stays null.
        str = (String) systemProperties.getMethod("get", new Class[]{String.class}).invoke(systemProperties, new Object[]{"sys.display-size"});
      } catch (Exception e2) {
        Log.e("DisplayUtils", "Failed to read sys.display-size", e2);
      }

      if (!TextUtils.isEmpty(str)) {
        try {
          // Expects "WIDTHxHEIGHT", e.g. "3840x2160" gives Point(3840, 2160); a wrong part count,
          // non-numbers or non-positive values are logged and give null.
          String[] split = str.trim().split("x");
          if (split.length == 2) {
            int width = Integer.parseInt(split[0]);
            int height = Integer.parseInt(split[1]);
            if (width > 0 && height > 0) {
              return new Point(width, height);
            }
          }
        } catch (NumberFormatException e) {
        }
        Log.e("DisplayUtils", "Invalid sys.display-size: " + str);
      }

      return null;
    }

    return null;
  }

  public static Point getDisplaySize(Context context) {
    return getDisplaySizeFor(context, null, false, false);
  }

  /**
   * Same as getDisplaySize, but the result is swapped so the longer side is the width.
   */
  public static Point getLandscapeDisplaySize(Context context) {
    return getDisplaySizeFor(context, null, false, true);
  }

  private static void readRealSize(Display display, Point point) {
    display.getRealSize( point );
  }
}
