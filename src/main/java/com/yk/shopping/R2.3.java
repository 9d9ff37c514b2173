package com.yk.shopping;

/**
 * The class holds only nested constant holders. The annotation keeps tools from flagging the many
 * constants that nothing references, so removing it only adds warnings and changes no behaviour.
 */
@SuppressWarnings("unused")
public final class R2 {
  /**
   * The lower-case nested class name is part of every qualified reference, as in
   * R2.styleable.Toolbar_title. Renaming it to follow Java naming would break each of those
   * references at compile time.
   */
  public static final class styleable {
    /**
     * Every field here is a static final int set from a literal, so it is a compile-time constant.
     * Java copies the value into each class that uses it. If a value changes, every user must be
     * recompiled, or it keeps the old number.
     */
    public static final int SmartRefreshLayout_android_clipChildren = 4022;

    public static final int SmartRefreshLayout_android_clipToPadding = 4023;

    public static final int SmartRefreshLayout_srlAccentColor = 4024;

    public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 4025;

    public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 4026;

    public static final int SmartRefreshLayout_srlDragRate = 4027;

    public static final int SmartRefreshLayout_srlEnableAutoLoadMore = 4028;

    public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 4029;

    public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 4030;

    public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 4031;

    public static final int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData = 4032;

    public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 4033;

    public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 4034;

    public static final int SmartRefreshLayout_srlEnableLoadMore = 4035;

    public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 4036;

    public static final int SmartRefreshLayout_srlEnableNestedScrolling = 4037;

    public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 4038;

    public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 4039;

    public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 4040;

    public static final int SmartRefreshLayout_srlEnablePureScrollMode = 4041;

    public static final int SmartRefreshLayout_srlEnableRefresh = 4042;

    public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 4043;

    public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 4044;

    public static final int SmartRefreshLayout_srlFixedFooterViewId = 4045;

    public static final int SmartRefreshLayout_srlFixedHeaderViewId = 4046;

    public static final int SmartRefreshLayout_srlFooterHeight = 4047;

    public static final int SmartRefreshLayout_srlFooterInsetStart = 4048;

    public static final int SmartRefreshLayout_srlFooterMaxDragRate = 4049;

    public static final int SmartRefreshLayout_srlFooterTranslationViewId = 4050;

    public static final int SmartRefreshLayout_srlFooterTriggerRate = 4051;

    public static final int SmartRefreshLayout_srlHeaderHeight = 4052;

    public static final int SmartRefreshLayout_srlHeaderInsetStart = 4053;

    public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 4054;

    public static final int SmartRefreshLayout_srlHeaderTranslationViewId = 4055;

    public static final int SmartRefreshLayout_srlHeaderTriggerRate = 4056;

    public static final int SmartRefreshLayout_srlPrimaryColor = 4057;

    public static final int SmartRefreshLayout_srlReboundDuration = 4058;

    /**
     * Source order does not follow numeric order. These SnackbarLayout_ entries (4063 to 4065)
     * come before the Snackbar_ entries (4061 and 4062) that hold lower numbers. Never infer a
     * value from a constant's position in the file.
     */
    public static final int SnackbarLayout_android_maxWidth = 4063;

    public static final int SnackbarLayout_elevation = 4064;

    public static final int SnackbarLayout_maxActionInlineWidth = 4065;

    /**
     * These two hold 4061 and 4062, the lowest values after the gap. They still sit below the
     * SnackbarLayout_ group, which starts at 4063.
     */
    public static final int Snackbar_snackbarButtonStyle = 4061;

    public static final int Snackbar_snackbarStyle = 4062;

    public static final int Spinner_android_dropDownWidth = 4066;

    public static final int Spinner_android_entries = 4067;

    public static final int Spinner_android_popupBackground = 4068;

    public static final int Spinner_android_prompt = 4069;

    public static final int Spinner_popupTheme = 4070;

    /**
     * StateListDrawableItem_android_drawable is 4077, which falls after the whole
     * StateListDrawable_ block (4071 to 4076). It is listed above that block all the same.
     */
    public static final int StateListDrawableItem_android_drawable = 4077;

