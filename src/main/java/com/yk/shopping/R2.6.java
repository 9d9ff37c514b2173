package com.yk.shopping;

/**
 * Every field here is a static final int with a constant initializer, so Java copies its value
 * into each class that reads it when that class is compiled. Changing a number here does not reach
 * those classes until they are recompiled too. The same rule lets these names serve as switch case
 * labels and annotation values.
 */
public final class R2 {

	/**
	 * Attribute declarations.
	 */
	public static final class attr {
		/**
		 * The values run from 0x2bb to 0x338, one apart and in the names' alphabetical order. That
		 * is 0x338 - 0x2bb = 0x7d = 125 steps, so 126 fields. Adding a name in the middle while
		 * keeping the order one apart would shift every later value up by one.
		 */
		public static final int tabSelectedTextColor=0x2bb;
		public static final int tabStyle=0x2bc;
		public static final int tabTextAppearance=0x2bd;
		public static final int tabTextColor=0x2be;
		public static final int tabUnboundedRipple=0x2bf;
		public static final int tag_gravity=0x2c0;
		public static final int textAllCaps=0x2c1;
		public static final int textAppearanceBody1=0x2c2;
		public static final int textAppearanceBody2=0x2c3;
		public static final int textAppearanceButton=0x2c4;
		public static final int textAppearanceCaption=0x2c5;
		public static final int textAppearanceHeadline1=0x2c6;
		public static final int textAppearanceHeadline2=0x2c7;
		public static final int textAppearanceHeadline3=0x2c8;
		public static final int textAppearanceHeadline4=0x2c9;
		public static final int textAppearanceHeadline5=0x2ca;
		public static final int textAppearanceHeadline6=0x2cb;
		public static final int textAppearanceLargePopupMenu=0x2cc;
		public static final int textAppearanceListItem=0x2cd;
		public static final int textAppearanceListItemSecondary=0x2ce;
		public static final int textAppearanceListItemSmall=0x2cf;
		public static final int textAppearanceOverline=0x2d0;
		public static final int textAppearancePopupMenuHeader=0x2d1;
		public static final int textAppearanceSearchResultSubtitle=0x2d2;
		public static final int textAppearanceSearchResultTitle=0x2d3;
		public static final int textAppearanceSmallPopupMenu=0x2d4;
		public static final int textAppearanceSubtitle1=0x2d5;
		public static final int textAppearanceSubtitle2=0x2d6;
		public static final int textColorAlertDialogListItem=0x2d7;
		public static final int textColorError=0x2d8;
		public static final int textColorSearchUrl=0x2d9;
		public static final int textEndPadding=0x2da;
		public static final int textInputStyle=0x2db;
		public static final int textLocale=0x2dc;
		public static final int textStartPadding=0x2dd;
		/**
		 * The names "theme" and "title" sit between the text and tl_ groups only because of
		 * alphabetical order. Their values follow that order like the rest.
		 */
		public static final int theme=0x2de;
		public static final int thickness=0x2df;
		public static final int thumbTextPadding=0x2e0;
		public static final int thumbTint=0x2e1;
		public static final int thumbTintMode=0x2e2;
		public static final int tickMark=0x2e3;
		public static final int tickMarkTint=0x2e4;
		public static final int tickMarkTintMode=0x2e5;
		public static final int tint=0x2e6;
		public static final int tintMode=0x2e7;
		public static final int title=0x2e8;
		public static final int titleEnabled=0x2e9;
		public static final int titleMargin=0x2ea;
		public static final int titleMarginBottom=0x2eb;
		public static final int titleMarginEnd=0x2ec;
		public static final int titleMarginStart=0x2ed;
		public static final int titleMarginTop=0x2ee;
		public static final int titleMargins=0x2ef;
		public static final int titleTextAppearance=0x2f0;
		public static final int titleTextColor=0x2f1;
		public static final int titleTextStyle=0x2f2;
		public static final int tl_bar_color=0x2f3;
		public static final int tl_bar_stroke_color=0x2f4;
		public static final int tl_bar_stroke_width=0x2f5;
		public static final int tl_divider_color=0x2f6;
		public static final int tl_divider_padding=0x2f7;
		public static final int tl_divider_width=0x2f8;
		public static final int tl_iconGravity=0x2f9;
		public static final int tl_iconHeight=0x2fa;
		public static final int tl_iconMargin=0x2fb;
		public static final int tl_iconVisible=0x2fc;
		public static final int tl_iconWidth=0x2fd;
		public static final int tl_indicator_anim_duration=0x2fe;
		public static final int tl_indicator_anim_enable=0x2ff;
		public static final int tl_indicator_bounce_enable=0x300;
		public static final int tl_indicator_color=0x301;
		public static final int tl_indicator_corner_radius=0x302;
		public static final int tl_indicator_gravity=0x303;
		public static final int tl_indicator_height=0x304;
		public static final int tl_indicator_margin_bottom=0x305;
		public static final int tl_indicator_margin_left=0x306;
		public static final int tl_indicator_margin_right=0x307;
		public static final int tl_indicator_margin_top=0x308;
		public static final int tl_indicator_style=0x309;
		public static final int tl_indicator_width=0x30a;
		public static final int tl_indicator_width_equal_title=0x30b;
		public static final int tl_tab_padding=0x30c;
		public static final int tl_tab_space_equal=0x30d;
		public static final int tl_tab_width=0x30e;
		public static final int tl_textAllCaps=0x30f;
		public static final int tl_textBold=0x310;
		public static final int tl_textSelectColor=0x311;
		public static final int tl_textUnselectColor=0x312;
		public static final int tl_textsize=0x313;
		public static final int tl_underline_color=0x314;
		public static final int tl_underline_gravity=0x315;
		public static final int tl_underline_height=0x316;
		public static final int toolbar=0x317;
		public static final int toolbarId=0x318;
		public static final int toolbarNavigationButtonStyle=0x319;
		public static final int toolbarStyle=0x31a;
		public static final int tooltipForegroundColor=0x31b;
		public static final int tooltipFrameBackground=0x31c;
		public static final int tooltipText=0x31d;
		public static final int track=0x31e;
		public static final int trackTint=0x31f;
		public static final int trackTintMode=0x320;
		public static final int ttcIndex=0x321;
		public static final int useCompatPadding=0x322;
		public static final int viewAspectRatio=0x323;
		public static final int viewInflaterClass=0x324;
		public static final int voiceIcon=0x325;
		public static final int wheelview_dividerColor=0x326;
		public static final int wheelview_dividerWidth=0x327;
		public static final int wheelview_gravity=0x328;
		public static final int wheelview_lineSpacingMultiplier=0x329;
		public static final int wheelview_textColorCenter=0x32a;
		public static final int wheelview_textColorOut=0x32b;
		public static final int wheelview_textSize=0x32c;
		public static final int windowActionBar=0x32d;
		public static final int windowActionBarOverlay=0x32e;
		public static final int windowActionModeOverlay=0x32f;
		public static final int windowFixedHeightMajor=0x330;
		public static final int windowFixedHeightMinor=0x331;
		public static final int windowFixedWidthMajor=0x332;
		public static final int windowFixedWidthMinor=0x333;
		public static final int windowMinWidthMajor=0x334;
		public static final int windowMinWidthMinor=0x335;
		public static final int windowNoTitle=0x336;
		public static final int xRadius=0x337;
		/**
		 * 0x338 (824) is the highest value in the class. The anim values stay at 43 and below, so
		 * no two fields here share a number.
		 */
		public static final int yRadius=0x338;
	}

