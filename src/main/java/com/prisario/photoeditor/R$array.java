package com.prisario.photoeditor;

/**
 * Holds one resource ID for the picker's color list, not the colors themselves.
 */
public final class R$array
{
  public static final int photoeditor_color_picker_colors = 2131296258;
}