    public static final int StateListDrawable_android_constantSize = 4071;

    public static final int StateListDrawable_android_dither = 4072;

    public static final int StateListDrawable_android_enterFadeDuration = 4073;

    public static final int StateListDrawable_android_exitFadeDuration = 4074;

    public static final int StateListDrawable_android_variablePadding = 4075;

    public static final int StateListDrawable_android_visible = 4076;

    public static final int SwitchCompat_android_textOff = 4078;

    public static final int SwitchCompat_android_textOn = 4079;

    public static final int SwitchCompat_android_thumb = 4080;

    public static final int SwitchCompat_showText = 4081;

    public static final int SwitchCompat_splitTrack = 4082;

    public static final int SwitchCompat_switchMinWidth = 4083;

    public static final int SwitchCompat_switchPadding = 4084;

    public static final int SwitchCompat_switchTextAppearance = 4085;

    public static final int SwitchCompat_thumbTextPadding = 4086;

    public static final int SwitchCompat_thumbTint = 4087;

    public static final int SwitchCompat_thumbTintMode = 4088;

    public static final int SwitchCompat_track = 4089;

    public static final int SwitchCompat_trackTint = 4090;

    public static final int SwitchCompat_trackTintMode = 4091;

    /**
     * Each group takes its own consecutive run. SwitchCompat_ covers 4078 to 4091, which is 14
     * constants, and TabItem_ picks up at 4092. Shifting one group's values would therefore
     * collide with its neighbour.
     */
    public static final int TabItem_android_icon = 4092;

    public static final int TabItem_android_layout = 4093;

    public static final int TabItem_android_text = 4094;

    public static final int TabLayout_tabBackground = 4095;

    public static final int TabLayout_tabContentStart = 4096;

    public static final int TabLayout_tabGravity = 4097;

    public static final int TabLayout_tabIconTint = 4098;

    public static final int TabLayout_tabIconTintMode = 4099;

    public static final int TabLayout_tabIndicator = 4100;

    public static final int TabLayout_tabIndicatorAnimationDuration = 4101;

    public static final int TabLayout_tabIndicatorColor = 4102;

    public static final int TabLayout_tabIndicatorFullWidth = 4103;

    public static final int TabLayout_tabIndicatorGravity = 4104;

    public static final int TabLayout_tabIndicatorHeight = 4105;

    public static final int TabLayout_tabInlineLabel = 4106;

    public static final int TabLayout_tabMaxWidth = 4107;

    public static final int TabLayout_tabMinWidth = 4108;

    public static final int TabLayout_tabMode = 4109;

    public static final int TabLayout_tabPadding = 4110;

    public static final int TabLayout_tabPaddingBottom = 4111;

    public static final int TabLayout_tabPaddingEnd = 4112;

    public static final int TabLayout_tabPaddingStart = 4113;

    public static final int TabLayout_tabPaddingTop = 4114;

    public static final int TabLayout_tabRippleColor = 4115;

    public static final int TabLayout_tabSelectedTextColor = 4116;

    public static final int TabLayout_tabTextAppearance = 4117;

    public static final int TabLayout_tabTextColor = 4118;

    public static final int TabLayout_tabUnboundedRipple = 4119;

    public static final int TagFlowLayout_max_select = 4120;

    public static final int TagFlowLayout_tag_gravity = 4121;

    public static final int TextAppearance_android_fontFamily = 4122;

    public static final int TextAppearance_android_shadowColor = 4123;

    public static final int TextAppearance_android_shadowDx = 4124;

    public static final int TextAppearance_android_shadowDy = 4125;

    public static final int TextAppearance_android_shadowRadius = 4126;

    public static final int TextAppearance_android_textColor = 4127;

    public static final int TextAppearance_android_textColorHint = 4128;

    public static final int TextAppearance_android_textColorLink = 4129;

    public static final int TextAppearance_android_textFontWeight = 4130;

