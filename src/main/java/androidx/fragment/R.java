package androidx.fragment;

public final class R {
  private R() {}

  public static final class anim {
    public static int fragment_fast_out_extra_slow_in = 2130771996;

    private anim() {}
  }

  public static final class animator {
    public static int fragment_close_enter = 2130837504;
    public static int fragment_close_exit = 2130837505;
    public static int fragment_fade_enter = 2130837506;
    public static int fragment_fade_exit = 2130837507;
    public static int fragment_open_enter = 2130837508;
    public static int fragment_open_exit = 2130837509;

    private animator() {}
  }

  public static final class attr {
    public static int alpha = 2130968625;
    public static int font = 2130968773;
    public static int fontProviderAuthority = 2130968775;
    public static int fontProviderCerts = 2130968776;
    public static int fontProviderFetchStrategy = 2130968777;
    public static int fontProviderFetchTimeout = 2130968778;
    public static int fontProviderPackage = 2130968779;
    public static int fontProviderQuery = 2130968780;
    public static int fontStyle = 2130968782;
    public static int fontVariationSettings = 2130968783;
    public static int fontWeight = 2130968784;
    public static int ttcIndex = 2130969024;

    private attr() {}
  }

  public static final class color {
    public static int notification_action_color_filter = 2131099860;
    public static int notification_icon_bg_color = 2131099861;
    public static int ripple_material_light = 2131099873;
    public static int secondary_text_default_material_light = 2131099875;

    private color() {}
  }

  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 2131165328;
    public static int compat_button_inset_vertical_material = 2131165329;
    public static int compat_button_padding_horizontal_material = 2131165330;
    public static int compat_button_padding_vertical_material = 2131165331;
    public static int compat_control_corner_material = 2131165332;
    public static int compat_notification_large_icon_max_height = 2131165333;
    public static int compat_notification_large_icon_max_width = 2131165334;
    public static int notification_action_icon_size = 2131165450;
    public static int notification_action_text_size = 2131165451;
    public static int notification_big_circle_margin = 2131165452;
    public static int notification_content_margin_start = 2131165453;
    public static int notification_large_icon_height = 2131165454;
    public static int notification_large_icon_width = 2131165455;
    public static int notification_main_column_padding_top = 2131165456;
    public static int notification_media_narrow_margin = 2131165457;
    public static int notification_right_icon_size = 2131165458;
    public static int notification_right_side_padding_top = 2131165459;
    public static int notification_small_icon_background_padding = 2131165460;
    public static int notification_small_icon_size_as_large = 2131165461;
    public static int notification_subtext_size = 2131165462;
    public static int notification_top_pad = 2131165463;
    public static int notification_top_pad_large_text = 2131165464;

