/*
 * Holds fixed tables of int values in the public arrays ATTRS_1 through ATTRS_143, plus int
 * constants named ATTRS_n_INDEX_k whose value is k, naming a position inside ATTRS_n. No code here
 * computes anything or shares state beyond these static fields: a caller reads a whole array, or
 * pairs an array with one of its own index constants to pick one element. Positions come only from
 * the order of the initializer lists, counted from 0, so inserting or removing a value moves every
 * later position and means renumbering that array's constants. Only some arrays have index
 * constants, and some of those cover only part of their positions.
 */
package app.ids;

/**
 * Styleable attribute id sets. Each ATTRS_n_INDEX_k constant is the position of
 * one attribute inside the set ATTRS_n.
 */
public final class ResourceIds {

  /**
   * ATTRS_1 holds 29 values with no index constants, so a position must be counted by hand from 0:
   * 2130968672 is position 0 and 2130970137 is position 28. The same value can sit at different
   * positions in different arrays, for example 2130969143 at position 12 here but position 3 in
   * ATTRS_11, so a position is only valid for the array it was counted in.
   */
  public final static int ATTRS_1[] = { 2130968672, 2130968679, 2130968680, 2130969002, 2130969003, 2130969004,
      2130969005, 2130969006, 2130969007, 2130969049, 2130969086, 2130969087, 2130969143, 2130969332, 2130969340,
      2130969347, 2130969348, 2130969353, 2130969378, 2130969406, 2130969554, 2130969710, 2130969809, 2130969817,
      2130969818, 2130969977, 2130969981, 2130970123, 2130970137 };

  /**
   * A one-element array whose only valid index is 0; its value 16842931 also opens ATTRS_44,
   * ATTRS_69 and ATTRS_102, so it is at position 0 in all four.
   */
  public final static int ATTRS_2[] = { 16842931 };

  /**
   * The single value 16843071 is position 0 here and in ATTRS_27, but position 3 in ATTRS_133 and
   * position 11 in ATTRS_39, which shows why a position cannot be carried from one array to
   * another.
   */
  public final static int ATTRS_3[] = { 16843071 };

  /**
   * ATTRS_4 has length 0: a loop over it runs zero times and any indexed read throws
   * ArrayIndexOutOfBoundsException. It and ATTRS_14 come from separate array creation expressions,
   * so they are distinct objects and compare unequal with == even though both are empty.
   */
  public final static int ATTRS_4[] = {};

  /**
   * Five of these six values also appear in ATTRS_1, but at other positions: 2130969332 is
   * position 3 here and position 13 there.
   */
  public final static int ATTRS_5[] = { 2130968672, 2130968679, 2130968909, 2130969332, 2130969981, 2130970137 };

  /**
   * Two values with no index constants; positions 0 and 1 are the only valid indexes.
   */
  public final static int ATTRS_6[] = { 2130969177, 2130969387 };

  /**
   * Eight values, positions 0 to 7, with no index constants.
   */
  public final static int ATTRS_7[] = { 16842994, 2130968765, 2130968768, 2130969543, 2130969544, 2130969705,
      2130969913, 2130969922 };

  /**
   * ATTRS_8 and ATTRS_124 list the same six values in the same order, yet they are two separate
   * arrays, so java.util.Arrays.equals reports them equal while == does not, and writing into one
   * leaves the other unchanged.
   */
  public final static int ATTRS_8[] = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

  /**
   * 16843161 is position 1 here but position 0 in ATTRS_10 and in the single-element ATTRS_125.
   */
  public final static int ATTRS_9[] = { 16842960, 16843161 };

  /**
   * Four values; the first, 16843161, is shared with ATTRS_9 and ATTRS_125.
   */
  public final static int ATTRS_10[] = { 16843161, 16843849, 16843850, 16843851 };

  /**
   * Nine values with constants ATTRS_11_INDEX_0 through ATTRS_11_INDEX_8, one for every position.
   * For example ATTRS_11[ATTRS_11_INDEX_3] reads position 3 and yields 2130969143, and
   * ATTRS_11[ATTRS_11_INDEX_8] yields the last value, 2130969967.
   */
  public final static int ATTRS_11[] = { 16842964, 16843919, 16844096, 2130969143, 2130969178, 2130969532,
      2130969533, 2130969534, 2130969967 };
  /**
   * Each index constant is a static final int set from a literal, so it is a constant variable:
   * the Java compiler copies its value into each class that uses it, and a changed value only
   * takes effect in classes compiled again. The arrays are not constants in that sense and are
   * read when the code runs.
   */
  public final static int ATTRS_11_INDEX_0 = 0;
  public final static int ATTRS_11_INDEX_1 = 1;
  public final static int ATTRS_11_INDEX_2 = 2;
  public final static int ATTRS_11_INDEX_3 = 3;
  public final static int ATTRS_11_INDEX_4 = 4;
  public final static int ATTRS_11_INDEX_5 = 5;
  public final static int ATTRS_11_INDEX_6 = 6;
  public final static int ATTRS_11_INDEX_7 = 7;
  public final static int ATTRS_11_INDEX_8 = 8;

  /**
   * Four values, with no index constants.
   */
  public final static int ATTRS_12[] = { 2130969958, 2130969959, 2130969963, 2130969964 };

  /**
   * Three values, 2130969523 to 2130969525 in order, each with an index constant, so
   * ATTRS_13[ATTRS_13_INDEX_2] yields 2130969525.
   */
  public final static int ATTRS_13[] = { 2130969523, 2130969524, 2130969525 };
  public final static int ATTRS_13_INDEX_0 = 0;
  public final static int ATTRS_13_INDEX_1 = 1;
  public final static int ATTRS_13_INDEX_2 = 2;

  /**
   * A second empty array, with the same length-0 rules as ATTRS_4.
   */
  public final static int ATTRS_14[] = {};

  /**
   * Four values, with no index constants.
   */
  public final static int ATTRS_15[] = { 16843033, 2130969946, 2130970120, 2130970121 };

  /**
   * The first value 16843074 is position 0 here but position 2 in ATTRS_127.
   */
  public final static int ATTRS_16[] = { 16843074, 2130970114, 2130970115, 2130970116 };

  /**
   * Seven values; the first, 16842804, also opens ATTRS_18, ATTRS_30, ATTRS_87, ATTRS_114,
   * ATTRS_115, ATTRS_134 and ATTRS_136.
   */
  public final static int ATTRS_17[] = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

  /**
   * 22 values with no index constants; 16842804 is position 0 and 2130970079 is position 21.
   */
  public final static int ATTRS_18[] = { 16842804, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669,
      2130969122, 2130969123, 2130969124, 2130969125, 2130969127, 2130969128, 2130969129, 2130969130, 2130969147,
      2130969217, 2130969257, 2130969266, 2130969435, 2130969536, 2130970024, 2130970079 };

  /**
   * Over a hundred values with no index constants, so any position must be counted by hand across
   * the wrapped lines; an insertion anywhere shifts every value after it.
   */
  public final static int ATTRS_19[] = { 16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582,
      2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591,
      2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
      2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610,
      2130968611, 2130968618, 2130968621, 2130968622, 2130968623, 2130968624, 2130968663, 2130968725, 2130968757,
      2130968758, 2130968759, 2130968760, 2130968761, 2130968770, 2130968771, 2130968846, 2130968857, 2130968926,
      2130968927, 2130968928, 2130968930, 2130968931, 2130968932, 2130968933, 2130968958, 2130968960, 2130968983,
      2130969017, 2130969082, 2130969083, 2130969084, 2130969089, 2130969094, 2130969135, 2130969136, 2130969140,
      2130969141, 2130969142, 2130969347, 2130969366, 2130969539, 2130969540, 2130969541, 2130969542, 2130969545,
      2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969754,
      2130969755, 2130969756, 2130969808, 2130969810, 2130969826, 2130969828, 2130969829, 2130969830, 2130969879,
      2130969883, 2130969884, 2130969885, 2130969934, 2130969935, 2130969988, 2130970047, 2130970049, 2130970050,
      2130970051, 2130970053, 2130970054, 2130970055, 2130970056, 2130970067, 2130970068, 2130970140, 2130970141,
      2130970143, 2130970144, 2130970186, 2130970200, 2130970201, 2130970202, 2130970203, 2130970204, 2130970205,
      2130970206, 2130970207, 2130970208, 2130970209 };