    public static final int TextAppearance_android_textSize = 4131;

    public static final int TextAppearance_android_textStyle = 4132;

    public static final int TextAppearance_android_typeface = 4133;

    public static final int TextAppearance_fontFamily = 4134;

    public static final int TextAppearance_fontVariationSettings = 4135;

    public static final int TextAppearance_textAllCaps = 4136;

    public static final int TextAppearance_textLocale = 4137;

    public static final int TextInputLayout_android_hint = 4138;

    public static final int TextInputLayout_android_textColorHint = 4139;

    public static final int TextInputLayout_boxBackgroundColor = 4140;

    public static final int TextInputLayout_boxBackgroundMode = 4141;

    public static final int TextInputLayout_boxCollapsedPaddingTop = 4142;

    public static final int TextInputLayout_boxCornerRadiusBottomEnd = 4143;

    public static final int TextInputLayout_boxCornerRadiusBottomStart = 4144;

    public static final int TextInputLayout_boxCornerRadiusTopEnd = 4145;

    public static final int TextInputLayout_boxCornerRadiusTopStart = 4146;

    public static final int TextInputLayout_boxStrokeColor = 4147;

    public static final int TextInputLayout_boxStrokeWidth = 4148;

    public static final int TextInputLayout_counterEnabled = 4149;

    public static final int TextInputLayout_counterMaxLength = 4150;

    public static final int TextInputLayout_counterOverflowTextAppearance = 4151;

    public static final int TextInputLayout_counterTextAppearance = 4152;

    public static final int TextInputLayout_errorEnabled = 4153;

    public static final int TextInputLayout_errorTextAppearance = 4154;

    public static final int TextInputLayout_helperText = 4155;

    public static final int TextInputLayout_helperTextEnabled = 4156;

    public static final int TextInputLayout_helperTextTextAppearance = 4157;

    public static final int TextInputLayout_hintAnimationEnabled = 4158;

    public static final int TextInputLayout_hintEnabled = 4159;

    public static final int TextInputLayout_hintTextAppearance = 4160;

    public static final int TextInputLayout_passwordToggleContentDescription = 4161;

    public static final int TextInputLayout_passwordToggleDrawable = 4162;

    public static final int TextInputLayout_passwordToggleEnabled = 4163;

    public static final int TextInputLayout_passwordToggleTint = 4164;

    public static final int TextInputLayout_passwordToggleTintMode = 4165;

    public static final int ThemeEnforcement_android_textAppearance = 4166;

    public static final int ThemeEnforcement_enforceMaterialTheme = 4167;

    public static final int ThemeEnforcement_enforceTextAppearance = 4168;

    public static final int Toolbar_android_gravity = 4169;

    public static final int Toolbar_android_minHeight = 4170;

    public static final int Toolbar_buttonGravity = 4171;

    public static final int Toolbar_collapseContentDescription = 4172;

    public static final int Toolbar_collapseIcon = 4173;

    public static final int Toolbar_contentInsetEnd = 4174;

    public static final int Toolbar_contentInsetEndWithActions = 4175;

    public static final int Toolbar_contentInsetLeft = 4176;

    public static final int Toolbar_contentInsetRight = 4177;

    public static final int Toolbar_contentInsetStart = 4178;

    public static final int Toolbar_contentInsetStartWithNavigation = 4179;

    public static final int Toolbar_logo = 4180;

    public static final int Toolbar_logoDescription = 4181;

    public static final int Toolbar_maxButtonHeight = 4182;

    public static final int Toolbar_menu = 4183;

    public static final int Toolbar_navigationContentDescription = 4184;

    public static final int Toolbar_navigationIcon = 4185;

    public static final int Toolbar_popupTheme = 4186;

    public static final int Toolbar_subtitle = 4187;

    public static final int Toolbar_subtitleTextAppearance = 4188;

    public static final int Toolbar_subtitleTextColor = 4189;

    public static final int Toolbar_title = 4190;

    public static final int Toolbar_titleMargin = 4191;

