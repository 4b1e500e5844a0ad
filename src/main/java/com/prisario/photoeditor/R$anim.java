package com.prisario.photoeditor;

/**
 * Animation resource IDs. Each _in has an _out one higher, but look each one up by name.
 */
public final class R$anim
{
  public static final int puzzle_scale_alpha_in = 2130968582;
  public static final int puzzle_scale_alpha_out = 2130968583;
  public static final int puzzle_translate_bottom_in = 2130968584;
  public static final int puzzle_translate_bottom_out = 2130968585;
}
