package com.prisario.photoeditor;

/**
 * IDs are not in name order: layoutManager is 2130772004, spanCount 2130772005, reverseLayout
 * 2130772006.
 */
public final class R$attr
{
  public static final int layoutManager = 2130772004;
  public static final int reverseLayout = 2130772006;
  public static final int spanCount = 2130772005;
  public static final int square_ratio = 2130772014;
  public static final int square_reference = 2130772015;
  public static final int stackFromEnd = 2130772007;
}
