/*
 * Constant tables of integer ids grouped into four arrays, plus four int index constants, all set
 * in a static initializer.
 */
package cast.framework;

public final class StyleableIds {
  public static final int[] attrsPrimary;
  
  public static final int[] attrsQuaternary;
  
  public static final int[] attrsSecondary;
  
  public static final int[] attrsTertiary;
  
  public static final int indexA;
  
  public static final int indexB;
  
  public static final int indexC;
  
  public static final int indexD;
  
  static {
    // Of the four indices, indexC (20) and indexD (23) are in range only for attrsPrimary, the
    // only array with more than 20 entries. indexA (0) and indexB (18) also fit attrsTertiary.
    indexA = 0;
    indexB = 18;
    indexC = 20;
    indexD = 23;
    // The arrays hold 27, 6, 20 and 3 entries (primary, secondary, tertiary, quaternary). Each
    // array is in ascending order, and some values, such as 2130968806, appear in more than one
    // array.
    attrsPrimary = new int[] { 
        2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968806, 2130968809, 2130968810, 
        2130968811, 2130968812, 2130968816, 2130968821, 2130968824, 2130968825, 2130968826, 2130968828, 2130968829, 2130968830, 
        2130968831, 2130968832, 2130968833, 2130968834, 2130968836, 2130968837, 2130968838 };
    attrsSecondary = new int[] { 2130968804, 2130968805, 2130968807, 2130968808, 2130968815, 2130968840 };
    attrsTertiary = new int[] { 
        2130968803, 2130968806, 2130968809, 2130968810, 2130968816, 2130968818, 2130968819, 2130968820, 2130968822, 2130968824, 
        2130968825, 2130968826, 2130968827, 2130968828, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840 };
    attrsQuaternary = new int[] { 2130968813, 2130968817, 2130968823 };
  }
}