  /**
   * 27 values with constants ATTRS_20_INDEX_0 through ATTRS_20_INDEX_26 covering every position.
   * Worked example: positions 0 to 17 fill the first three wrapped lines up to 2130968699, so
   * ATTRS_20[ATTRS_20_INDEX_18] yields 2130969350.
   */
  public final static int ATTRS_20[] = { 2130968661, 2130968673, 2130968683, 2130968684, 2130968685, 2130968686,
      2130968687, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696,
      2130968697, 2130968698, 2130968699, 2130969350, 2130969351, 2130969434, 2130969613, 2130969618, 2130969717,
      2130969721, 2130970184, 2130970185 };
  /**
   * These constants run from 0 to 26 with no gap, matching the array length of 27, so each one
   * indexes inside the array.
   */
  public final static int ATTRS_20_INDEX_0 = 0;
  public final static int ATTRS_20_INDEX_1 = 1;
  public final static int ATTRS_20_INDEX_2 = 2;
  public final static int ATTRS_20_INDEX_3 = 3;
  public final static int ATTRS_20_INDEX_4 = 4;
  public final static int ATTRS_20_INDEX_5 = 5;
  public final static int ATTRS_20_INDEX_6 = 6;
  public final static int ATTRS_20_INDEX_7 = 7;
  public final static int ATTRS_20_INDEX_8 = 8;
  public final static int ATTRS_20_INDEX_9 = 9;
  public final static int ATTRS_20_INDEX_10 = 10;
  public final static int ATTRS_20_INDEX_11 = 11;
  public final static int ATTRS_20_INDEX_12 = 12;
  public final static int ATTRS_20_INDEX_13 = 13;
  public final static int ATTRS_20_INDEX_14 = 14;
  public final static int ATTRS_20_INDEX_15 = 15;
  public final static int ATTRS_20_INDEX_16 = 16;
  public final static int ATTRS_20_INDEX_17 = 17;
  public final static int ATTRS_20_INDEX_18 = 18;
  public final static int ATTRS_20_INDEX_19 = 19;
  public final static int ATTRS_20_INDEX_20 = 20;
  public final static int ATTRS_20_INDEX_21 = 21;
  public final static int ATTRS_20_INDEX_22 = 22;
  public final static int ATTRS_20_INDEX_23 = 23;
  public final static int ATTRS_20_INDEX_24 = 24;
  public final static int ATTRS_20_INDEX_25 = 25;
  public final static int ATTRS_20_INDEX_26 = 26;

  /**
   * Ten values, but constants only for positions 1 to 9; position 0, holding 16843065, has no
   * named constant and is reached only by the literal index 0.
   */
  public final static int ATTRS_21[] = { 16843065, 2130969337, 2130969379, 2130969384, 2130969646, 2130969905,
      2130969907, 2130970152, 2130970155, 2130970162 };
  /**
   * ATTRS_21[ATTRS_21_INDEX_1] yields 2130969337, the first value after the unnamed position 0.
   */
  public final static int ATTRS_21_INDEX_1 = 1;
  public final static int ATTRS_21_INDEX_2 = 2;
  public final static int ATTRS_21_INDEX_3 = 3;
  public final static int ATTRS_21_INDEX_4 = 4;
  public final static int ATTRS_21_INDEX_5 = 5;
  public final static int ATTRS_21_INDEX_6 = 6;
  public final static int ATTRS_21_INDEX_7 = 7;
  public final static int ATTRS_21_INDEX_8 = 8;
  public final static int ATTRS_21_INDEX_9 = 9;

  /**
   * 17 values with no index constants; 2130969143 is position 2 here.
   */
  public final static int ATTRS_22[] = { 2130968620, 2130968681, 2130969143, 2130969199, 2130969200, 2130969201,
      2130969202, 2130969203, 2130969204, 2130969205, 2130969341, 2130969641, 2130969709, 2130969746, 2130969748,
      2130969749, 2130969840 };

  /**
   * Five values with constants only for positions 0 to 2; positions 3 and 4, holding 2130969892
   * and 2130969900, have no named constants.
   */
  public final static int ATTRS_23[] = { 16843072, 2130968992, 2130969400, 2130969892, 2130969900 };
  public final static int ATTRS_23_INDEX_0 = 0;
  public final static int ATTRS_23_INDEX_1 = 1;
  public final static int ATTRS_23_INDEX_2 = 2;

  /**
   * 24 values with constants for positions 0 to 21 and 23. Counting from 0, position 21 is
   * 2130969892, position 22 is 2130969900 with no constant, and ATTRS_24[ATTRS_24_INDEX_23] yields
   * the last value, 2130969904.
   */
  public final static int ATTRS_24[] = { 16843039, 16843040, 16843840, 2130968681, 2130968707, 2130968708,
      2130968709, 2130968710, 2130968711, 2130968713, 2130968714, 2130968715, 2130968716, 2130969273, 2130969560,
      2130969561, 2130969562, 2130969746, 2130969748, 2130969749, 2130969753, 2130969892, 2130969900, 2130969904 };
  /**
   * These constants start at 0 and stop at 21, then resume at 23, so a loop over them by number
   * would need to allow for position 22.
   */
  public final static int ATTRS_24_INDEX_0 = 0;
  public final static int ATTRS_24_INDEX_1 = 1;
  public final static int ATTRS_24_INDEX_2 = 2;
  public final static int ATTRS_24_INDEX_3 = 3;
  public final static int ATTRS_24_INDEX_4 = 4;
  public final static int ATTRS_24_INDEX_5 = 5;
  public final static int ATTRS_24_INDEX_6 = 6;
  public final static int ATTRS_24_INDEX_7 = 7;
  public final static int ATTRS_24_INDEX_8 = 8;
  public final static int ATTRS_24_INDEX_9 = 9;
  public final static int ATTRS_24_INDEX_10 = 10;
  public final static int ATTRS_24_INDEX_11 = 11;
  public final static int ATTRS_24_INDEX_12 = 12;
  public final static int ATTRS_24_INDEX_13 = 13;
  public final static int ATTRS_24_INDEX_14 = 14;
  public final static int ATTRS_24_INDEX_15 = 15;
  public final static int ATTRS_24_INDEX_16 = 16;
  public final static int ATTRS_24_INDEX_17 = 17;
  public final static int ATTRS_24_INDEX_18 = 18;
  public final static int ATTRS_24_INDEX_19 = 19;
  public final static int ATTRS_24_INDEX_20 = 20;
  public final static int ATTRS_24_INDEX_21 = 21;
  public final static int ATTRS_24_INDEX_23 = 23;

  /**
   * One value; index 0 is the only valid position.
   */
  public final static int ATTRS_25[] = { 2130968626 };

  /**
   * Two values, with no index constants.
   */
  public final static int ATTRS_26[] = { 2130969825, 2130969903 };

  /**
   * 13 values with a single constant, ATTRS_27_INDEX_3, so ATTRS_27[ATTRS_27_INDEX_3] yields
   * 2130968776; the other 12 positions have no named constant.
   */
  public final static int ATTRS_27[] = { 16843071, 16843072, 2130968775, 2130968776, 2130968777, 2130968780,
      2130968781, 2130968783, 2130969008, 2130969009, 2130969011, 2130969012, 2130969014 };
  public final static int ATTRS_27_INDEX_3 = 3;

  /**
   * Eleven consecutive values, 2130968785 to 2130968795, so position k holds 2130968785 plus k;
   * only position 0 has a constant.
   */
  public final static int ATTRS_28[] = { 2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790,
      2130968791, 2130968792, 2130968793, 2130968794, 2130968795 };
  public final static int ATTRS_28_INDEX_0 = 0;

  /**
   * Four values, with no index constants.
   */
  public final static int ATTRS_29[] = { 16843016, 2130968843, 2130968844, 2130968845 };

