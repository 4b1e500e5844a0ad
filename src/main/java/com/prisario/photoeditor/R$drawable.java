package com.prisario.photoeditor;

/**
 * Drawable resource IDs. Every field is a static final int set to a constant, so each class that
 * reads one keeps its own copy of the number. A changed value here reaches only classes built
 * again against this file. The constants also work as switch case labels.
 */
public final class R$drawable
{
  public static final int back_arrow = 2130837529;
  /**
   * Most buttons come as three IDs: plain, _pressed and _selector. For example, crop_16_9 is
   * 2130837543, its pressed form 2130837544 and its selector 2130837545. The three are distinct
   * resources, and none of these numbers links one to another.
   */
  public static final int button_photoeditor_adjust = 2130837536;
  public static final int button_photoeditor_adjust_pressed = 2130837537;
  public static final int button_photoeditor_bg_selector = 2130837538;
  public static final int button_photoeditor_brightness = 2130837539;
  public static final int button_photoeditor_brightness_pressed = 2130837540;
  public static final int button_photoeditor_brightness_selector = 2130837541;
  public static final int button_photoeditor_crop = 2130837542;
  public static final int button_photoeditor_crop_16_9 = 2130837543;
  public static final int button_photoeditor_crop_16_9_pressed = 2130837544;
  public static final int button_photoeditor_crop_16_9_selector = 2130837545;
  public static final int button_photoeditor_crop_1_1 = 2130837546;
  public static final int button_photoeditor_crop_1_1_pressed = 2130837547;
  public static final int button_photoeditor_crop_1_1_selector = 2130837548;
  public static final int button_photoeditor_crop_4_3 = 2130837549;
  public static final int button_photoeditor_crop_4_3_pressed = 2130837550;
  public static final int button_photoeditor_crop_4_3_selector = 2130837551;
  public static final int button_photoeditor_crop_free = 2130837552;
  public static final int button_photoeditor_crop_free_pressed = 2130837553;
  public static final int button_photoeditor_crop_free_selector = 2130837554;
  public static final int button_photoeditor_crop_pressed = 2130837555;
  public static final int button_photoeditor_crop_selector = 2130837556;
  public static final int button_photoeditor_delete = 2130837557;
  public static final int button_photoeditor_delete_pressed = 2130837558;
  public static final int button_photoeditor_delete_selector = 2130837559;
  public static final int button_photoeditor_details = 2130837560;
  public static final int button_photoeditor_details_pressed = 2130837561;
  public static final int button_photoeditor_details_selector = 2130837562;
  public static final int button_photoeditor_dialog_bg_selector = 2130837563;
  public static final int button_photoeditor_doodle = 2130837564;
  public static final int button_photoeditor_doodle_pressed = 2130837565;
  public static final int button_photoeditor_doodle_selector = 2130837566;
  public static final int button_photoeditor_edit = 2130837567;
  public static final int button_photoeditor_edit_pressed = 2130837568;
  public static final int button_photoeditor_edit_selector = 2130837569;
  public static final int button_photoeditor_filter = 2130837570;
  public static final int button_photoeditor_filter_pressed = 2130837571;
  public static final int button_photoeditor_filter_selector = 2130837572;
  public static final int button_photoeditor_flip_vertical = 2130837573;
  public static final int button_photoeditor_flip_vertical_pressed = 2130837574;
  public static final int button_photoeditor_flip_vertical_selector = 2130837575;
  public static final int button_photoeditor_plat_selector = 2130837576;
  public static final int button_photoeditor_redeye = 2130837577;
  public static final int button_photoeditor_redeye_pressed = 2130837578;
  public static final int button_photoeditor_redeye_selector = 2130837579;
  /**
   * regulate has a plain and a _pressed ID but no _selector field in this class, so code must name
   * these two directly.
   */
  public static final int button_photoeditor_regulate = 2130837580;
  public static final int button_photoeditor_regulate_pressed = 2130837581;
  /**
   * Rotate IDs follow the sorted names, not the button grouping. rotate is 2130837582, rotate_left
   * 2130837583, rotate_pressed 2130837585 and rotate_selector 2130837589, with the rotate_right
   * entries in between.
   */
  public static final int button_photoeditor_rotate = 2130837582;
  public static final int button_photoeditor_rotate_left = 2130837583;
  public static final int button_photoeditor_rotate_left_pressed = 2130837584;
  public static final int button_photoeditor_rotate_pressed = 2130837585;
  public static final int button_photoeditor_rotate_right = 2130837586;
  public static final int button_photoeditor_rotate_right_pressed = 2130837587;
  public static final int button_photoeditor_rotate_right_selector = 2130837588;
  public static final int button_photoeditor_rotate_selector = 2130837589;
  public static final int button_photoeditor_save_selector = 2130837590;
  public static final int button_photoeditor_set_as = 2130837591;
  public static final int button_photoeditor_set_as_pressed = 2130837592;
  public static final int button_photoeditor_set_as_selector = 2130837593;
  public static final int button_photoeditor_share = 2130837594;
  public static final int button_photoeditor_share_pressed = 2130837595;
  public static final int button_photoeditor_share_selector = 2130837596;
  public static final int button_photoeditor_sharpen = 2130837597;
  public static final int button_photoeditor_sharpen_pressed = 2130837598;
  public static final int button_photoeditor_sharpen_selector = 2130837599;
  public static final int button_photoeditor_straighten = 2130837600;
  public static final int button_photoeditor_straighten_pressed = 2130837601;
  public static final int button_photoeditor_straighten_selector = 2130837602;
  public static final int button_photoeditor_tint = 2130837603;
  /**
   * The name has a double underscore, and references must spell it that way because no
   * single-underscore form is declared.
   */
  public static final int button_photoeditor_tint__pressed = 2130837604;
  public static final int button_photoeditor_tint_selector = 2130837605;
  /**
   * Values jump here: tint_selector is 2130837605 and camera_crop_holo is 2130837609. Later,
   * filter_thumb_1977 starts at 2130837651 after change_save at 2130837611. Because of these gaps,
   * no ID can be found by stepping from a neighbour.
   */
  public static final int camera_crop_holo = 2130837609;
  public static final int change_save = 2130837611;
  /**
   * The filter thumbnails run without gaps from 2130837651 (1977) to 2130837676 (warm), 26 entries
   * in name order. filter_thumb_original sits at 2130837668, index 17 of the run, so index 0 is
   * 1977, not original.
   */
  public static final int filter_thumb_1977 = 2130837651;
  public static final int filter_thumb_amoro = 2130837652;
  public static final int filter_thumb_antique = 2130837653;
  public static final int filter_thumb_beauty_skin = 2130837654;
  public static final int filter_thumb_beauty_white = 2130837655;
  public static final int filter_thumb_blackcat = 2130837656;
  public static final int filter_thumb_brannan = 2130837657;
  public static final int filter_thumb_cool = 2130837658;
  public static final int filter_thumb_earlybird = 2130837659;
  public static final int filter_thumb_evergreen = 2130837660;
  public static final int filter_thumb_fairytale = 2130837661;
  public static final int filter_thumb_hudson = 2130837662;
  public static final int filter_thumb_inkwell = 2130837663;
  public static final int filter_thumb_kevin = 2130837664;
  public static final int filter_thumb_latte = 2130837665;
  public static final int filter_thumb_nashville = 2130837666;
  public static final int filter_thumb_nostalgia = 2130837667;
  public static final int filter_thumb_original = 2130837668;
  public static final int filter_thumb_piaxr = 2130837669;
  public static final int filter_thumb_romance = 2130837670;
  public static final int filter_thumb_sketch = 2130837671;
  public static final int filter_thumb_sunrise = 2130837672;
  public static final int filter_thumb_sunset = 2130837673;
  public static final int filter_thumb_toon = 2130837674;
  public static final int filter_thumb_walden = 2130837675;
  public static final int filter_thumb_warm = 2130837676;
  public static final int photoeditor_cancel = 2130837720;
  public static final int photoeditor_effect_autofix = 2130837721;
  public static final int photoeditor_effect_autofix_pressed = 2130837722;
  public static final int photoeditor_effect_autofix_selector = 2130837723;
  /**
   * Some effects have only a plain ID, such as crossprocess, documentary and duotone. Others, such
   * as autofix, carry plain, _pressed and _selector IDs. Code that picks an image per effect must
   * handle both shapes.
   */
  public static final int photoeditor_effect_crossprocess = 2130837724;
  public static final int photoeditor_effect_documentary = 2130837725;
  public static final int photoeditor_effect_duotone = 2130837726;
  public static final int photoeditor_effect_filllight = 2130837727;
  public static final int photoeditor_effect_filllight_pressed = 2130837728;
  public static final int photoeditor_effect_filllight_selector = 2130837729;
  public static final int photoeditor_effect_fisheye = 2130837730;
  public static final int photoeditor_effect_fisheye_pressed = 2130837731;
  public static final int photoeditor_effect_fisheye_selector = 2130837732;
  public static final int photoeditor_effect_grain = 2130837733;
  public static final int photoeditor_effect_grain_pressed = 2130837734;
  public static final int photoeditor_effect_grain_selector = 2130837735;
  public static final int photoeditor_effect_grayscale = 2130837736;
  public static final int photoeditor_effect_highlight = 2130837737;
  public static final int photoeditor_effect_highlight_pressed = 2130837738;
  public static final int photoeditor_effect_highlight_selector = 2130837739;
  public static final int photoeditor_effect_lomoish = 2130837740;
  public static final int photoeditor_effect_negative = 2130837741;
  public static final int photoeditor_effect_posterize = 2130837742;
  public static final int photoeditor_effect_saturation = 2130837743;
  public static final int photoeditor_effect_saturation_pressed = 2130837744;
  public static final int photoeditor_effect_saturation_selector = 2130837745;
  public static final int photoeditor_effect_sepia = 2130837746;
  public static final int photoeditor_effect_shadow = 2130837747;
  public static final int photoeditor_effect_shadow_pressed = 2130837748;
  public static final int photoeditor_effect_shadow_selector = 2130837749;
  public static final int photoeditor_effect_source = 2130837750;
  /**
   * temperature and text have a _selector ID but no plain or _pressed field with the same stem.
   */
  public static final int photoeditor_effect_temperature_selector = 2130837751;
  public static final int photoeditor_effect_text_selector = 2130837752;
  public static final int photoeditor_effect_tint = 2130837753;
  public static final int photoeditor_effect_tint_pressed = 2130837754;
  public static final int photoeditor_effect_tint_selector = 2130837755;
  public static final int photoeditor_effect_vignette = 2130837756;
  public static final int photoeditor_effect_vignette_pressed = 2130837757;
  public static final int photoeditor_effect_vignette_selector = 2130837758;
  public static final int photoeditor_redo = 2130837759;
  public static final int photoeditor_scale_seekbar_color = 2130837760;
  public static final int photoeditor_scale_seekbar_generic = 2130837761;
  public static final int photoeditor_scale_seekbar_light = 2130837762;
  public static final int photoeditor_scale_seekbar_shadow = 2130837763;
  public static final int photoeditor_seekbar_thumb = 2130837764;
  public static final int photoeditor_tab_selected_focused_holo = 2130837765;
  public static final int photoeditor_tab_selected_holo = 2130837766;
  public static final int photoeditor_tab_selected_pressed_holo = 2130837767;
  public static final int photoeditor_tab_unselected_focused_holo = 2130837768;
  public static final int photoeditor_tab_unselected_pressed_holo = 2130837769;
  public static final int photoeditor_toggle_button_background = 2130837770;
  public static final int photoeditor_undo = 2130837771;
  /**
   * Puzzle buttons pair _normal and _pressed IDs, for example puzzle_back_normal 2130837777 and
   * puzzle_back_pressed 2130837778. The matching selector_puzzle_ names sit further down;
   * selector_puzzle_back is 2130837825.
   */
  public static final int puzzle_back_normal = 2130837777;
  public static final int puzzle_back_pressed = 2130837778;
  public static final int puzzle_error = 2130837779;
  public static final int puzzle_flip_horizontal_normal = 2130837780;
  public static final int puzzle_flip_horizontal_pressed = 2130837781;
  public static final int puzzle_flip_vertical_normal = 2130837782;
  public static final int puzzle_flip_vertical_pressed = 2130837783;
  public static final int puzzle_hide_normal = 2130837784;
  public static final int puzzle_hide_pressed = 2130837785;
  public static final int puzzle_indeterminate = 2130837786;
  public static final int puzzle_menu_normal = 2130837787;
  public static final int puzzle_menu_pressed = 2130837788;
  public static final int puzzle_popup = 2130837789;
  public static final int puzzle_preview = 2130837790;
  public static final int puzzle_remove = 2130837791;
  public static final int puzzle_replace_normal = 2130837792;
  public static final int puzzle_replace_pressed = 2130837793;
  public static final int puzzle_rotate_normal = 2130837794;
  public static final int puzzle_rotate_pressed = 2130837795;
  public static final int puzzle_save_normal = 2130837796;
  public static final int puzzle_save_pressed = 2130837797;
  public static final int puzzle_save_succeed = 2130837798;
  public static final int puzzle_select = 2130837799;
  public static final int puzzle_select_large = 2130837800;
  public static final int puzzle_sticker_close = 2130837801;
  public static final int puzzle_sticker_rotate = 2130837802;
  public static final int puzzle_sticker_scale = 2130837803;
  /**
   * Stroke IDs sort by name, so their numeric order is medium, none, thin, wide (2130837804 to
   * 2130837807), not thickness order.
   */
  public static final int puzzle_stroke_medium = 2130837804;
  public static final int puzzle_stroke_none = 2130837805;
  public static final int puzzle_stroke_thin = 2130837806;
  public static final int puzzle_stroke_wide = 2130837807;
  public static final int puzzle_unselect_large = 2130837808;
  public static final int puzzle_user_defined = 2130837809;
  public static final int save = 2130837821;
  /**
   * The selector_puzzle_ IDs are contiguous from 2130837825 to 2130837838, fourteen in name order.
   * Some have no puzzle_*_normal partner, including exit, start and text, so the two groups cannot
   * be matched by position.
   */
  public static final int selector_puzzle_back = 2130837825;
  public static final int selector_puzzle_button = 2130837826;
  public static final int selector_puzzle_exit = 2130837827;
  public static final int selector_puzzle_flip_horizontal = 2130837828;
  public static final int selector_puzzle_flip_vertical = 2130837829;
  public static final int selector_puzzle_hide = 2130837830;
  public static final int selector_puzzle_menu = 2130837831;
  public static final int selector_puzzle_replace = 2130837832;
  public static final int selector_puzzle_rotate = 2130837833;
  public static final int selector_puzzle_save = 2130837834;
  public static final int selector_puzzle_select_item = 2130837835;
  public static final int selector_puzzle_select_large = 2130837836;
  public static final int selector_puzzle_start = 2130837837;
  public static final int selector_puzzle_text = 2130837838;
  public static final int shape_puzzle_select = 2130837849;
  public static final int share = 2130837850;
}
