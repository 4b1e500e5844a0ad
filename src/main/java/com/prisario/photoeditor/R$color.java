package com.prisario.photoeditor;

/**
 * Values follow the names sorted as text, so preset_color10 (2131361819) comes right after
 * preset_color1 (2131361818), and preset_color2 is 2131361829. Adding an index to color0 gives
 * color1, color10, color11 and so on, not numeric order.
 */
public final class R$color
{
  public static final int button_photoeditor_bg_color = 2131361814;
  public static final int button_photoeditor_plat = 2131361815;
  public static final int color_picker_preset_color0 = 2131361817;
  public static final int color_picker_preset_color1 = 2131361818;
  public static final int color_picker_preset_color10 = 2131361819;
  public static final int color_picker_preset_color11 = 2131361820;
  public static final int color_picker_preset_color12 = 2131361821;
  public static final int color_picker_preset_color13 = 2131361822;
  public static final int color_picker_preset_color14 = 2131361823;
  public static final int color_picker_preset_color15 = 2131361824;
  public static final int color_picker_preset_color16 = 2131361825;
  public static final int color_picker_preset_color17 = 2131361826;
  public static final int color_picker_preset_color18 = 2131361827;
  public static final int color_picker_preset_color19 = 2131361828;
  public static final int color_picker_preset_color2 = 2131361829;
  public static final int color_picker_preset_color20 = 2131361830;
  public static final int color_picker_preset_color21 = 2131361831;
  public static final int color_picker_preset_color22 = 2131361832;
  public static final int color_picker_preset_color23 = 2131361833;
  public static final int color_picker_preset_color24 = 2131361834;
  public static final int color_picker_preset_color25 = 2131361835;
  public static final int color_picker_preset_color3 = 2131361836;
  public static final int color_picker_preset_color4 = 2131361837;
  public static final int color_picker_preset_color5 = 2131361838;
  public static final int color_picker_preset_color6 = 2131361839;
  public static final int color_picker_preset_color7 = 2131361840;
  public static final int color_picker_preset_color8 = 2131361841;
  public static final int color_picker_preset_color9 = 2131361842;
  /**
   * These are IDs of color resources, not ARGB values. Resolve them through a resource lookup
   * before drawing with them.
   */
  public static final int puzzle_black = 2131361869;
  public static final int puzzle_button_pressed = 2131361870;
  public static final int puzzle_red = 2131361871;
  public static final int puzzle_select_item_pressed = 2131361872;
  public static final int puzzle_theme = 2131361873;
  public static final int puzzle_theme_80 = 2131361874;
  public static final int puzzle_unable = 2131361875;
}