	/**
	 * The values run from 1 to 43, one apart and in alphabetical order of the names. None is zero.
	 */
	public final static class anim {
		public static final int abc_fade_in = 1;
		public static final int abc_fade_out = 2;
		public static final int abc_grow_fade_in_from_bottom = 3;
		public static final int abc_popup_enter = 4;
		public static final int abc_popup_exit = 5;
		public static final int abc_shrink_fade_out_from_bottom = 6;
		public static final int abc_slide_in_bottom = 7;
		public static final int abc_slide_in_top = 8;
		public static final int abc_slide_out_bottom = 9;
		public static final int abc_slide_out_top = 10;
		public static final int abc_tooltip_enter = 11;
		public static final int abc_tooltip_exit = 12;
		public static final int alpha_exit = 13;
		public static final int bottom_menu_enter = 14;
		public static final int bottom_menu_exit = 15;
		public static final int btn_checkbox_to_checked_box_inner_merged_animation = 16;
		public static final int btn_checkbox_to_checked_box_outer_merged_animation = 17;
		public static final int btn_checkbox_to_checked_icon_null_animation = 18;
		public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 19;
		public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 20;
		public static final int btn_checkbox_to_unchecked_icon_null_animation = 21;
		public static final int btn_radio_to_off_mtrl_dot_group_animation = 22;
		public static final int btn_radio_to_off_mtrl_ring_outer_animation = 23;
		public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 24;
		public static final int btn_radio_to_on_mtrl_dot_group_animation = 25;
		public static final int btn_radio_to_on_mtrl_ring_outer_animation = 26;
		public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 27;
		public static final int design_bottom_sheet_slide_in = 28;
		public static final int design_bottom_sheet_slide_out = 29;
		public static final int design_snackbar_in = 30;
		public static final int design_snackbar_out = 31;
		public static final int dialog_anim_default_enter = 32;
		public static final int dialog_anim_default_exit = 33;
		/**
		 * enter_ios_anim and exit_ios_anim keep the same alphabetical placement as the rest, so
		 * their values are 34 and 35 rather than adjacent to other enter or exit pairs.
		 */
		public static final int enter_ios_anim = 34;
		public static final int exit_ios_anim = 35;
		public static final int notification_enter_anim = 36;
		public static final int notification_exit_anim = 37;
		public static final int pickerview_dialog_scale_in = 38;
		public static final int pickerview_dialog_scale_out = 39;
		public static final int pickerview_slide_in_bottom = 40;
		public static final int pickerview_slide_out_bottom = 41;
		public static final int top_menu_enter = 42;
		public static final int top_menu_exit = 43;
	}
}
