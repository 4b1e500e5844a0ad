package com.prisario.photoeditor;

/**
 * Numbers are not in name order: btn_padding_vertical is 2131165184, the lowest here, while
 * arrow_margin_left is 2131165190. Never derive one ID from another by offset.
 */
public final class R$dimen
{
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165247;
  public static final int item_touch_helper_swipe_escape_max_velocity = 2131165248;
  public static final int item_touch_helper_swipe_escape_velocity = 2131165249;
  public static final int photoeditor_arrow_margin_left = 2131165190;
  public static final int photoeditor_arrow_margin_right = 2131165191;
  public static final int photoeditor_btn_padding_horizontal = 2131165192;
  public static final int photoeditor_btn_padding_vertical = 2131165184;
  public static final int photoeditor_crop_indicator_size = 2131165193;
  public static final int photoeditor_effects_container_padding = 2131165194;
  public static final int photoeditor_horizontal = 2131165195;
  public static final int photoeditor_image_padding_left = 2131165196;
  public static final int photoeditor_image_padding_right = 2131165197;
  public static final int photoeditor_image_padding_vertical = 2131165185;
  public static final int photoeditor_image_size = 2131165198;
  public static final int photoeditor_label = 2131165199;
  public static final int photoeditor_label_margin_top = 2131165200;
  public static final int photoeditor_label_width = 2131165201;
  public static final int photoeditor_layout_height = 2131165202;
  public static final int photoeditor_menu_container_width = 2131165203;
  /**
   * photoeditor_photoeditor_effects_container_padding (2131165237) is a separate entry from
   * photoeditor_effects_container_padding (2131165194). The seekbar fields are doubled the same
   * way, so a value set for one name leaves its twin unchanged.
   */
  public static final int photoeditor_photoeditor_effects_container_padding = 2131165237;
  public static final int photoeditor_photoeditor_seekbar_height = 2131165238;
  public static final int photoeditor_photoeditor_seekbar_margin_bottom = 2131165239;
  public static final int photoeditor_photoeditor_seekbar_width = 2131165240;
  public static final int photoeditor_seekbar_height = 2131165204;
  public static final int photoeditor_seekbar_margin_bottom = 2131165205;
  public static final int photoeditor_seekbar_width = 2131165206;
  public static final int photoeditor_tool_panel_padding = 2131165207;
  public static final int puzzle_popup_menu_btn_height = 2131165250;
  public static final int puzzle_popup_menu_height = 2131165251;
  public static final int puzzle_spacing = 2131165252;
}
