package com.yk.shopping;

/**
 * Holds nothing but int constants grouped in the nested class below. No value is computed at run
 * time, so each constant is exactly the literal written beside it.
 */
public final class R2 {

    /**
     * Every field here is a static final int set from a literal, which makes it a constant
     * expression. javac copies the number into each class that reads it. A changed value does not
     * reach already compiled callers until they are rebuilt, and a stale caller keeps using the
     * old number with no error.
     */
    public static final class styleable {

        /**
         * The order of declarations does not follow the order of values. This field is declared
         * first, yet 3095 lies between ActionBar_titleTextStyle (3094) and
         * ActionMenuItemView_android_minWidth (3096). Do not assume the next line holds the next
         * number, and do not re-sort the list expecting the values to line up.
         */
        public static final int ActionBarLayout_android_layout_gravity = 3095;
        /**
         * The ActionBar_ fields run without gaps from 3066 to 3094, which is 29 fields. Each name
         * is the group prefix, an underscore, and the attribute name.
         */
        public static final int ActionBar_background = 3066;
        public static final int ActionBar_backgroundSplit = 3067;
        public static final int ActionBar_backgroundStacked = 3068;
        public static final int ActionBar_contentInsetEnd = 3069;
        public static final int ActionBar_contentInsetEndWithActions = 3070;
        public static final int ActionBar_contentInsetLeft = 3071;
        public static final int ActionBar_contentInsetRight = 3072;
        public static final int ActionBar_contentInsetStart = 3073;
        public static final int ActionBar_contentInsetStartWithNavigation = 3074;
        public static final int ActionBar_customNavigationLayout = 3075;
        public static final int ActionBar_displayOptions = 3076;
        public static final int ActionBar_divider = 3077;
        public static final int ActionBar_elevation = 3078;
        public static final int ActionBar_height = 3079;
        public static final int ActionBar_hideOnContentScroll = 3080;
        public static final int ActionBar_homeAsUpIndicator = 3081;
        public static final int ActionBar_homeLayout = 3082;
        public static final int ActionBar_icon = 3083;
        public static final int ActionBar_indeterminateProgressStyle = 3084;
        public static final int ActionBar_itemPadding = 3085;
        public static final int ActionBar_logo = 3086;
        public static final int ActionBar_navigationMode = 3087;
        public static final int ActionBar_popupTheme = 3088;
        public static final int ActionBar_progressBarPadding = 3089;
        public static final int ActionBar_progressBarStyle = 3090;
        public static final int ActionBar_subtitle = 3091;
        public static final int ActionBar_subtitleTextStyle = 3092;
        public static final int ActionBar_title = 3093;
        public static final int ActionBar_titleTextStyle = 3094;
        /**
         * Numbering resumes at 3096 because the ActionBarLayout field declared at the top already
         * holds 3095.
         */
        public static final int ActionMenuItemView_android_minWidth = 3096;
        public static final int ActionMode_background = 3097;
        public static final int ActionMode_backgroundSplit = 3098;
        public static final int ActionMode_closeItemLayout = 3099;
        public static final int ActionMode_height = 3100;
        public static final int ActionMode_subtitleTextStyle = 3101;
        public static final int ActionMode_titleTextStyle = 3102;
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 3103;
        public static final int ActivityChooserView_initialActivityCount = 3104;
        public static final int AlertDialog_android_layout = 3105;
        public static final int AlertDialog_buttonIconDimen = 3106;
        public static final int AlertDialog_buttonPanelSideLayout = 3107;
        public static final int AlertDialog_listItemLayout = 3108;
        public static final int AlertDialog_listLayout = 3109;
        public static final int AlertDialog_multiChoiceItemLayout = 3110;
        public static final int AlertDialog_showTitle = 3111;
        public static final int AlertDialog_singleChoiceItemLayout = 3112;
        /**
         * AnimatedStateListDrawableCompat_, AnimatedStateListDrawableItem_ and
         * AnimatedStateListDrawableTransition_ are three separate prefixes. Their values are
         * consecutive: 3113 to 3118, then 3119 to 3120, then 3121 to 3124.
         */
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 3113;
        public static final int AnimatedStateListDrawableCompat_android_dither = 3114;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 3115;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 3116;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 3117;
        public static final int AnimatedStateListDrawableCompat_android_visible = 3118;
        public static final int AnimatedStateListDrawableItem_android_drawable = 3119;
        public static final int AnimatedStateListDrawableItem_android_id = 3120;
        public static final int AnimatedStateListDrawableTransition_android_drawable = 3121;
        public static final int AnimatedStateListDrawableTransition_android_fromId = 3122;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 3123;
        public static final int AnimatedStateListDrawableTransition_android_toId = 3124;
        /**
         * Declaration and value order split apart here as well. AppBarLayoutStates_ (3131 to 3134)
         * is declared before AppBarLayout_ (3125 to 3130). By value the order is AppBarLayout_,
         * then AppBarLayoutStates_, then AppBarLayout_Layout_ (3135 and 3136).
         */
        public static final int AppBarLayoutStates_state_collapsed = 3131;
        public static final int AppBarLayoutStates_state_collapsible = 3132;
        public static final int AppBarLayoutStates_state_liftable = 3133;
        public static final int AppBarLayoutStates_state_lifted = 3134;
        /**
         * These six fields come after the four AppBarLayoutStates_ fields in the source, but their
         * numbers, 3125 to 3130, are lower.
         */
        public static final int AppBarLayout_android_background = 3125;
        public static final int AppBarLayout_android_keyboardNavigationCluster = 3126;
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 3127;
        public static final int AppBarLayout_elevation = 3128;
        public static final int AppBarLayout_expanded = 3129;
        public static final int AppBarLayout_liftOnScroll = 3130;
        /**
         * AppBarLayout_Layout_ is its own prefix, separate from AppBarLayout_. Its two fields take
         * 3135 and 3136, straight after the last AppBarLayoutStates_ value.
         */
        public static final int AppBarLayout_Layout_layout_scrollFlags = 3135;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 3136;
        public static final int AppCompatImageView_android_src = 3137;
        public static final int AppCompatImageView_srcCompat = 3138;
        public static final int AppCompatImageView_tint = 3139;
        public static final int AppCompatImageView_tintMode = 3140;
        public static final int AppCompatSeekBar_android_thumb = 3141;
        public static final int AppCompatSeekBar_tickMark = 3142;
        public static final int AppCompatSeekBar_tickMarkTint = 3143;
        public static final int AppCompatSeekBar_tickMarkTintMode = 3144;
        public static final int AppCompatTextHelper_android_drawableBottom = 3145;
        public static final int AppCompatTextHelper_android_drawableEnd = 3146;
        public static final int AppCompatTextHelper_android_drawableLeft = 3147;
        public static final int AppCompatTextHelper_android_drawableRight = 3148;
        public static final int AppCompatTextHelper_android_drawableStart = 3149;
        public static final int AppCompatTextHelper_android_drawableTop = 3150;
        public static final int AppCompatTextHelper_android_textAppearance = 3151;
        public static final int AppCompatTextView_android_textAppearance = 3152;
        public static final int AppCompatTextView_autoSizeMaxTextSize = 3153;
        public static final int AppCompatTextView_autoSizeMinTextSize = 3154;
        public static final int AppCompatTextView_autoSizePresetSizes = 3155;
        public static final int AppCompatTextView_autoSizeStepGranularity = 3156;
        public static final int AppCompatTextView_autoSizeTextType = 3157;
        public static final int AppCompatTextView_drawableBottomCompat = 3158;
        public static final int AppCompatTextView_drawableEndCompat = 3159;
        public static final int AppCompatTextView_drawableLeftCompat = 3160;
        public static final int AppCompatTextView_drawableRightCompat = 3161;
        public static final int AppCompatTextView_drawableStartCompat = 3162;
        public static final int AppCompatTextView_drawableTint = 3163;
        public static final int AppCompatTextView_drawableTintMode = 3164;
        public static final int AppCompatTextView_drawableTopCompat = 3165;
        public static final int AppCompatTextView_firstBaselineToTopHeight = 3166;
        public static final int AppCompatTextView_fontFamily = 3167;
        public static final int AppCompatTextView_fontVariationSettings = 3168;
        public static final int AppCompatTextView_lastBaselineToBottomHeight = 3169;
        public static final int AppCompatTextView_lineHeight = 3170;
        public static final int AppCompatTextView_textAllCaps = 3171;
        public static final int AppCompatTextView_textLocale = 3172;
        /**
         * AppCompatTheme_ is the largest group, running from 3173 to 3297 without gaps. Fields
         * that carry the android_ part sit among the others in name order. For example,
         * android_windowAnimationStyle (3208) falls between alertDialogTheme (3207) and
         * autoCompleteTextViewStyle (3210).
         */
        public static final int AppCompatTheme_actionBarDivider = 3173;
        public static final int AppCompatTheme_actionBarItemBackground = 3174;
        public static final int AppCompatTheme_actionBarPopupTheme = 3175;
        public static final int AppCompatTheme_actionBarSize = 3176;
        public static final int AppCompatTheme_actionBarSplitStyle = 3177;
        public static final int AppCompatTheme_actionBarStyle = 3178;
        public static final int AppCompatTheme_actionBarTabBarStyle = 3179;
        public static final int AppCompatTheme_actionBarTabStyle = 3180;
        public static final int AppCompatTheme_actionBarTabTextStyle = 3181;
        public static final int AppCompatTheme_actionBarTheme = 3182;
        public static final int AppCompatTheme_actionBarWidgetTheme = 3183;
        public static final int AppCompatTheme_actionButtonStyle = 3184;
        public static final int AppCompatTheme_actionDropDownStyle = 3185;
        public static final int AppCompatTheme_actionMenuTextAppearance = 3186;
        public static final int AppCompatTheme_actionMenuTextColor = 3187;
        public static final int AppCompatTheme_actionModeBackground = 3188;
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 3189;
        public static final int AppCompatTheme_actionModeCloseDrawable = 3190;
        public static final int AppCompatTheme_actionModeCopyDrawable = 3191;
        public static final int AppCompatTheme_actionModeCutDrawable = 3192;
        public static final int AppCompatTheme_actionModeFindDrawable = 3193;
        public static final int AppCompatTheme_actionModePasteDrawable = 3194;
        public static final int AppCompatTheme_actionModePopupWindowStyle = 3195;
        public static final int AppCompatTheme_actionModeSelectAllDrawable = 3196;
        public static final int AppCompatTheme_actionModeShareDrawable = 3197;
        public static final int AppCompatTheme_actionModeSplitBackground = 3198;
        public static final int AppCompatTheme_actionModeStyle = 3199;
        public static final int AppCompatTheme_actionModeWebSearchDrawable = 3200;
        public static final int AppCompatTheme_actionOverflowButtonStyle = 3201;
        public static final int AppCompatTheme_actionOverflowMenuStyle = 3202;
        public static final int AppCompatTheme_activityChooserViewStyle = 3203;
        public static final int AppCompatTheme_alertDialogButtonGroupStyle = 3204;
        public static final int AppCompatTheme_alertDialogCenterButtons = 3205;
        public static final int AppCompatTheme_alertDialogStyle = 3206;
        public static final int AppCompatTheme_alertDialogTheme = 3207;
        public static final int AppCompatTheme_android_windowAnimationStyle = 3208;
        public static final int AppCompatTheme_android_windowIsFloating = 3209;
        public static final int AppCompatTheme_autoCompleteTextViewStyle = 3210;
        public static final int AppCompatTheme_borderlessButtonStyle = 3211;
        public static final int AppCompatTheme_buttonBarButtonStyle = 3212;
        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 3213;
        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 3214;
        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 3215;
        public static final int AppCompatTheme_buttonBarStyle = 3216;
        public static final int AppCompatTheme_buttonStyle = 3217;
        public static final int AppCompatTheme_buttonStyleSmall = 3218;
        public static final int AppCompatTheme_checkboxStyle = 3219;
        public static final int AppCompatTheme_checkedTextViewStyle = 3220;
        public static final int AppCompatTheme_colorAccent = 3221;
        public static final int AppCompatTheme_colorBackgroundFloating = 3222;
        public static final int AppCompatTheme_colorButtonNormal = 3223;
        public static final int AppCompatTheme_colorControlActivated = 3224;
        public static final int AppCompatTheme_colorControlHighlight = 3225;
        public static final int AppCompatTheme_colorControlNormal = 3226;
        public static final int AppCompatTheme_colorError = 3227;
        public static final int AppCompatTheme_colorPrimary = 3228;
        public static final int AppCompatTheme_colorPrimaryDark = 3229;
        public static final int AppCompatTheme_colorSwitchThumbNormal = 3230;
        public static final int AppCompatTheme_controlBackground = 3231;
        public static final int AppCompatTheme_dialogCornerRadius = 3232;
        public static final int AppCompatTheme_dialogPreferredPadding = 3233;
        public static final int AppCompatTheme_dialogTheme = 3234;
        public static final int AppCompatTheme_dividerHorizontal = 3235;
        public static final int AppCompatTheme_dividerVertical = 3236;
        public static final int AppCompatTheme_dropDownListViewStyle = 3237;
        public static final int AppCompatTheme_dropdownListPreferredItemHeight = 3238;
        public static final int AppCompatTheme_editTextBackground = 3239;
        public static final int AppCompatTheme_editTextColor = 3240;
        public static final int AppCompatTheme_editTextStyle = 3241;
        public static final int AppCompatTheme_homeAsUpIndicator = 3242;
        public static final int AppCompatTheme_imageButtonStyle = 3243;
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 3244;
        public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 3245;
        public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 3246;
        public static final int AppCompatTheme_listDividerAlertDialog = 3247;
        public static final int AppCompatTheme_listMenuViewStyle = 3248;
        public static final int AppCompatTheme_listPopupWindowStyle = 3249;
        public static final int AppCompatTheme_listPreferredItemHeight = 3250;
        public static final int AppCompatTheme_listPreferredItemHeightLarge = 3251;
        public static final int AppCompatTheme_listPreferredItemHeightSmall = 3252;
        public static final int AppCompatTheme_listPreferredItemPaddingEnd = 3253;
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = 3254;
        public static final int AppCompatTheme_listPreferredItemPaddingRight = 3255;
        public static final int AppCompatTheme_listPreferredItemPaddingStart = 3256;
        public static final int AppCompatTheme_panelBackground = 3257;
        public static final int AppCompatTheme_panelMenuListTheme = 3258;
        public static final int AppCompatTheme_panelMenuListWidth = 3259;
        public static final int AppCompatTheme_popupMenuStyle = 3260;
        public static final int AppCompatTheme_popupWindowStyle = 3261;
        public static final int AppCompatTheme_radioButtonStyle = 3262;
        public static final int AppCompatTheme_ratingBarStyle = 3263;
        public static final int AppCompatTheme_ratingBarStyleIndicator = 3264;
        public static final int AppCompatTheme_ratingBarStyleSmall = 3265;
        public static final int AppCompatTheme_searchViewStyle = 3266;
        public static final int AppCompatTheme_seekBarStyle = 3267;
        public static final int AppCompatTheme_selectableItemBackground = 3268;
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = 3269;
        public static final int AppCompatTheme_spinnerDropDownItemStyle = 3270;
        public static final int AppCompatTheme_spinnerStyle = 3271;
        public static final int AppCompatTheme_switchStyle = 3272;
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = 3273;
        public static final int AppCompatTheme_textAppearanceListItem = 3274;
        public static final int AppCompatTheme_textAppearanceListItemSecondary = 3275;
        public static final int AppCompatTheme_textAppearanceListItemSmall = 3276;
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = 3277;
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 3278;
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = 3279;
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 3280;
        public static final int AppCompatTheme_textColorAlertDialogListItem = 3281;
        public static final int AppCompatTheme_textColorSearchUrl = 3282;
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = 3283;
        public static final int AppCompatTheme_toolbarStyle = 3284;
        public static final int AppCompatTheme_tooltipForegroundColor = 3285;
        public static final int AppCompatTheme_tooltipFrameBackground = 3286;
        public static final int AppCompatTheme_viewInflaterClass = 3287;
        public static final int AppCompatTheme_windowActionBar = 3288;
        public static final int AppCompatTheme_windowActionBarOverlay = 3289;
        public static final int AppCompatTheme_windowActionModeOverlay = 3290;
        public static final int AppCompatTheme_windowFixedHeightMajor = 3291;
        public static final int AppCompatTheme_windowFixedHeightMinor = 3292;
        public static final int AppCompatTheme_windowFixedWidthMajor = 3293;
        public static final int AppCompatTheme_windowFixedWidthMinor = 3294;
        public static final int AppCompatTheme_windowMinWidthMajor = 3295;
        public static final int AppCompatTheme_windowMinWidthMinor = 3296;
        public static final int AppCompatTheme_windowNoTitle = 3297;
        /**
         * The Banner_ fields take 22 consecutive values, from 3298 to 3319.
         */
        public static final int Banner_banner_auto_loop = 3298;
        public static final int Banner_banner_indicator_gravity = 3299;
        public static final int Banner_banner_indicator_height = 3300;
        public static final int Banner_banner_indicator_margin = 3301;
        public static final int Banner_banner_indicator_marginBottom = 3302;
        public static final int Banner_banner_indicator_marginLeft = 3303;
        public static final int Banner_banner_indicator_marginRight = 3304;
        public static final int Banner_banner_indicator_marginTop = 3305;
        public static final int Banner_banner_indicator_normal_color = 3306;
        public static final int Banner_banner_indicator_normal_width = 3307;
        public static final int Banner_banner_indicator_radius = 3308;
        public static final int Banner_banner_indicator_selected_color = 3309;
        public static final int Banner_banner_indicator_selected_width = 3310;
        public static final int Banner_banner_indicator_space = 3311;
        public static final int Banner_banner_infinite_loop = 3312;
        public static final int Banner_banner_loop_time = 3313;
        public static final int Banner_banner_orientation = 3314;
        public static final int Banner_banner_radius = 3315;
        public static final int Banner_banner_round_bottom_left = 3316;
        public static final int Banner_banner_round_bottom_right = 3317;
        public static final int Banner_banner_round_top_left = 3318;
        public static final int Banner_banner_round_top_right = 3319;
        public static final int BottomAppBar_backgroundTint = 3320;
        public static final int BottomAppBar_fabAlignmentMode = 3321;
        public static final int BottomAppBar_fabCradleMargin = 3322;
        public static final int BottomAppBar_fabCradleRoundedCornerRadius = 3323;
        public static final int BottomAppBar_fabCradleVerticalOffset = 3324;
        public static final int BottomAppBar_hideOnScroll = 3325;
        public static final int BottomNavigationView_elevation = 3326;
        public static final int BottomNavigationView_itemBackground = 3327;
        public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 3328;
        public static final int BottomNavigationView_itemIconSize = 3329;
        public static final int BottomNavigationView_itemIconTint = 3330;
        public static final int BottomNavigationView_itemTextAppearanceActive = 3331;
        public static final int BottomNavigationView_itemTextAppearanceInactive = 3332;
        public static final int BottomNavigationView_itemTextColor = 3333;
        public static final int BottomNavigationView_labelVisibilityMode = 3334;
        public static final int BottomNavigationView_menu = 3335;
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 3336;
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 3337;
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 3338;
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 3339;
        public static final int ButtonBarLayout_allowStacking = 3340;
        /**
         * The CardView_ fields carrying android_ come first and take 3341 and 3342. The rest
         * follow in name order up to 3353.
         */
        public static final int CardView_android_minHeight = 3341;
        public static final int CardView_android_minWidth = 3342;
        public static final int CardView_cardBackgroundColor = 3343;
        public static final int CardView_cardCornerRadius = 3344;
        public static final int CardView_cardElevation = 3345;
        public static final int CardView_cardMaxElevation = 3346;
        public static final int CardView_cardPreventCornerOverlap = 3347;
        public static final int CardView_cardUseCompatPadding = 3348;
        public static final int CardView_contentPadding = 3349;
        public static final int CardView_contentPaddingBottom = 3350;
        public static final int CardView_contentPaddingLeft = 3351;
        public static final int CardView_contentPaddingRight = 3352;
        public static final int CardView_contentPaddingTop = 3353;
        /**
         * The Chip_ fields take 3354 to 3387, which is 34 values. ChipGroup_ is declared and
         * numbered right after them, from 3388 to 3393.
         */
        public static final int Chip_android_checkable = 3354;
        public static final int Chip_android_ellipsize = 3355;
        public static final int Chip_android_maxWidth = 3356;
        public static final int Chip_android_text = 3357;
        public static final int Chip_android_textAppearance = 3358;
        public static final int Chip_checkedIcon = 3359;
        public static final int Chip_checkedIconEnabled = 3360;
        public static final int Chip_checkedIconVisible = 3361;
        public static final int Chip_chipBackgroundColor = 3362;
        public static final int Chip_chipCornerRadius = 3363;
        public static final int Chip_chipEndPadding = 3364;
        public static final int Chip_chipIcon = 3365;
        public static final int Chip_chipIconEnabled = 3366;
        public static final int Chip_chipIconSize = 3367;
        public static final int Chip_chipIconTint = 3368;
        public static final int Chip_chipIconVisible = 3369;
        public static final int Chip_chipMinHeight = 3370;
        public static final int Chip_chipStartPadding = 3371;
        public static final int Chip_chipStrokeColor = 3372;
        public static final int Chip_chipStrokeWidth = 3373;
        public static final int Chip_closeIcon = 3374;
        public static final int Chip_closeIconEnabled = 3375;
        public static final int Chip_closeIconEndPadding = 3376;
        public static final int Chip_closeIconSize = 3377;
        public static final int Chip_closeIconStartPadding = 3378;
        public static final int Chip_closeIconTint = 3379;
        public static final int Chip_closeIconVisible = 3380;
        public static final int Chip_hideMotionSpec = 3381;
        public static final int Chip_iconEndPadding = 3382;
        public static final int Chip_iconStartPadding = 3383;
        public static final int Chip_rippleColor = 3384;
        public static final int Chip_showMotionSpec = 3385;
        public static final int Chip_textEndPadding = 3386;
        public static final int Chip_textStartPadding = 3387;
        public static final int ChipGroup_checkedChip = 3388;
        public static final int ChipGroup_chipSpacing = 3389;
        public static final int ChipGroup_chipSpacingHorizontal = 3390;
        public static final int ChipGroup_chipSpacingVertical = 3391;
        public static final int ChipGroup_singleLine = 3392;
        public static final int ChipGroup_singleSelection = 3393;
        /**
         * No field here holds 3394. The last ChipGroup_ value is 3393 and this group starts at
         * 3395. The numbers are therefore not a gap-free index over the fields listed. Code must
         * not derive one constant from another by adding an offset or counting lines; it should
         * refer to each field by name.
         */
        public static final int CircularProgressBar_cpbStyle = 3395;
        public static final int CircularProgressBar_cpb_cap_round = 3396;
        public static final int CircularProgressBar_cpb_color = 3397;
        public static final int CircularProgressBar_cpb_colors = 3398;
        public static final int CircularProgressBar_cpb_max_sweep_angle = 3399;

    }

}
