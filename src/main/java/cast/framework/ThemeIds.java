/*
 * Holds one integer theme id constant, assigned in a static initializer.
 */
package cast.framework;

public final class ThemeIds {
  public static final int themeId;
  
  static {
    themeId = 2132083001;
  }
}