    public static final int Toolbar_titleMarginBottom = 4192;

    public static final int Toolbar_titleMarginEnd = 4193;

    public static final int Toolbar_titleMarginStart = 4194;

    public static final int Toolbar_titleMarginTop = 4195;

    public static final int Toolbar_titleMargins = 4196;

    public static final int Toolbar_titleTextAppearance = 4197;

    public static final int Toolbar_titleTextColor = 4198;

    /**
     * ViewBackgroundHelper_, ViewPager2_ and ViewStubCompat_ (4204 to 4210) come before the View_
     * group in the file. View_ nonetheless holds the lower numbers, 4199 to 4203.
     */
    public static final int ViewBackgroundHelper_android_background = 4204;

    public static final int ViewBackgroundHelper_backgroundTint = 4205;

    public static final int ViewBackgroundHelper_backgroundTintMode = 4206;

    public static final int ViewPager2_android_orientation = 4207;

    public static final int ViewStubCompat_android_id = 4208;

    public static final int ViewStubCompat_android_inflatedId = 4209;

    public static final int ViewStubCompat_android_layout = 4210;

    /**
     * The View_ entries span 4199 to 4203, so they sit numerically between Toolbar_titleTextColor
     * (4198) and ViewBackgroundHelper_android_background (4204).
     */
    public static final int View_android_focusable = 4199;

    public static final int View_android_theme = 4200;

    public static final int View_paddingEnd = 4201;

    public static final int View_paddingStart = 4202;

    public static final int View_theme = 4203;

    /**
     * This last group keeps its lower-case name as written. Its values, 4211 to 4217, are the
     * highest in this class.
     */
    public static final int pickerview_wheelview_dividerColor = 4211;

    public static final int pickerview_wheelview_dividerWidth = 4212;

    public static final int pickerview_wheelview_gravity = 4213;

    public static final int pickerview_wheelview_lineSpacingMultiplier = 4214;

    public static final int pickerview_wheelview_textColorCenter = 4215;

    public static final int pickerview_wheelview_textColorOut = 4216;

    public static final int pickerview_wheelview_textSize = 4217;
  }

  /**
   * This holder uses a number range separate from styleable, 2528 to 2643 as shown. A value here
   * can equal a value in styleable without conflict, since each is reached only through its own
   * class name.
   */
  public static final class style {
    /**
     * BaseDialog is declared first but holds 2536. That value falls between AppTheme (2535) and
     * Base_AlertDialog_AppCompat (2537), so this class is not ordered by value either.
     */
    public static final int BaseDialog = 2536;

    /**
     * From here the entries run one apart from 2528. The only exception is 2536, which BaseDialog
     * takes above. A new style constant needs a number not already used in this class, such as one
     * above 2643.
     */
    public static final int ActivityTranslucent = 2528;

    public static final int AlertDialog_AppCompat = 2529;

    public static final int AlertDialog_AppCompat_Light = 2530;

    public static final int Animation_AppCompat_Dialog = 2531;

    public static final int Animation_AppCompat_DropDownUp = 2532;

    public static final int Animation_AppCompat_Tooltip = 2533;

    public static final int Animation_Design_BottomSheetDialog = 2534;

    public static final int AppTheme = 2535;

    public static final int Base_AlertDialog_AppCompat = 2537;

    public static final int Base_AlertDialog_AppCompat_Light = 2538;

    public static final int Base_Animation_AppCompat_Dialog = 2539;

    public static final int Base_Animation_AppCompat_DropDownUp = 2540;

    public static final int Base_Animation_AppCompat_Tooltip = 2541;

    public static final int Base_CardView = 2542;

    public static final int Base_DialogWindowTitleBackground_AppCompat = 2543;

    public static final int Base_DialogWindowTitle_AppCompat = 2544;

    public static final int Base_TextAppearance_AppCompat = 2545;

    public static final int Base_TextAppearance_AppCompat_Body1 = 2546;

    public static final int Base_TextAppearance_AppCompat_Body2 = 2547;