    private dimen() {}
  }

  public static final class drawable {
    public static int notification_action_background = 2131231117;
    public static int notification_bg = 2131231118;
    public static int notification_bg_low = 2131231119;
    public static int notification_bg_low_normal = 2131231120;
    public static int notification_bg_low_pressed = 2131231121;
    public static int notification_bg_normal = 2131231122;
    public static int notification_bg_normal_pressed = 2131231123;
    public static int notification_icon_background = 2131231124;
    public static int notification_template_icon_bg = 2131231126;
    public static int notification_template_icon_low_bg = 2131231127;
    public static int notification_tile_bg = 2131231128;
    public static int notify_panel_notification_icon_bg = 2131231129;

    private drawable() {}
  }

  public static final class id {
    public static int accessibility_action_clickable_span = 2131361798;
    public static int accessibility_custom_action_0 = 2131361799;
    public static int accessibility_custom_action_1 = 2131361800;
    public static int accessibility_custom_action_10 = 2131361801;
    public static int accessibility_custom_action_11 = 2131361802;
    public static int accessibility_custom_action_12 = 2131361803;
    public static int accessibility_custom_action_13 = 2131361804;
    public static int accessibility_custom_action_14 = 2131361805;
    public static int accessibility_custom_action_15 = 2131361806;
    public static int accessibility_custom_action_16 = 2131361807;
    public static int accessibility_custom_action_17 = 2131361808;
    public static int accessibility_custom_action_18 = 2131361809;
    public static int accessibility_custom_action_19 = 2131361810;
    public static int accessibility_custom_action_2 = 2131361811;
    public static int accessibility_custom_action_20 = 2131361812;
    public static int accessibility_custom_action_21 = 2131361813;
    public static int accessibility_custom_action_22 = 2131361814;
    public static int accessibility_custom_action_23 = 2131361815;
    public static int accessibility_custom_action_24 = 2131361816;
    public static int accessibility_custom_action_25 = 2131361817;
    public static int accessibility_custom_action_26 = 2131361818;
    public static int accessibility_custom_action_27 = 2131361819;
    public static int accessibility_custom_action_28 = 2131361820;
    public static int accessibility_custom_action_29 = 2131361821;
    public static int accessibility_custom_action_3 = 2131361822;
    public static int accessibility_custom_action_30 = 2131361823;
    public static int accessibility_custom_action_31 = 2131361824;
    public static int accessibility_custom_action_4 = 2131361825;
    public static int accessibility_custom_action_5 = 2131361826;
    public static int accessibility_custom_action_6 = 2131361827;
    public static int accessibility_custom_action_7 = 2131361828;
    public static int accessibility_custom_action_8 = 2131361829;
    public static int accessibility_custom_action_9 = 2131361830;
    public static int action_container = 2131361840;
    public static int action_divider = 2131361842;
    public static int action_image = 2131361843;
    public static int action_text = 2131361850;
    public static int actions = 2131361851;
    public static int async = 2131361882;
    public static int blocking = 2131361890;
    public static int chronometer = 2131361916;
    public static int dialog_button = 2131362053;
    public static int forever = 2131362119;
    public static int fragment_container_view_tag = 2131362120;
    public static int icon = 2131362184;
    public static int icon_group = 2131362186;
    public static int info = 2131362192;
    public static int italic = 2131362206;
    public static int line1 = 2131362212;
    public static int line3 = 2131362213;
    public static int normal = 2131362236;
    public static int notification_background = 2131362237;
    public static int notification_main_column = 2131362238;
    public static int notification_main_column_container = 2131362239;
    public static int right_icon = 2131362264;
    public static int right_side = 2131362265;
    public static int special_effects_controller_view_tag = 2131362293;
    public static int tag_accessibility_actions = 2131362310;
    public static int tag_accessibility_clickable_spans = 2131362311;
    public static int tag_accessibility_heading = 2131362312;
    public static int tag_accessibility_pane_title = 2131362313;
    public static int tag_screen_reader_focusable = 2131362317;
    public static int tag_transition_group = 2131362319;
    public static int tag_unhandled_key_event_manager = 2131362320;
    public static int tag_unhandled_key_listeners = 2131362321;
    public static int text = 2131362323;
    public static int text2 = 2131362324;
    public static int time = 2131362329;
    public static int title = 2131362330;
    public static int view_tree_lifecycle_owner = 2131362343;
    public static int view_tree_saved_state_registry_owner = 2131362345;
    public static int view_tree_view_model_store_owner = 2131362346;
    public static int visible_removing_fragment_view_tag = 2131362347;

    private id() {}
  }

  public static final class integer {
    public static int status_bar_notification_info_maxnum = 2131427342;

    private integer() {}
  }

  public static final class layout {
    public static int custom_dialog = 2131558480;
    public static int notification_action = 2131558537;
    public static int notification_action_tombstone = 2131558538;
    public static int notification_template_custom_big = 2131558545;
    public static int notification_template_icon_group = 2131558546;
    public static int notification_template_part_chronometer = 2131558550;
    public static int notification_template_part_time = 2131558551;

    private layout() {}
  }

  public static final class string {
    public static int status_bar_notification_info_overflow = 2131886326;

    private string() {}
  }

  public static final class style {
    public static int TextAppearance_Compat_Notification = 2131952110;
    public static int TextAppearance_Compat_Notification_Info = 2131952111;
    public static int TextAppearance_Compat_Notification_Line2 = 2131952113;
    public static int TextAppearance_Compat_Notification_Time = 2131952116;
    public static int TextAppearance_Compat_Notification_Title = 2131952118;
    public static int Widget_Compat_NotificationActionContainer = 2131952234;
    public static int Widget_Compat_NotificationActionText = 2131952235;

    private style() {}
  }

  public static final class styleable {
    public static int ColorStateListItem_android_color = 0;
    public static int ColorStateListItem_android_alpha = 1;
    public static int ColorStateListItem_android_lStar = 2;
    public static int ColorStateListItem_alpha = 3;
    public static int ColorStateListItem_lStar = 4;
    public static int FontFamily_fontProviderAuthority = 0;
    public static int FontFamily_fontProviderCerts = 1;
    public static int FontFamily_fontProviderFetchStrategy = 2;
    public static int FontFamily_fontProviderFetchTimeout = 3;
    public static int FontFamily_fontProviderPackage = 4;
    public static int FontFamily_fontProviderQuery = 5;
    public static int FontFamily_fontProviderSystemFontFamily = 6;
    public static int FontFamilyFont_android_font = 0;
    public static int FontFamilyFont_android_fontWeight = 1;
    public static int FontFamilyFont_android_fontStyle = 2;
    public static int FontFamilyFont_android_ttcIndex = 3;
    public static int FontFamilyFont_android_fontVariationSettings = 4;
    public static int FontFamilyFont_font = 5;
    public static int FontFamilyFont_fontStyle = 6;
    public static int FontFamilyFont_fontVariationSettings = 7;
    public static int FontFamilyFont_fontWeight = 8;
    public static int FontFamilyFont_ttcIndex = 9;
    public static int GradientColor_android_startColor = 0;
    public static int GradientColor_android_endColor = 1;
    public static int GradientColor_android_type = 2;
    public static int GradientColor_android_centerX = 3;
    public static int GradientColor_android_centerY = 4;
    public static int GradientColor_android_gradientRadius = 5;
    public static int GradientColor_android_tileMode = 6;
    public static int GradientColor_android_centerColor = 7;
    public static int GradientColor_android_startX = 8;
    public static int GradientColor_android_startY = 9;
    public static int GradientColor_android_endX = 10;
    public static int GradientColor_android_endY = 11;
    public static int GradientColorItem_android_color = 0;
    public static int GradientColorItem_android_offset = 1;
    public static int Fragment_android_name = 0;
    public static int Fragment_android_id = 1;
    public static int Fragment_android_tag = 2;
    public static int FragmentContainerView_android_name = 0;
    public static int FragmentContainerView_android_tag = 1;
    public static int[] ColorStateListItem = new int[] {
      16843173, 16843551, 16844359, 2130968625, 2130968819
    };
    public static int[] FontFamily = new int[] {
      2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781
    };
    public static int[] FontFamilyFont = new int[] {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130968773, 2130968782, 2130968783, 
      2130968784, 2130969024
    };
    public static int[] Fragment = new int[] {
      16842755, 16842960, 16842961
    };
    public static int[] FragmentContainerView = new int[] {
      16842755, 16842961
    };
    public static int[] GradientColor = new int[] {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 
      16844048, 16844049, 16844050, 16844051
    };
    public static int[] GradientColorItem = new int[] {
      16843173, 16844052
    };

    private styleable() {}
  }
}