  /**
   * 42 values with constants for positions 0 to 37 and 39 to 41. Counting the wrapped lines as 7,
   * 9, 9, 9 and 8 values, position 37 is 2130969892, position 38 is 2130969900 with no constant,
   * and ATTRS_30[ATTRS_30_INDEX_41] yields 2130970084.
   */
  public final static int ATTRS_30[] = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
      2130968849, 2130968850, 2130968854, 2130968855, 2130968858, 2130968859, 2130968860, 2130968862, 2130968863,
      2130968864, 2130968865, 2130968866, 2130968867, 2130968868, 2130968873, 2130968874, 2130968875, 2130968877,
      2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130969163, 2130969338,
      2130969354, 2130969358, 2130969850, 2130969892, 2130969900, 2130969910, 2130970069, 2130970084 };
  public final static int ATTRS_30_INDEX_0 = 0;
  public final static int ATTRS_30_INDEX_1 = 1;
  public final static int ATTRS_30_INDEX_2 = 2;
  public final static int ATTRS_30_INDEX_3 = 3;
  public final static int ATTRS_30_INDEX_4 = 4;
  public final static int ATTRS_30_INDEX_5 = 5;
  public final static int ATTRS_30_INDEX_6 = 6;
  public final static int ATTRS_30_INDEX_7 = 7;
  public final static int ATTRS_30_INDEX_8 = 8;
  public final static int ATTRS_30_INDEX_9 = 9;
  public final static int ATTRS_30_INDEX_10 = 10;
  public final static int ATTRS_30_INDEX_11 = 11;
  public final static int ATTRS_30_INDEX_12 = 12;
  public final static int ATTRS_30_INDEX_13 = 13;
  public final static int ATTRS_30_INDEX_14 = 14;
  public final static int ATTRS_30_INDEX_15 = 15;
  public final static int ATTRS_30_INDEX_16 = 16;
  public final static int ATTRS_30_INDEX_17 = 17;
  public final static int ATTRS_30_INDEX_18 = 18;
  public final static int ATTRS_30_INDEX_19 = 19;
  public final static int ATTRS_30_INDEX_20 = 20;
  public final static int ATTRS_30_INDEX_21 = 21;
  public final static int ATTRS_30_INDEX_22 = 22;
  public final static int ATTRS_30_INDEX_23 = 23;
  public final static int ATTRS_30_INDEX_24 = 24;
  public final static int ATTRS_30_INDEX_25 = 25;
  public final static int ATTRS_30_INDEX_26 = 26;
  public final static int ATTRS_30_INDEX_27 = 27;
  public final static int ATTRS_30_INDEX_28 = 28;
  public final static int ATTRS_30_INDEX_29 = 29;
  public final static int ATTRS_30_INDEX_30 = 30;
  public final static int ATTRS_30_INDEX_31 = 31;
  public final static int ATTRS_30_INDEX_32 = 32;
  public final static int ATTRS_30_INDEX_33 = 33;
  public final static int ATTRS_30_INDEX_34 = 34;
  public final static int ATTRS_30_INDEX_35 = 35;
  public final static int ATTRS_30_INDEX_36 = 36;
  public final static int ATTRS_30_INDEX_37 = 37;
  /**
   * The numbering goes from 37 to 39 here; position 38 has no constant.
   */
  public final static int ATTRS_30_INDEX_39 = 39;
  public final static int ATTRS_30_INDEX_40 = 40;
  public final static int ATTRS_30_INDEX_41 = 41;

  /**
   * Seven values, each with a constant from ATTRS_31_INDEX_0 to ATTRS_31_INDEX_6.
   */
  public final static int ATTRS_31[] = { 2130968848, 2130968869, 2130968870, 2130968871, 2130969889, 2130969923,
      2130969924 };
  public final static int ATTRS_31_INDEX_0 = 0;
  public final static int ATTRS_31_INDEX_1 = 1;
  public final static int ATTRS_31_INDEX_2 = 2;
  public final static int ATTRS_31_INDEX_3 = 3;
  public final static int ATTRS_31_INDEX_4 = 4;
  public final static int ATTRS_31_INDEX_5 = 5;
  public final static int ATTRS_31_INDEX_6 = 6;

  /**
   * Three values, all with index constants.
   */
  public final static int ATTRS_32[] = { 2130969380, 2130969382, 2130969383 };
  public final static int ATTRS_32_INDEX_0 = 0;
  public final static int ATTRS_32_INDEX_1 = 1;
  public final static int ATTRS_32_INDEX_2 = 2;

  /**
   * Two values, both with index constants.
   */
  public final static int ATTRS_33[] = { 2130968898, 2130968901 };
  public final static int ATTRS_33_INDEX_0 = 0;
  public final static int ATTRS_33_INDEX_1 = 1;

  /**
   * 2130969591 is position 1 here (ATTRS_34_INDEX_1) but position 0 in ATTRS_108, so the two
   * constants for the same value differ.
   */
  public final static int ATTRS_34[] = { 2130968899, 2130969591, 2130969890 };
  public final static int ATTRS_34_INDEX_0 = 0;
  public final static int ATTRS_34_INDEX_1 = 1;
  public final static int ATTRS_34_INDEX_2 = 2;

  /**
   * 24 values with no index constants.
   */
  public final static int ATTRS_35[] = { 2130968914, 2130968915, 2130968916, 2130969015, 2130969180, 2130969181,
      2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969197, 2130969268, 2130969617,
      2130969868, 2130969870, 2130969968, 2130970123, 2130970125, 2130970126, 2130970133, 2130970136, 2130970139 };

  /**
   * Two values, with no index constants.
   */
  public final static int ATTRS_36[] = { 2130969446, 2130969447 };

  /**
   * Five values; 16843173 opens this array and ATTRS_59 and is position 2 in ATTRS_99.
   */
  public final static int ATTRS_37[] = { 16843173, 16843551, 16844359, 2130968627, 2130969430 };

  /**
   * Four values; the first two, 16843015 and 2130968762, also open ATTRS_80, and 2130968772 is
   * position 3 here but position 5 in ATTRS_80.
   */
  public final static int ATTRS_38[] = { 16843015, 2130968762, 2130968772, 2130968773 };

  /**
   * Over a hundred values with no index constants. ATTRS_42 matches this array up to position 12,
   * then inserts 16843189 and 16843190, so from there on the same value sits two places later
   * there: 16843551 is position 13 here and 15 in ATTRS_42.
   */
  public final static int ATTRS_39[] = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
      16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
      16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631,
      2130968634, 2130968701, 2130968702, 2130968703, 2130968842, 2130968997, 2130968998, 2130969121, 2130969233,
      2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
      2130969243, 2130969244, 2130969245, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969451,
      2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460,
      2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469,
      2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478,
      2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487,
      2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496,
      2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506,
      2130969511, 2130969528, 2130969699, 2130969700, 2130969762, 2130969772, 2130969801, 2130969820, 2130969821,
      2130969822, 2130970165, 2130970167, 2130970169, 2130970191 };

  /**
   * Over a hundred values with no index constants; most overlap ATTRS_39 and ATTRS_42, but extra
   * entries such as 16842965 to 16842969 near the start push the shared values to other positions.
   */
  public final static int ATTRS_40[] = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
      16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
      16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968701, 2130968702, 2130968703,
      2130968842, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968994, 2130968997, 2130968998,
      2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
      2130969242, 2130969243, 2130969244, 2130969245, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
      2130969439, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458,
      2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467,
      2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476,
      2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485,
      2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494,
      2130969495, 2130969496, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504,
      2130969505, 2130969506, 2130969511, 2130969519, 2130969528 };

  /**
   * Two values, with no index constants.
   */
  public final static int ATTRS_41[] = { 2130969000, 2130969777 };

  /**
   * Over a hundred values with no index constants; see ATTRS_39 for how positions shift between
   * these two arrays.
   */
  public final static int ATTRS_42[] = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
      16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
      16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
      2130968631, 2130968634, 2130968701, 2130968702, 2130968703, 2130968842, 2130968993, 2130968997, 2130968998,
      2130969075, 2130969121, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
      2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969247, 2130969248, 2130969249,
      2130969250, 2130969251, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457,
      2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466,
      2130969467, 2130969468, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476,
      2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485,
      2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969493, 2130969494, 2130969495,
      2130969496, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505,
      2130969506, 2130969511, 2130969528, 2130969699, 2130969700, 2130969762, 2130969772, 2130969801, 2130969822,
      2130970167, 2130970169 };

  /**
   * Two values, with no index constants.
   */
  public final static int ATTRS_43[] = { 2130969429, 2130969966 };

  /**
   * Seven values; the first, 16842931, is the single value of ATTRS_2.
   */
  public final static int ATTRS_44[] = { 16842931, 2130969442, 2130969443, 2130969445, 2130969497, 2130969509,
      2130969510 };

  /**
   * Eleven values, with no index constants.
   */
  public final static int ATTRS_45[] = { 2130968660, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047,
      2130969048, 2130969050, 2130969051, 2130969052, 2130969643 };

  /**
   * Eight values, with no index constants.
   */
  public final static int ATTRS_46[] = { 2130968656, 2130968658, 2130968700, 2130968925, 2130969126, 2130969272,
      2130969933, 2130970091 };

  /**
   * The single value 2130969143 recurs in many other arrays at different positions, for example 3
   * in ATTRS_11, 1 in ATTRS_48 and 4 in ATTRS_50.
   */
  public final static int ATTRS_47[] = { 2130969143 };

  /**
   * Seven values with constants for positions 0 and 2 to 6; position 1, holding 2130969143, has no
   * named constant.
   */
  public final static int ATTRS_48[] = { 2130968913, 2130969143, 2130969188, 2130969189, 2130969338, 2130969910,
      2130969914 };
  public final static int ATTRS_48_INDEX_0 = 0;
  public final static int ATTRS_48_INDEX_2 = 2;
  public final static int ATTRS_48_INDEX_3 = 3;
  public final static int ATTRS_48_INDEX_4 = 4;
  public final static int ATTRS_48_INDEX_5 = 5;
  public final static int ATTRS_48_INDEX_6 = 6;

  /**
   * Two values, both indexed; the first, 2130968705, is also the only value of ATTRS_51.
   */
  public final static int ATTRS_49[] = { 2130968705, 2130968706 };
  public final static int ATTRS_49_INDEX_0 = 0;
  public final static int ATTRS_49_INDEX_1 = 1;

  /**
   * 17 values with constants for positions 0 to 12, 15 and 16; positions 13 and 14 hold 2130969892
   * and 2130969900 with no constants, and ATTRS_50[ATTRS_50_INDEX_16] yields 2130970177.
   */
  public final static int ATTRS_50[] = { 16842766, 2130968681, 2130968682, 2130968721, 2130969143, 2130969163,
      2130969206, 2130969207, 2130969338, 2130969352, 2130969616, 2130969815, 2130969850, 2130969892, 2130969900,
      2130969910, 2130970177 };
  public final static int ATTRS_50_INDEX_0 = 0;
  public final static int ATTRS_50_INDEX_1 = 1;
  public final static int ATTRS_50_INDEX_2 = 2;
  public final static int ATTRS_50_INDEX_3 = 3;
  public final static int ATTRS_50_INDEX_4 = 4;
  public final static int ATTRS_50_INDEX_5 = 5;
  public final static int ATTRS_50_INDEX_6 = 6;
  public final static int ATTRS_50_INDEX_7 = 7;
  public final static int ATTRS_50_INDEX_8 = 8;
  public final static int ATTRS_50_INDEX_9 = 9;
  public final static int ATTRS_50_INDEX_10 = 10;
  public final static int ATTRS_50_INDEX_11 = 11;
  public final static int ATTRS_50_INDEX_12 = 12;
  /**
   * The numbering jumps from 12 to 15 here.
   */
  public final static int ATTRS_50_INDEX_15 = 15;
  public final static int ATTRS_50_INDEX_16 = 16;

  /**
   * One value, indexed by ATTRS_51_INDEX_0.
   */
  public final static int ATTRS_51[] = { 2130968705 };
  public final static int ATTRS_51_INDEX_0 = 0;

  /**
   * Two values, both with index constants.
   */
  public final static int ATTRS_52[] = { 2130969417, 2130969537 };
  public final static int ATTRS_52_INDEX_0 = 0;
  public final static int ATTRS_52_INDEX_1 = 1;

  /**
   * Seven consecutive values, 2130969258 to 2130969264, with no index constants.
   */
  public final static int ATTRS_53[] = { 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
      2130969264 };

  /**
   * Ten values, with no index constants.
   */
  public final static int ATTRS_54[] = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969256, 2130969265,
      2130969266, 2130969267, 2130970174 };

  /**
   * Three values, each with a constant, so ATTRS_55[ATTRS_55_INDEX_2] yields 2130969270.
   */
  public final static int ATTRS_55[] = { 16843017, 16843264, 2130969270 };
  public final static int ATTRS_55_INDEX_0 = 0;
  public final static int ATTRS_55_INDEX_1 = 1;
  public final static int ATTRS_55_INDEX_2 = 2;

  /**
   * 16842961 is position 2 here but position 1 in ATTRS_57, which lacks the middle value.
   */
  public final static int ATTRS_56[] = { 16842755, 16842960, 16842961 };

  /**
   * Two values, with no index constants.
   */
  public final static int ATTRS_57[] = { 16842755, 16842961 };

  /**
   * Twelve values, with no index constants.
   */
  public final static int ATTRS_58[] = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
      16843275, 16844048, 16844049, 16844050, 16844051 };

  /**
   * Two values, with no index constants.
   */
  public final static int ATTRS_59[] = { 16843173, 16844052 };

  /**
   * Fourteen values, with no index constants.
   */
  public final static int ATTRS_60[] = { 2130968629, 2130968717, 2130968745, 2130969016, 2130969038, 2130969373,
      2130969374, 2130969375, 2130969376, 2130969741, 2130969852, 2130969853, 2130969865, 2130970193 };

  /**
   * Eight values, with no index constants.
   */
  public final static int ATTRS_61[] = { 2130969560, 2130969561, 2130969562, 2130969746, 2130969748, 2130969749,
      2130969751, 2130969753 };

  /**
   * Nineteen values, with no index constants.
   */
  public final static int ATTRS_62[] = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
      16843558, 16843559, 16843560, 16843770, 16843840, 2130969042, 2130969271, 2130969699, 2130969701, 2130970165,
      2130970167, 2130970169 };

  /**
   * ATTRS_63 and ATTRS_65 each hold 21 values and match for positions 0 to 15, then differ: here
   * position 16 is 2130970195, while ATTRS_65 puts 2130970194 at 16 and 2130970195 at 17.
   */
  public final static int ATTRS_63[] = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
      16843560, 16843770, 16843840, 2130969042, 2130969271, 2130969699, 2130969701, 2130970167, 2130970169,
      2130970195, 2130970196, 2130970197, 2130970198, 2130970199 };

  /**
   * Twelve values, with no index constants.
   */
  public final static int ATTRS_64[] = { 2130969042, 2130969121, 2130969271, 2130969427, 2130969701, 2130969762,
      2130969765, 2130969766, 2130969767, 2130969768, 2130969925, 2130970167 };

  /**
   * 21 values with no index constants; see ATTRS_63 for where the two arrays part.
   */
  public final static int ATTRS_65[] = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
      16843560, 16843770, 16843840, 2130969042, 2130969271, 2130969699, 2130969701, 2130970167, 2130970169,
      2130970194, 2130970195, 2130970196, 2130970197, 2130970198 };

  /**
   * Thirteen values, with no index constants.
   */
  public final static int ATTRS_66[] = { 2130969271, 2130969701, 2130969702, 2130969703, 2130969722, 2130969724,
      2130969725, 2130970171, 2130970172, 2130970173, 2130970188, 2130970189, 2130970190 };

  /**
   * Over seventy values with no index constants.
   */
  public final static int ATTRS_67[] = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
      16843701, 16843702, 2130968701, 2130968702, 2130968703, 2130968842, 2130968997, 2130968998, 2130969451,
      2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460,
      2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469,
      2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478,
      2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969486, 2130969487, 2130969488,
      2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969498,
      2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969511,
      2130969528, 2130969614, 2130969620, 2130969645, 2130969649 };

  /**
   * Nine values; 16842948 is position 1 here but position 0 in ATTRS_142.
   */
  public final static int ATTRS_68[] = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969087, 2130969092,
      2130969623, 2130969908 };

  /**
   * Four values, with no index constants.
   */
  public final static int ATTRS_69[] = { 16842931, 16842996, 16842997, 16843137 };

  /**
   * Three values, each with a constant; ATTRS_70[ATTRS_70_INDEX_2] yields 2130970161.
   */
  public final static int ATTRS_70[] = { 2130969377, 2130969381, 2130970161 };
  public final static int ATTRS_70_INDEX_0 = 0;
  public final static int ATTRS_70_INDEX_1 = 1;
  public final static int ATTRS_70_INDEX_2 = 2;

  /**
   * Two values, with no index constants.
   */
  public final static int ATTRS_71[] = { 16843436, 16843437 };

  /**
   * Five values, each with a constant; positions 0 to 3 hold 2130968674 to 2130968677 and position
   * 4 holds 2130968681.
   */
  public final static int ATTRS_72[] = { 2130968674, 2130968675, 2130968676, 2130968677, 2130968681 };
  public final static int ATTRS_72_INDEX_0 = 0;
  public final static int ATTRS_72_INDEX_1 = 1;
  public final static int ATTRS_72_INDEX_2 = 2;
  public final static int ATTRS_72_INDEX_3 = 3;
  public final static int ATTRS_72_INDEX_4 = 4;

  /**
   * Six consecutive values, 2130969563 to 2130969568, with no index constants.
   */
  public final static int ATTRS_73[] = { 2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568 };

  /**
   * Seven values, each with a constant from 0 to 6.
   */
  public final static int ATTRS_74[] = { 16843296, 16843916, 2130969134, 2130969918, 2130969919, 2130969920,
      2130969921 };
  public final static int ATTRS_74_INDEX_0 = 0;
  public final static int ATTRS_74_INDEX_1 = 1;
  public final static int ATTRS_74_INDEX_2 = 2;
  public final static int ATTRS_74_INDEX_3 = 3;
  public final static int ATTRS_74_INDEX_4 = 4;
  public final static int ATTRS_74_INDEX_5 = 5;
  public final static int ATTRS_74_INDEX_6 = 6;

  /**
   * 22 values with constants for positions 0 to 16 and 19 to 21; positions 17 and 18 hold
   * 2130969892 and 2130969900, and ATTRS_75[ATTRS_75_INDEX_21] yields 2130970138.
   */
  public final static int ATTRS_75[] = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968681,
      2130968682, 2130969025, 2130969143, 2130969353, 2130969355, 2130969356, 2130969357, 2130969359, 2130969360,
      2130969850, 2130969892, 2130969900, 2130969969, 2130969970, 2130970138 };
  public final static int ATTRS_75_INDEX_0 = 0;
  public final static int ATTRS_75_INDEX_1 = 1;
  public final static int ATTRS_75_INDEX_2 = 2;
  public final static int ATTRS_75_INDEX_3 = 3;
  public final static int ATTRS_75_INDEX_4 = 4;
  public final static int ATTRS_75_INDEX_5 = 5;
  public final static int ATTRS_75_INDEX_6 = 6;
  public final static int ATTRS_75_INDEX_7 = 7;
  public final static int ATTRS_75_INDEX_8 = 8;
  public final static int ATTRS_75_INDEX_9 = 9;
  public final static int ATTRS_75_INDEX_10 = 10;
  public final static int ATTRS_75_INDEX_11 = 11;
  public final static int ATTRS_75_INDEX_12 = 12;
  public final static int ATTRS_75_INDEX_13 = 13;
  public final static int ATTRS_75_INDEX_14 = 14;
  public final static int ATTRS_75_INDEX_15 = 15;
  public final static int ATTRS_75_INDEX_16 = 16;
  /**
   * The numbering jumps from 16 to 19 here.
   */
  public final static int ATTRS_75_INDEX_19 = 19;
  public final static int ATTRS_75_INDEX_20 = 20;
  public final static int ATTRS_75_INDEX_21 = 21;

  /**
   * Four values, all indexed; 2130969889 and 2130969924 are positions 2 and 3 here but 4 and 6 in
   * ATTRS_31.
   */
  public final static int ATTRS_76[] = { 16842766, 2130968847, 2130969889, 2130969924 };
  public final static int ATTRS_76_INDEX_0 = 0;
  public final static int ATTRS_76_INDEX_1 = 1;
  public final static int ATTRS_76_INDEX_2 = 2;
  public final static int ATTRS_76_INDEX_3 = 3;

  /**
   * Eleven values with constants for positions 1 to 5 and 7 to 10; positions 0 (16843277) and 6
   * (2130969715) have no named constants.
   */
  public final static int ATTRS_77[] = { 16843277, 2130968681, 2130969056, 2130969057, 2130969058, 2130969059,
      2130969715, 2130969827, 2130970210, 2130970211, 2130970212 };
  public final static int ATTRS_77_INDEX_1 = 1;
  public final static int ATTRS_77_INDEX_2 = 2;
  public final static int ATTRS_77_INDEX_3 = 3;
  public final static int ATTRS_77_INDEX_4 = 4;
  public final static int ATTRS_77_INDEX_5 = 5;
  public final static int ATTRS_77_INDEX_7 = 7;
  public final static int ATTRS_77_INDEX_8 = 8;
  public final static int ATTRS_77_INDEX_9 = 9;
  public final static int ATTRS_77_INDEX_10 = 10;

  /**
   * Ten values, each with a constant from 0 to 9.
   */
  public final static int ATTRS_78[] = { 16843191, 16843192, 16843193, 16843194, 2130969398, 2130969410,
      2130969411, 2130969418, 2130969419, 2130969424 };
  public final static int ATTRS_78_INDEX_0 = 0;
  public final static int ATTRS_78_INDEX_1 = 1;
  public final static int ATTRS_78_INDEX_2 = 2;
  public final static int ATTRS_78_INDEX_3 = 3;
  public final static int ATTRS_78_INDEX_4 = 4;
  public final static int ATTRS_78_INDEX_5 = 5;
  public final static int ATTRS_78_INDEX_6 = 6;
  public final static int ATTRS_78_INDEX_7 = 7;
  public final static int ATTRS_78_INDEX_8 = 8;
  public final static int ATTRS_78_INDEX_9 = 9;

  /**
   * 13 values with constants for positions 0 to 7, 11 and 12; positions 8 to 10 hold 2130969892,
   * 2130969900 and 2130969960.
   */
  public final static int ATTRS_79[] = { 16843237, 2130968779, 2130968849, 2130968851, 2130968852, 2130968853,
      2130968854, 2130969850, 2130969892, 2130969900, 2130969960, 2130969969, 2130969970 };
  public final static int ATTRS_79_INDEX_0 = 0;
  public final static int ATTRS_79_INDEX_1 = 1;
  public final static int ATTRS_79_INDEX_2 = 2;
  public final static int ATTRS_79_INDEX_3 = 3;
  public final static int ATTRS_79_INDEX_4 = 4;
  public final static int ATTRS_79_INDEX_5 = 5;
  public final static int ATTRS_79_INDEX_6 = 6;
  public final static int ATTRS_79_INDEX_7 = 7;
  public final static int ATTRS_79_INDEX_11 = 11;
  public final static int ATTRS_79_INDEX_12 = 12;

  /**
   * Eleven values with constants for positions 0 to 4 and 6 to 10; position 5, holding 2130968772,
   * has no named constant, and ATTRS_80[ATTRS_80_INDEX_10] yields 2130970181.
   */
  public final static int ATTRS_80[] = { 16843015, 2130968762, 2130968764, 2130968766, 2130968767, 2130968772,
      2130968841, 2130968856, 2130969165, 2130969173, 2130970181 };
  public final static int ATTRS_80_INDEX_0 = 0;
  public final static int ATTRS_80_INDEX_1 = 1;
  public final static int ATTRS_80_INDEX_2 = 2;
  public final static int ATTRS_80_INDEX_3 = 3;
  public final static int ATTRS_80_INDEX_4 = 4;
  public final static int ATTRS_80_INDEX_6 = 6;
  public final static int ATTRS_80_INDEX_7 = 7;
  public final static int ATTRS_80_INDEX_8 = 8;
  public final static int ATTRS_80_INDEX_9 = 9;
  public final static int ATTRS_80_INDEX_10 = 10;

  /**
   * Two values, with no index constants.
   */
  public final static int ATTRS_81[] = { 2130969961, 2130969962 };

  /**
   * Five values, with no index constants.
   */
  public final static int ATTRS_82[] = { 2130969088, 2130969090, 2130969091, 2130969093, 2130969436 };

  /**
   * Both values also appear in ATTRS_80, at positions 5 and 10 there rather than 0 and 1.
   */
  public final static int ATTRS_83[] = { 2130968772, 2130970181 };
  public final static int ATTRS_83_INDEX_0 = 0;
  public final static int ATTRS_83_INDEX_1 = 1;

  /**
   * This pair appears side by side in many larger arrays, at positions such as 21 and 22 in
   * ATTRS_24, 37 and 38 in ATTRS_30, and 13 and 14 in ATTRS_50; here it is 0 and 1.
   */
  public final static int ATTRS_84[] = { 2130969892, 2130969900 };
  public final static int ATTRS_84_INDEX_0 = 0;
  public final static int ATTRS_84_INDEX_1 = 1;

  /**
   * Seven values, with no index constants.
   */
  public final static int ATTRS_85[] = { 2130970095, 2130970096, 2130970097, 2130970098, 2130970156, 2130970157,
      2130970158 };

  /**
   * ATTRS_86 and ATTRS_87 differ only at position 0, so their constants for positions 1 and 2 read
   * the same values, 16844159 and 2130969536.
   */
  public final static int ATTRS_86[] = { 16843958, 16844159, 2130969536 };
  public final static int ATTRS_86_INDEX_0 = 0;
  public final static int ATTRS_86_INDEX_1 = 1;
  public final static int ATTRS_86_INDEX_2 = 2;

  /**
   * Three values, each with a constant.
   */
  public final static int ATTRS_87[] = { 16842804, 16844159, 2130969536 };
  public final static int ATTRS_87_INDEX_0 = 0;
  public final static int ATTRS_87_INDEX_1 = 1;
  public final static int ATTRS_87_INDEX_2 = 2;

  /**
   * Three values, with no index constants.
   */
  public final static int ATTRS_88[] = { 2130968681, 2130968900, 2130969428 };

  /**
   * Five values, each with a constant from 0 to 4.
   */
  public final static int ATTRS_89[] = { 2130969555, 2130969557, 2130969709, 2130969978, 2130970124 };
  public final static int ATTRS_89_INDEX_0 = 0;
  public final static int ATTRS_89_INDEX_1 = 1;
  public final static int ATTRS_89_INDEX_2 = 2;
  public final static int ATTRS_89_INDEX_3 = 3;
  public final static int ATTRS_89_INDEX_4 = 4;

  /**
   * Six values; the first three also appear in ATTRS_91, but one place later there, since ATTRS_91
   * opens with 16842754.
   */
  public final static int ATTRS_90[] = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

  /**
   * 23 values, with no index constants.
   */
  public final static int ATTRS_91[] = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
      16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968628,
      2130969001, 2130969359, 2130969360, 2130969720, 2130969906, 2130970146 };

  /**
   * Nine values, with no index constants.
   */
  public final static int ATTRS_92[] = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
      2130969814, 2130969971 };

  /**
   * Six consecutive values, 2130969650 to 2130969655.
   */
  public final static int ATTRS_93[] = { 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655 };

  /**
   * Ten values, with no index constants.
   */
  public final static int ATTRS_94[] = { 2130968631, 2130968634, 2130969121, 2130969698, 2130969700, 2130969762,
      2130969820, 2130969821, 2130969822, 2130970167 };

  /**
   * Two values, with no index constants.
   */
  public final static int ATTRS_95[] = { 2130969723, 2130969726 };

  /**
   * Six values, with no index constants.
   */
  public final static int ATTRS_96[] = { 2130968637, 2130969039, 2130969439, 2130969656, 2130969699, 2130969911 };

  /**
   * Two values; 2130969440 is position 1 here and position 5 in ATTRS_138.
   */
  public final static int ATTRS_97[] = { 2130969062, 2130969440 };

  /**
   * Three consecutive values, 2130970021 to 2130970023.
   */
  public final static int ATTRS_98[] = { 2130970021, 2130970022, 2130970023 };

  /**
   * Five values, each with a constant from 0 to 4.
   */
  public final static int ATTRS_99[] = { 16843093, 16843097, 16843173, 2130969559, 2130969892 };
  public final static int ATTRS_99_INDEX_0 = 0;
  public final static int ATTRS_99_INDEX_1 = 1;
  public final static int ATTRS_99_INDEX_2 = 2;
  public final static int ATTRS_99_INDEX_3 = 3;
  public final static int ATTRS_99_INDEX_4 = 4;

  /**
   * 16 values, each with a constant from 0 to 15; ATTRS_100[ATTRS_100_INDEX_15] yields 2130969640.
   */
  public final static int ATTRS_100[] = { 2130968616, 2130968681, 2130969143, 2130969396, 2130969397, 2130969402,
      2130969403, 2130969407, 2130969408, 2130969409, 2130969421, 2130969422, 2130969423, 2130969424, 2130969433,
      2130969640 };
  public final static int ATTRS_100_INDEX_0 = 0;
  public final static int ATTRS_100_INDEX_1 = 1;
  public final static int ATTRS_100_INDEX_2 = 2;
  public final static int ATTRS_100_INDEX_3 = 3;
  public final static int ATTRS_100_INDEX_4 = 4;
  public final static int ATTRS_100_INDEX_5 = 5;
  public final static int ATTRS_100_INDEX_6 = 6;
  public final static int ATTRS_100_INDEX_7 = 7;
  public final static int ATTRS_100_INDEX_8 = 8;
  public final static int ATTRS_100_INDEX_9 = 9;
  public final static int ATTRS_100_INDEX_10 = 10;
  public final static int ATTRS_100_INDEX_11 = 11;
  public final static int ATTRS_100_INDEX_12 = 12;
  public final static int ATTRS_100_INDEX_13 = 13;
  public final static int ATTRS_100_INDEX_14 = 14;
  public final static int ATTRS_100_INDEX_15 = 15;

  /**
   * Eight values, with no index constants.
   */
  public final static int ATTRS_101[] = { 2130969329, 2130969405, 2130969642, 2130969746, 2130969751, 2130969753,
      2130969892, 2130969900 };

  /**
   * 36 values with no index constants, counted as 6, 9, 9, 9 and 3 over the wrapped lines.
   */
  public final static int ATTRS_102[] = { 16842931, 16842964, 16842973, 16843039, 2130968727, 2130969090,
      2130969091, 2130969132, 2130969143, 2130969329, 2130969397, 2130969399, 2130969401, 2130969402, 2130969403,
      2130969404, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416,
      2130969420, 2130969422, 2130969424, 2130969425, 2130969640, 2130969892, 2130969900, 2130969972, 2130969973,
      2130969974, 2130969975, 2130970147 };

  /**
   * Two values, with no index constants.
   */
  public final static int ATTRS_103[] = { 2130968897, 2130970019 };

  /**
   * Nineteen values, with no index constants.
   */
  public final static int ATTRS_104[] = { 2130968662, 2130969118, 2130969119, 2130969120, 2130969535, 2130969610,
      2130969619, 2130969704, 2130969713, 2130969728, 2130969851, 2130969941, 2130969942, 2130969943, 2130969944,
      2130969945, 2130970148, 2130970149, 2130970150 };

  /**
   * 16843126 is position 0 here but position 1 in ATTRS_122.
   */
  public final static int ATTRS_105[] = { 16843126, 16843465, 2130969740 };

  /**
   * One value, with no index constant.
   */
  public final static int ATTRS_106[] = { 2130969957 };

  /**
   * Five values, with no index constants.
   */
  public final static int ATTRS_107[] = { 16842972, 16843551, 2130969485, 2130969699, 2130970191 };

  /**
   * One value; see ATTRS_34 for the same value at another position.
   */
  public final static int ATTRS_108[] = { 2130969591 };
  public final static int ATTRS_108_INDEX_0 = 0;

  /**
   * Two values, with no index constants.
   */
  public final static int ATTRS_109[] = { 2130969647, 2130970182 };

  /**
   * Two values, with no index constants.
   */
  public final static int ATTRS_110[] = { 2130969745, 2130969752 };

  /**
   * Twelve values with one constant, ATTRS_111_INDEX_0, which reads 16842948.
   */
  public final static int ATTRS_111[] = { 16842948, 16842987, 16842993, 2130969209, 2130969210, 2130969211,
      2130969212, 2130969213, 2130969441, 2130969848, 2130969932, 2130969947 };
  public final static int ATTRS_111_INDEX_0 = 0;

  /**
   * One value, with no index constant.
   */
  public final static int ATTRS_112[] = { 2130969388 };

  /**
   * One value, read through ATTRS_113_INDEX_0.
   */
  public final static int ATTRS_113[] = { 2130968712 };
  public final static int ATTRS_113_INDEX_0 = 0;

  /**
   * Thirteen values, with no index constants.
   */
  public final static int ATTRS_114[] = { 16842804, 16843087, 16843088, 2130968681, 2130969063, 2130969066,
      2130969143, 2130969269, 2130969339, 2130969709, 2130969969, 2130969970, 2130970122 };

  /**
   * 29 values, with no index constants.
   */
  public final static int ATTRS_115[] = { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
      2130968632, 2130968633, 2130968664, 2130968671, 2130968681, 2130968902, 2130968991, 2130969065, 2130969274,
      2130969329, 2130969339, 2130969361, 2130969438, 2130969823, 2130969824, 2130969871, 2130969872, 2130969878,
      2130969976, 2130969985, 2130970180, 2130970192 };

  /**
   * Ten values, each with a constant from 0 to 9.
   */
  public final static int ATTRS_116[] = { 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969026,
      2130969027, 2130969028, 2130969029, 2130969030 };
  public final static int ATTRS_116_INDEX_0 = 0;
  public final static int ATTRS_116_INDEX_1 = 1;
  public final static int ATTRS_116_INDEX_2 = 2;
  public final static int ATTRS_116_INDEX_3 = 3;
  public final static int ATTRS_116_INDEX_4 = 4;
  public final static int ATTRS_116_INDEX_5 = 5;
  public final static int ATTRS_116_INDEX_6 = 6;
  public final static int ATTRS_116_INDEX_7 = 7;
  public final static int ATTRS_116_INDEX_8 = 8;
  public final static int ATTRS_116_INDEX_9 = 9;

  /**
   * Eleven values with constants for positions 0 to 6, 9 and 10; positions 7 and 8 hold 2130969892
   * and 2130969900.
   */
  public final static int ATTRS_117[] = { 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013,
      2130969014, 2130969892, 2130969900, 2130969969, 2130969970 };
  public final static int ATTRS_117_INDEX_0 = 0;
  public final static int ATTRS_117_INDEX_1 = 1;
  public final static int ATTRS_117_INDEX_2 = 2;
  public final static int ATTRS_117_INDEX_3 = 3;
  public final static int ATTRS_117_INDEX_4 = 4;
  public final static int ATTRS_117_INDEX_5 = 5;
  public final static int ATTRS_117_INDEX_6 = 6;
  public final static int ATTRS_117_INDEX_9 = 9;
  public final static int ATTRS_117_INDEX_10 = 10;

  /**
   * Eight values with constants only for positions 2 to 6; positions 0, 1 and 7 hold 16843039,
   * 16843040 and 2130969900.
   */
  public final static int ATTRS_118[] = { 16843039, 16843040, 16843840, 2130968681, 2130968707, 2130969019,
      2130969892, 2130969900 };
  public final static int ATTRS_118_INDEX_2 = 2;
  public final static int ATTRS_118_INDEX_3 = 3;
  public final static int ATTRS_118_INDEX_4 = 4;
  public final static int ATTRS_118_INDEX_5 = 5;
  public final static int ATTRS_118_INDEX_6 = 6;

  /**
   * 30 values with no index constants; the last, 2130970161, is also position 2 of ATTRS_70.
   */
  public final static int ATTRS_119[] = { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969327, 2130969328,
      2130969431, 2130969432, 2130969648, 2130970092, 2130970093, 2130970094, 2130970099, 2130970100, 2130970101,
      2130970105, 2130970106, 2130970111, 2130970112, 2130970113, 2130970117, 2130970118, 2130970119, 2130970152,
      2130970153, 2130970154, 2130970159, 2130970160, 2130970161 };

  /**
   * Three consecutive values, 2130969929 to 2130969931.
   */
  public final static int ATTRS_120[] = { 2130969929, 2130969930, 2130969931 };

  /**
   * Ten values, each with a constant from 0 to 9.
   */
  public final static int ATTRS_121[] = { 16843039, 2130968613, 2130968635, 2130968678, 2130968681, 2130968682,
      2130969143, 2130969611, 2130969892, 2130969900 };
  public final static int ATTRS_121_INDEX_0 = 0;
  public final static int ATTRS_121_INDEX_1 = 1;
  public final static int ATTRS_121_INDEX_2 = 2;
  public final static int ATTRS_121_INDEX_3 = 3;
  public final static int ATTRS_121_INDEX_4 = 4;
  public final static int ATTRS_121_INDEX_5 = 5;
  public final static int ATTRS_121_INDEX_6 = 6;
  public final static int ATTRS_121_INDEX_7 = 7;
  public final static int ATTRS_121_INDEX_8 = 8;
  public final static int ATTRS_121_INDEX_9 = 9;

  /**
   * Five values, with no index constants.
   */
  public final static int ATTRS_122[] = { 16842930, 16843126, 16843131, 16843362, 2130969809 };

  /**
   * Two values; 2130968999 is position 1 here and position 0 in ATTRS_139.
   */
  public final static int ATTRS_123[] = { 16842960, 2130968999 };

  /**
   * The same contents as ATTRS_8, held in a separate array.
   */
  public final static int ATTRS_124[] = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

  /**
   * One value, which is position 0 of ATTRS_10 and position 1 of ATTRS_9.
   */
  public final static int ATTRS_125[] = { 16843161 };

  /**
   * One value, with no index constant.
   */
  public final static int ATTRS_126[] = { 2130969072 };

  /**
   * Fourteen values, with no index constants.
   */
  public final static int ATTRS_127[] = { 16843044, 16843045, 16843074, 2130969912, 2130969940, 2130969986,
      2130969987, 2130969989, 2130970102, 2130970103, 2130970104, 2130970151, 2130970163, 2130970164 };

  /**
   * One value, read through ATTRS_128_INDEX_0; it is position 10 of ATTRS_80 and position 1 of
   * ATTRS_83.
   */
  public final static int ATTRS_128[] = { 2130970181 };
  public final static int ATTRS_128_INDEX_0 = 0;

  /**
   * Three values, with no index constants.
   */
  public final static int ATTRS_129[] = { 16842754, 16842994, 16843087 };

  /**
   * 27 values, each with a constant from 0 to 26; the values rise through 2130970011, then skip to
   * 2130970013, so from position 22 onward the value is no longer 2130969990 plus the position.
   */
  public final static int ATTRS_130[] = { 2130969990, 2130969991, 2130969992, 2130969993, 2130969994, 2130969995,
      2130969996, 2130969997, 2130969998, 2130969999, 2130970000, 2130970001, 2130970002, 2130970003, 2130970004,
      2130970005, 2130970006, 2130970007, 2130970008, 2130970009, 2130970010, 2130970011, 2130970013, 2130970014,
      2130970016, 2130970017, 2130970018 };
  public final static int ATTRS_130_INDEX_0 = 0;
  public final static int ATTRS_130_INDEX_1 = 1;
  public final static int ATTRS_130_INDEX_2 = 2;
  public final static int ATTRS_130_INDEX_3 = 3;
  public final static int ATTRS_130_INDEX_4 = 4;
  public final static int ATTRS_130_INDEX_5 = 5;
  public final static int ATTRS_130_INDEX_6 = 6;
  public final static int ATTRS_130_INDEX_7 = 7;
  public final static int ATTRS_130_INDEX_8 = 8;
  public final static int ATTRS_130_INDEX_9 = 9;
  public final static int ATTRS_130_INDEX_10 = 10;
  public final static int ATTRS_130_INDEX_11 = 11;
  public final static int ATTRS_130_INDEX_12 = 12;
  public final static int ATTRS_130_INDEX_13 = 13;
  public final static int ATTRS_130_INDEX_14 = 14;
  public final static int ATTRS_130_INDEX_15 = 15;
  public final static int ATTRS_130_INDEX_16 = 16;
  public final static int ATTRS_130_INDEX_17 = 17;
  public final static int ATTRS_130_INDEX_18 = 18;
  public final static int ATTRS_130_INDEX_19 = 19;
  public final static int ATTRS_130_INDEX_20 = 20;
  public final static int ATTRS_130_INDEX_21 = 21;
  public final static int ATTRS_130_INDEX_22 = 22;
  public final static int ATTRS_130_INDEX_23 = 23;
  public final static int ATTRS_130_INDEX_24 = 24;
  public final static int ATTRS_130_INDEX_25 = 25;
  public final static int ATTRS_130_INDEX_26 = 26;

  /**
   * 16 values with constants for positions 0 to 10, 12 and 14; positions 11, 13 and 15 hold
   * 16844165, 2130969266 and 2130970079.
   */
  public final static int ATTRS_131[] = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
      16843106, 16843107, 16843108, 16843692, 16844165, 2130969257, 2130969266, 2130970024, 2130970079 };
  public final static int ATTRS_131_INDEX_0 = 0;
  public final static int ATTRS_131_INDEX_1 = 1;
  public final static int ATTRS_131_INDEX_2 = 2;
  public final static int ATTRS_131_INDEX_3 = 3;
  public final static int ATTRS_131_INDEX_4 = 4;
  public final static int ATTRS_131_INDEX_5 = 5;
  public final static int ATTRS_131_INDEX_6 = 6;
  public final static int ATTRS_131_INDEX_7 = 7;
  public final static int ATTRS_131_INDEX_8 = 8;
  public final static int ATTRS_131_INDEX_9 = 9;
  public final static int ATTRS_131_INDEX_10 = 10;
  public final static int ATTRS_131_INDEX_12 = 12;
  public final static int ATTRS_131_INDEX_14 = 14;

  /**
   * One value, read through ATTRS_132_INDEX_0.
   */
  public final static int ATTRS_132[] = { 2130970074 };
  public final static int ATTRS_132_INDEX_0 = 0;

  /**
   * 74 values with constants for positions 0 to 61 and 64 to 73; positions 62 and 63 hold
   * 2130969892 and 2130969900, and ATTRS_133[ATTRS_133_INDEX_73] yields the last value,
   * 2130969984.
   */
  public final static int ATTRS_133[] = { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098,
      2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742,
      2130968743, 2130968744, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969040,
      2130969041, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160,
      2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969174, 2130969175, 2130969179,
      2130969333, 2130969334, 2130969335, 2130969336, 2130969343, 2130969344, 2130969345, 2130969346, 2130969757,
      2130969758, 2130969759, 2130969760, 2130969761, 2130969774, 2130969775, 2130969776, 2130969811, 2130969812,
      2130969813, 2130969892, 2130969900, 2130969950, 2130969951, 2130969952, 2130969953, 2130969954, 2130969955,
      2130969956, 2130969982, 2130969983, 2130969984 };
  public final static int ATTRS_133_INDEX_0 = 0;
  public final static int ATTRS_133_INDEX_1 = 1;
  public final static int ATTRS_133_INDEX_2 = 2;
  public final static int ATTRS_133_INDEX_3 = 3;
  public final static int ATTRS_133_INDEX_4 = 4;
  public final static int ATTRS_133_INDEX_5 = 5;
  public final static int ATTRS_133_INDEX_6 = 6;
  public final static int ATTRS_133_INDEX_7 = 7;
  public final static int ATTRS_133_INDEX_8 = 8;
  public final static int ATTRS_133_INDEX_9 = 9;
  public final static int ATTRS_133_INDEX_10 = 10;
  public final static int ATTRS_133_INDEX_11 = 11;
  public final static int ATTRS_133_INDEX_12 = 12;
  public final static int ATTRS_133_INDEX_13 = 13;
  public final static int ATTRS_133_INDEX_14 = 14;
  public final static int ATTRS_133_INDEX_15 = 15;
  public final static int ATTRS_133_INDEX_16 = 16;
  public final static int ATTRS_133_INDEX_17 = 17;
  public final static int ATTRS_133_INDEX_18 = 18;
  public final static int ATTRS_133_INDEX_19 = 19;
  public final static int ATTRS_133_INDEX_20 = 20;
  public final static int ATTRS_133_INDEX_21 = 21;
  public final static int ATTRS_133_INDEX_22 = 22;
  public final static int ATTRS_133_INDEX_23 = 23;
  public final static int ATTRS_133_INDEX_24 = 24;
  public final static int ATTRS_133_INDEX_25 = 25;
  public final static int ATTRS_133_INDEX_26 = 26;
  public final static int ATTRS_133_INDEX_27 = 27;
  public final static int ATTRS_133_INDEX_28 = 28;
  public final static int ATTRS_133_INDEX_29 = 29;
  public final static int ATTRS_133_INDEX_30 = 30;
  public final static int ATTRS_133_INDEX_31 = 31;
  public final static int ATTRS_133_INDEX_32 = 32;
  public final static int ATTRS_133_INDEX_33 = 33;
  public final static int ATTRS_133_INDEX_34 = 34;
  public final static int ATTRS_133_INDEX_35 = 35;
  public final static int ATTRS_133_INDEX_36 = 36;
  public final static int ATTRS_133_INDEX_37 = 37;
  public final static int ATTRS_133_INDEX_38 = 38;
  public final static int ATTRS_133_INDEX_39 = 39;
  public final static int ATTRS_133_INDEX_40 = 40;
  public final static int ATTRS_133_INDEX_41 = 41;
  public final static int ATTRS_133_INDEX_42 = 42;
  public final static int ATTRS_133_INDEX_43 = 43;
  public final static int ATTRS_133_INDEX_44 = 44;
  public final static int ATTRS_133_INDEX_45 = 45;
  public final static int ATTRS_133_INDEX_46 = 46;
  public final static int ATTRS_133_INDEX_47 = 47;
  public final static int ATTRS_133_INDEX_48 = 48;
  public final static int ATTRS_133_INDEX_49 = 49;
  public final static int ATTRS_133_INDEX_50 = 50;
  public final static int ATTRS_133_INDEX_51 = 51;
  public final static int ATTRS_133_INDEX_52 = 52;
  public final static int ATTRS_133_INDEX_53 = 53;
  public final static int ATTRS_133_INDEX_54 = 54;
  public final static int ATTRS_133_INDEX_55 = 55;
  public final static int ATTRS_133_INDEX_56 = 56;
  public final static int ATTRS_133_INDEX_57 = 57;
  public final static int ATTRS_133_INDEX_58 = 58;
  public final static int ATTRS_133_INDEX_59 = 59;
  public final static int ATTRS_133_INDEX_60 = 60;
  public final static int ATTRS_133_INDEX_61 = 61;
  /**
   * The numbering jumps from 61 to 64 here.
   */
  public final static int ATTRS_133_INDEX_64 = 64;
  public final static int ATTRS_133_INDEX_65 = 65;
  public final static int ATTRS_133_INDEX_66 = 66;
  public final static int ATTRS_133_INDEX_67 = 67;
  public final static int ATTRS_133_INDEX_68 = 68;
  public final static int ATTRS_133_INDEX_69 = 69;
  public final static int ATTRS_133_INDEX_70 = 70;
  public final static int ATTRS_133_INDEX_71 = 71;
  public final static int ATTRS_133_INDEX_72 = 72;
  public final static int ATTRS_133_INDEX_73 = 73;

  /**
   * Three values, each with a constant.
   */
  public final static int ATTRS_134[] = { 16842804, 2130969161, 2130969162 };
  public final static int ATTRS_134_INDEX_0 = 0;
  public final static int ATTRS_134_INDEX_1 = 1;
  public final static int ATTRS_134_INDEX_2 = 2;

  /**
   * 30 values, with no index constants.
   */
  public final static int ATTRS_135[] = { 16842927, 16843072, 2130968763, 2130968911, 2130968912, 2130969002,
      2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969554, 2130969556, 2130969612, 2130969640,
      2130969707, 2130969708, 2130969809, 2130969977, 2130969979, 2130969980, 2130970123, 2130970127, 2130970128,
      2130970129, 2130970130, 2130970131, 2130970132, 2130970134, 2130970135 };

  /**
   * Nine values, with no index constants.
   */
  public final static int ATTRS_136[] = { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087,
      2130968681, 2130969909 };

  /**
   * Twelve values; they match ATTRS_62 shifted one place down, since that array has 16843551 in
   * front.
   */
  public final static int ATTRS_137[] = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
      16843559, 16843560, 16843770, 16843840, 2130970165 };

  /**
   * Eleven values, with no index constants.
   */
  public final static int ATTRS_138[] = { 16842960, 2130968670, 2130968995, 2130968996, 2130969138, 2130969440,
      2130969693, 2130969762, 2130969948, 2130970166, 2130970168 };

  /**
   * Five values, with no index constants.
   */
  public final static int ATTRS_139[] = { 2130968999, 2130969836, 2130969837, 2130969838, 2130969839 };

  /**
   * Five values, with no index constants.
   */
  public final static int ATTRS_140[] = { 16842752, 16842970, 2130969747, 2130969750, 2130970090 };

  /**
   * Three values; ATTRS_75 holds the same three, but at positions 0, 6 and 7.
   */
  public final static int ATTRS_141[] = { 16842964, 2130968681, 2130968682 };

  /**
   * One value, which also opens ATTRS_39, ATTRS_40, ATTRS_42, ATTRS_67 and ATTRS_111.
   */
  public final static int ATTRS_142[] = { 16842948 };

  /**
   * Three values, with no index constants; 16842960 is also position 0 of ATTRS_9 and ATTRS_123.
   */
  public final static int ATTRS_143[] = { 16842960, 16842994, 16842995 };
}