    public static final int Base_TextAppearance_AppCompat_Button = 2548;

    public static final int Base_TextAppearance_AppCompat_Caption = 2549;

    public static final int Base_TextAppearance_AppCompat_Display1 = 2550;

    public static final int Base_TextAppearance_AppCompat_Display2 = 2551;

    public static final int Base_TextAppearance_AppCompat_Display3 = 2552;

    public static final int Base_TextAppearance_AppCompat_Display4 = 2553;

    public static final int Base_TextAppearance_AppCompat_Headline = 2554;

    public static final int Base_TextAppearance_AppCompat_Inverse = 2555;

    public static final int Base_TextAppearance_AppCompat_Large = 2556;

    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2557;

    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2558;

    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2559;

    public static final int Base_TextAppearance_AppCompat_Medium = 2560;

    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2561;

    public static final int Base_TextAppearance_AppCompat_Menu = 2562;

    public static final int Base_TextAppearance_AppCompat_SearchResult = 2563;

    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2564;

    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2565;

    public static final int Base_TextAppearance_AppCompat_Small = 2566;

    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2567;

    public static final int Base_TextAppearance_AppCompat_Subhead = 2568;

    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2569;

    public static final int Base_TextAppearance_AppCompat_Title = 2570;

    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2571;

    public static final int Base_TextAppearance_AppCompat_Tooltip = 2572;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2573;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2574;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2575;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2576;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2577;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2578;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2579;

    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2580;

    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2581;

    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2582;

    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2583;

    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2584;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2585;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2586;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2587;

    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2588;

    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2589;

    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2590;

    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2591;

    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2592;

    public static final int Base_ThemeOverlay_AppCompat = 2593;

    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2594;

    public static final int Base_ThemeOverlay_AppCompat_Dark = 2595;

    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2596;

    public static final int Base_ThemeOverlay_AppCompat_Dialog = 2597;

    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2598;

    public static final int Base_ThemeOverlay_AppCompat_Light = 2599;

    public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 2600;

    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 2601;

    public static final int Base_Theme_AppCompat = 2602;

    public static final int Base_Theme_AppCompat_CompactMenu = 2603;

    public static final int Base_Theme_AppCompat_Dialog = 2604;

    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2605;

    public static final int Base_Theme_AppCompat_Dialog_Alert = 2606;

    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2607;

    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2608;

    public static final int Base_Theme_AppCompat_Light = 2609;

    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2610;

    public static final int Base_Theme_AppCompat_Light_Dialog = 2611;

    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2612;

    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2613;

    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2614;

    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2615;

    public static final int Base_Theme_MaterialComponents = 2616;

    public static final int Base_Theme_MaterialComponents_Bridge = 2617;

    public static final int Base_Theme_MaterialComponents_CompactMenu = 2618;

    public static final int Base_Theme_MaterialComponents_Dialog = 2619;

    public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 2620;

    public static final int Base_Theme_MaterialComponents_Dialog_Alert = 2621;

    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 2622;

    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 2623;

    public static final int Base_Theme_MaterialComponents_Light = 2624;

    public static final int Base_Theme_MaterialComponents_Light_Bridge = 2625;

    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 2626;

    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2627;

    public static final int Base_Theme_MaterialComponents_Light_Dialog = 2628;

    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 2629;

    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 2630;

    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 2631;

    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 2632;

    /**
     * The V14 and V21 segments are part of the constant names. Callers must spell them exactly,
     * because no shorter alias is declared in this class.
     */
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 2633;

    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 2634;

    public static final int Base_V14_Theme_MaterialComponents = 2635;

    public static final int Base_V14_Theme_MaterialComponents_Bridge = 2636;

    public static final int Base_V14_Theme_MaterialComponents_Dialog = 2637;

    public static final int Base_V14_Theme_MaterialComponents_Light = 2638;

    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 2639;

    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2640;

    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 2641;

    public static final int Base_V14_Widget_Design_AppBarLayout = 2642;

    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2643;
  }
}
