/*
 * Holds a single attribute resource id as a literal integer constant.
 */
package com.talnemex.common;

public final class AttrIds
{
  public static final int attrId = 2130903055;
}
