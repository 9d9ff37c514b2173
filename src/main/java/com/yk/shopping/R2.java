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

/**
 * Holds only int constants, inside the nested styleable class. It has no state and no methods, and
 * being final it cannot be subclassed. Every field is a static final int with a literal
 * initializer, so each is a compile-time constant: the compiler copies the value into any class
 * that reads it. A changed value here has no effect on already-compiled callers until they are
 * recompiled too.
 */
  /**
   * Because the fields are compile-time constants, they can serve as switch case labels and
   * annotation element values. Every value in this class is distinct. A switch over several of
   * them relies on that, since two equal case labels will not compile, so any new constant must
   * also take a value no other field uses.
   */


    /**
     * Within a group, values rise by one in the order the names appear. For example, the four
     * CircularProgressBar entries take 0xd48 through 0xd4b, and 0xd48 is 3400 in decimal. The
     * leading zeros do not change the value.
     */
    public static final int CircularProgressBar_cpb_min_sweep_angle = 0x00000d48;

    public static final int CircularProgressBar_cpb_rotation_speed = 0x00000d49;

    public static final int CircularProgressBar_cpb_stroke_width = 0x00000d4a;

    public static final int CircularProgressBar_cpb_sweep_speed = 0x00000d4b;

    /**
     * This group carries straight on from the previous one, with 0xd4b followed by 0xd4c.
     */
    public static final int CircularProgressDrawable_cpd_inAnimDuration = 0x00000d4c;

    public static final int CircularProgressDrawable_cpd_inStepColors = 0x00000d4d;

    public static final int CircularProgressDrawable_cpd_inStepPercent = 0x00000d4e;

    public static final int CircularProgressDrawable_cpd_initialAngle = 0x00000d4f;

    public static final int CircularProgressDrawable_cpd_keepDuration = 0x00000d50;

    public static final int CircularProgressDrawable_cpd_maxSweepAngle = 0x00000d51;

    public static final int CircularProgressDrawable_cpd_minSweepAngle = 0x00000d52;

    public static final int CircularProgressDrawable_cpd_outAnimDuration = 0x00000d53;

    public static final int CircularProgressDrawable_cpd_padding = 0x00000d54;

    public static final int CircularProgressDrawable_cpd_reverse = 0x00000d55;

    public static final int CircularProgressDrawable_cpd_rotateDuration = 0x00000d56;

    public static final int CircularProgressDrawable_cpd_strokeColor = 0x00000d57;

    public static final int CircularProgressDrawable_cpd_strokeColors = 0x00000d58;

    public static final int CircularProgressDrawable_cpd_strokeSecondaryColor = 0x00000d59;

    public static final int CircularProgressDrawable_cpd_strokeSize = 0x00000d5a;

    public static final int CircularProgressDrawable_cpd_transformDuration = 0x00000d5b;

    public static final int CircularProgressDrawable_cpd_transformInterpolator = 0x00000d5c;

    /**
     * This entry belongs to the CircularProgressDrawable run by both its prefix and its value.
     * 0xd5d is one after cpd_transformInterpolator, even though the attribute part starts with pv_
     * rather than cpd_.
     */
    public static final int CircularProgressDrawable_pv_progressMode = 0x00000d5d;


    /**
     * Its value, 0xd42, is lower than every CircularProgressBar entry above it, so the order of
     * the lines does not match numeric order. It also differs from
     * FloatingActionButton_borderWidth (0xe67). Each group's constant must be used with that
     * group, never swapped for one with the same attribute name.
     */
    public static final int CircularProgress_borderWidth = 0x00000d42;

    /**
     * The footer group spans 0xd5e to 0xd6f, so 0x6f - 0x5e + 1 = 18 entries.
     */
    public static final int ClassicsFooter_srlAccentColor = 0x00000d5e;

    public static final int ClassicsFooter_srlClassicsSpinnerStyle = 0x00000d5f;

    public static final int ClassicsFooter_srlDrawableArrow = 0x00000d60;

    public static final int ClassicsFooter_srlDrawableArrowSize = 0x00000d61;

    public static final int ClassicsFooter_srlDrawableMarginRight = 0x00000d62;

    public static final int ClassicsFooter_srlDrawableProgress = 0x00000d63;

    public static final int ClassicsFooter_srlDrawableProgressSize = 0x00000d64;

    public static final int ClassicsFooter_srlDrawableSize = 0x00000d65;

    public static final int ClassicsFooter_srlFinishDuration = 0x00000d66;

    public static final int ClassicsFooter_srlPrimaryColor = 0x00000d67;

    public static final int ClassicsFooter_srlTextFailed = 0x00000d68;

    public static final int ClassicsFooter_srlTextFinish = 0x00000d69;

    public static final int ClassicsFooter_srlTextLoading = 0x00000d6a;

    public static final int ClassicsFooter_srlTextNothing = 0x00000d6b;

    public static final int ClassicsFooter_srlTextPulling = 0x00000d6c;

    public static final int ClassicsFooter_srlTextRefreshing = 0x00000d6d;

    public static final int ClassicsFooter_srlTextRelease = 0x00000d6e;

    public static final int ClassicsFooter_srlTextSizeTitle = 0x00000d6f;

    /**
     * The header group repeats many footer attribute names, but each has its own value:
     * srlAccentColor is 0xd70 here and 0xd5e for ClassicsFooter. The group spans 0xd70 to 0xd85,
     * which is 22 entries. That is four more than the footer: it adds srlEnableLastTime,
     * srlTextSecondary, srlTextSizeTime, srlTextTimeMarginTop and srlTextUpdate, and lacks
     * srlTextNothing.
     */
    public static final int ClassicsHeader_srlAccentColor = 0x00000d70;

    public static final int ClassicsHeader_srlClassicsSpinnerStyle = 0x00000d71;

    public static final int ClassicsHeader_srlDrawableArrow = 0x00000d72;

    public static final int ClassicsHeader_srlDrawableArrowSize = 0x00000d73;

    public static final int ClassicsHeader_srlDrawableMarginRight = 0x00000d74;

    public static final int ClassicsHeader_srlDrawableProgress = 0x00000d75;

    public static final int ClassicsHeader_srlDrawableProgressSize = 0x00000d76;

    public static final int ClassicsHeader_srlDrawableSize = 0x00000d77;

    public static final int ClassicsHeader_srlEnableLastTime = 0x00000d78;

    public static final int ClassicsHeader_srlFinishDuration = 0x00000d79;

    public static final int ClassicsHeader_srlPrimaryColor = 0x00000d7a;

    public static final int ClassicsHeader_srlTextFailed = 0x00000d7b;

    public static final int ClassicsHeader_srlTextFinish = 0x00000d7c;

    public static final int ClassicsHeader_srlTextLoading = 0x00000d7d;

    public static final int ClassicsHeader_srlTextPulling = 0x00000d7e;

    public static final int ClassicsHeader_srlTextRefreshing = 0x00000d7f;

    public static final int ClassicsHeader_srlTextRelease = 0x00000d80;

    public static final int ClassicsHeader_srlTextSecondary = 0x00000d81;

    public static final int ClassicsHeader_srlTextSizeTime = 0x00000d82;

    public static final int ClassicsHeader_srlTextSizeTitle = 0x00000d83;

    public static final int ClassicsHeader_srlTextTimeMarginTop = 0x00000d84;

    public static final int ClassicsHeader_srlTextUpdate = 0x00000d85;


    public static final int CollapsingToolbarLayout_collapsedTitleGravity = 0x00000d86;

    public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 0x00000d87;

    public static final int CollapsingToolbarLayout_contentScrim = 0x00000d88;

    public static final int CollapsingToolbarLayout_expandedTitleGravity = 0x00000d89;

    public static final int CollapsingToolbarLayout_expandedTitleMargin = 0x00000d8a;

    public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 0x00000d8b;

    public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 0x00000d8c;

    public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 0x00000d8d;

    public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 0x00000d8e;

    public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 0x00000d8f;

    public static final int CollapsingToolbarLayout_scrimAnimationDuration = 0x00000d90;

    public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 0x00000d91;

    public static final int CollapsingToolbarLayout_statusBarScrim = 0x00000d92;

    public static final int CollapsingToolbarLayout_title = 0x00000d93;

    public static final int CollapsingToolbarLayout_titleEnabled = 0x00000d94;

    public static final int CollapsingToolbarLayout_toolbarId = 0x00000d95;

    /**
     * The _Layout_ entries keep counting from CollapsingToolbarLayout_toolbarId (0xd95), so the
     * two prefixes share one numeric run.
     */
    public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 0x00000d96;

    public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 0x00000d97;

    /**
     * ColorStateListItem_alpha and ColorStateListItem_android_alpha are separate constants, 0xd98
     * and 0xd99. The android_ part belongs to the name and selects a different value.
     */
    public static final int ColorStateListItem_alpha = 0x00000d98;

    public static final int ColorStateListItem_android_alpha = 0x00000d99;

    public static final int ColorStateListItem_android_color = 0x00000d9a;


    public static final int CommonTabLayout_tl_divider_color = 0x00000d9b;

    public static final int CommonTabLayout_tl_divider_padding = 0x00000d9c;

    public static final int CommonTabLayout_tl_divider_width = 0x00000d9d;

    public static final int CommonTabLayout_tl_iconGravity = 0x00000d9e;

    public static final int CommonTabLayout_tl_iconHeight = 0x00000d9f;

    public static final int CommonTabLayout_tl_iconMargin = 0x00000da0;

    public static final int CommonTabLayout_tl_iconVisible = 0x00000da1;

    public static final int CommonTabLayout_tl_iconWidth = 0x00000da2;

    public static final int CommonTabLayout_tl_indicator_anim_duration = 0x00000da3;

    public static final int CommonTabLayout_tl_indicator_anim_enable = 0x00000da4;

    public static final int CommonTabLayout_tl_indicator_bounce_enable = 0x00000da5;

    public static final int CommonTabLayout_tl_indicator_color = 0x00000da6;

    public static final int CommonTabLayout_tl_indicator_corner_radius = 0x00000da7;

    public static final int CommonTabLayout_tl_indicator_gravity = 0x00000da8;

    public static final int CommonTabLayout_tl_indicator_height = 0x00000da9;

    public static final int CommonTabLayout_tl_indicator_margin_bottom = 0x00000daa;

    public static final int CommonTabLayout_tl_indicator_margin_left = 0x00000dab;

    public static final int CommonTabLayout_tl_indicator_margin_right = 0x00000dac;

    public static final int CommonTabLayout_tl_indicator_margin_top = 0x00000dad;

    public static final int CommonTabLayout_tl_indicator_style = 0x00000dae;

    public static final int CommonTabLayout_tl_indicator_width = 0x00000daf;

    public static final int CommonTabLayout_tl_tab_padding = 0x00000db0;

    public static final int CommonTabLayout_tl_tab_space_equal = 0x00000db1;

    public static final int CommonTabLayout_tl_tab_width = 0x00000db2;

    public static final int CommonTabLayout_tl_textAllCaps = 0x00000db3;

    public static final int CommonTabLayout_tl_textBold = 0x00000db4;

    public static final int CommonTabLayout_tl_textSelectColor = 0x00000db5;

    public static final int CommonTabLayout_tl_textUnselectColor = 0x00000db6;

    public static final int CommonTabLayout_tl_textsize = 0x00000db7;

    public static final int CommonTabLayout_tl_underline_color = 0x00000db8;

    public static final int CommonTabLayout_tl_underline_gravity = 0x00000db9;

    public static final int CommonTabLayout_tl_underline_height = 0x00000dba;


    public static final int CompoundButton_android_button = 0x00000dbb;

    public static final int CompoundButton_buttonCompat = 0x00000dbc;

    public static final int CompoundButton_buttonTint = 0x00000dbd;

    public static final int CompoundButton_buttonTintMode = 0x00000dbe;


    /**
     * ConstraintLayout_Layout spans 0xdbf to 0xdfa, so 0x3b + 1 = 60 entries.
     */
    public static final int ConstraintLayout_Layout_android_maxHeight = 0x00000dbf;

    public static final int ConstraintLayout_Layout_android_maxWidth = 0x00000dc0;

    public static final int ConstraintLayout_Layout_android_minHeight = 0x00000dc1;

    public static final int ConstraintLayout_Layout_android_minWidth = 0x00000dc2;

    public static final int ConstraintLayout_Layout_android_orientation = 0x00000dc3;

    public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 0x00000dc4;

    public static final int ConstraintLayout_Layout_barrierDirection = 0x00000dc5;

    public static final int ConstraintLayout_Layout_chainUseRtl = 0x00000dc6;

    public static final int ConstraintLayout_Layout_constraintSet = 0x00000dc7;

    public static final int ConstraintLayout_Layout_constraint_referenced_ids = 0x00000dc8;

    public static final int ConstraintLayout_Layout_layout_constrainedHeight = 0x00000dc9;

    public static final int ConstraintLayout_Layout_layout_constrainedWidth = 0x00000dca;

    public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 0x00000dcb;

    public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 0x00000dcc;

    public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 0x00000dcd;

    public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 0x00000dce;

    public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 0x00000dcf;

    public static final int ConstraintLayout_Layout_layout_constraintCircle = 0x00000dd0;

    public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 0x00000dd1;

    public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 0x00000dd2;

    public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 0x00000dd3;

    public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 0x00000dd4;

    public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 0x00000dd5;

    public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 0x00000dd6;

    public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 0x00000dd7;

    public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 0x00000dd8;

    public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 0x00000dd9;

    public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 0x00000dda;

    public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 0x00000ddb;

    public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 0x00000ddc;

    public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 0x00000ddd;

    public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 0x00000dde;

    public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 0x00000ddf;

    public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 0x00000de0;

    public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 0x00000de1;

    public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 0x00000de2;

    public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 0x00000de3;

    public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 0x00000de4;

    public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 0x00000de5;

    public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 0x00000de6;

    public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 0x00000de7;

    public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 0x00000de8;

    public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 0x00000de9;

    public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 0x00000dea;

    public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 0x00000deb;

    public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 0x00000dec;

    public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 0x00000ded;

    public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 0x00000dee;

    public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 0x00000def;

    public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 0x00000df0;

    public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 0x00000df1;

    public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 0x00000df2;

    public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 0x00000df3;

    public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 0x00000df4;

    public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 0x00000df5;

    public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 0x00000df6;

    public static final int ConstraintLayout_Layout_layout_goneMarginRight = 0x00000df7;

    public static final int ConstraintLayout_Layout_layout_goneMarginStart = 0x00000df8;

    public static final int ConstraintLayout_Layout_layout_goneMarginTop = 0x00000df9;

    public static final int ConstraintLayout_Layout_layout_optimizationLevel = 0x00000dfa;

    /**
     * The placeholder entries carry on right after optimizationLevel, at 0xdfb and 0xdfc, with no
     * separate range of their own.
     */
    public static final int ConstraintLayout_placeholder_content = 0x00000dfb;

    public static final int ConstraintLayout_placeholder_emptyVisibility = 0x00000dfc;

    /**
     * ConstraintSet repeats many ConstraintLayout_Layout attribute names, but every one has its
     * own value. For example, chainUseRtl is 0xdc6 there and 0xe1a here. The run goes from 0xdfd
     * to 0xe4c, so 0x4f + 1 = 80 entries.
     */
    public static final int ConstraintSet_android_alpha = 0x00000dfd;

    public static final int ConstraintSet_android_elevation = 0x00000dfe;

    public static final int ConstraintSet_android_id = 0x00000dff;

    /**
     * The step from android_id at 0xdff to this entry at 0xe00 is an ordinary increase of one,
     * 3583 to 3584 in decimal.
     */
    public static final int ConstraintSet_android_layout_height = 0x00000e00;

    public static final int ConstraintSet_android_layout_marginBottom = 0x00000e01;

    public static final int ConstraintSet_android_layout_marginEnd = 0x00000e02;

    public static final int ConstraintSet_android_layout_marginLeft = 0x00000e03;

    public static final int ConstraintSet_android_layout_marginRight = 0x00000e04;

    public static final int ConstraintSet_android_layout_marginStart = 0x00000e05;

    public static final int ConstraintSet_android_layout_marginTop = 0x00000e06;

    public static final int ConstraintSet_android_layout_width = 0x00000e07;

    public static final int ConstraintSet_android_maxHeight = 0x00000e08;

    public static final int ConstraintSet_android_maxWidth = 0x00000e09;

    public static final int ConstraintSet_android_minHeight = 0x00000e0a;

    public static final int ConstraintSet_android_minWidth = 0x00000e0b;

    public static final int ConstraintSet_android_orientation = 0x00000e0c;

    public static final int ConstraintSet_android_rotation = 0x00000e0d;

    public static final int ConstraintSet_android_rotationX = 0x00000e0e;

    public static final int ConstraintSet_android_rotationY = 0x00000e0f;

    public static final int ConstraintSet_android_scaleX = 0x00000e10;

    public static final int ConstraintSet_android_scaleY = 0x00000e11;

    public static final int ConstraintSet_android_transformPivotX = 0x00000e12;

    public static final int ConstraintSet_android_transformPivotY = 0x00000e13;

    public static final int ConstraintSet_android_translationX = 0x00000e14;

    public static final int ConstraintSet_android_translationY = 0x00000e15;

    public static final int ConstraintSet_android_translationZ = 0x00000e16;

    public static final int ConstraintSet_android_visibility = 0x00000e17;

    public static final int ConstraintSet_barrierAllowsGoneWidgets = 0x00000e18;

    public static final int ConstraintSet_barrierDirection = 0x00000e19;

    public static final int ConstraintSet_chainUseRtl = 0x00000e1a;

    public static final int ConstraintSet_constraint_referenced_ids = 0x00000e1b;

    public static final int ConstraintSet_layout_constrainedHeight = 0x00000e1c;

    public static final int ConstraintSet_layout_constrainedWidth = 0x00000e1d;

    public static final int ConstraintSet_layout_constraintBaseline_creator = 0x00000e1e;

    public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 0x00000e1f;

    public static final int ConstraintSet_layout_constraintBottom_creator = 0x00000e20;

    public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 0x00000e21;

    public static final int ConstraintSet_layout_constraintBottom_toTopOf = 0x00000e22;

    public static final int ConstraintSet_layout_constraintCircle = 0x00000e23;

    public static final int ConstraintSet_layout_constraintCircleAngle = 0x00000e24;

    public static final int ConstraintSet_layout_constraintCircleRadius = 0x00000e25;

    public static final int ConstraintSet_layout_constraintDimensionRatio = 0x00000e26;

    public static final int ConstraintSet_layout_constraintEnd_toEndOf = 0x00000e27;

    public static final int ConstraintSet_layout_constraintEnd_toStartOf = 0x00000e28;

    public static final int ConstraintSet_layout_constraintGuide_begin = 0x00000e29;

    public static final int ConstraintSet_layout_constraintGuide_end = 0x00000e2a;

    public static final int ConstraintSet_layout_constraintGuide_percent = 0x00000e2b;

    public static final int ConstraintSet_layout_constraintHeight_default = 0x00000e2c;

    public static final int ConstraintSet_layout_constraintHeight_max = 0x00000e2d;

    public static final int ConstraintSet_layout_constraintHeight_min = 0x00000e2e;

    public static final int ConstraintSet_layout_constraintHeight_percent = 0x00000e2f;

    public static final int ConstraintSet_layout_constraintHorizontal_bias = 0x00000e30;

    public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 0x00000e31;

    public static final int ConstraintSet_layout_constraintHorizontal_weight = 0x00000e32;

    public static final int ConstraintSet_layout_constraintLeft_creator = 0x00000e33;

    public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 0x00000e34;

    public static final int ConstraintSet_layout_constraintLeft_toRightOf = 0x00000e35;

    public static final int ConstraintSet_layout_constraintRight_creator = 0x00000e36;

    public static final int ConstraintSet_layout_constraintRight_toLeftOf = 0x00000e37;

    public static final int ConstraintSet_layout_constraintRight_toRightOf = 0x00000e38;

    public static final int ConstraintSet_layout_constraintStart_toEndOf = 0x00000e39;

    public static final int ConstraintSet_layout_constraintStart_toStartOf = 0x00000e3a;

    public static final int ConstraintSet_layout_constraintTop_creator = 0x00000e3b;

    public static final int ConstraintSet_layout_constraintTop_toBottomOf = 0x00000e3c;

    public static final int ConstraintSet_layout_constraintTop_toTopOf = 0x00000e3d;

    public static final int ConstraintSet_layout_constraintVertical_bias = 0x00000e3e;

    public static final int ConstraintSet_layout_constraintVertical_chainStyle = 0x00000e3f;

    public static final int ConstraintSet_layout_constraintVertical_weight = 0x00000e40;

    public static final int ConstraintSet_layout_constraintWidth_default = 0x00000e41;

    public static final int ConstraintSet_layout_constraintWidth_max = 0x00000e42;

    public static final int ConstraintSet_layout_constraintWidth_min = 0x00000e43;

    public static final int ConstraintSet_layout_constraintWidth_percent = 0x00000e44;

    public static final int ConstraintSet_layout_editor_absoluteX = 0x00000e45;

    public static final int ConstraintSet_layout_editor_absoluteY = 0x00000e46;

    public static final int ConstraintSet_layout_goneMarginBottom = 0x00000e47;

    public static final int ConstraintSet_layout_goneMarginEnd = 0x00000e48;

    public static final int ConstraintSet_layout_goneMarginLeft = 0x00000e49;

    public static final int ConstraintSet_layout_goneMarginRight = 0x00000e4a;

    public static final int ConstraintSet_layout_goneMarginStart = 0x00000e4b;

    public static final int ConstraintSet_layout_goneMarginTop = 0x00000e4c;


    /**
     * CoordinatorLayout and CoordinatorLayout_Layout share one unbroken run, 0xe4d to 0xe55.
     */
    public static final int CoordinatorLayout_keylines = 0x00000e4d;

    public static final int CoordinatorLayout_statusBarBackground = 0x00000e4e;

    /**
     * This entry continues directly from statusBarBackground (0xe4e). The _Layout_ prefix starts
     * no new range.
     */
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0x00000e4f;

    public static final int CoordinatorLayout_Layout_layout_anchor = 0x00000e50;

    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 0x00000e51;

    public static final int CoordinatorLayout_Layout_layout_behavior = 0x00000e52;

    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 0x00000e53;

    public static final int CoordinatorLayout_Layout_layout_insetEdge = 0x00000e54;

    public static final int CoordinatorLayout_Layout_layout_keyline = 0x00000e55;


    public static final int CustomFrameLayoutAttr_layout_maxHeight = 0x00000e56;

    public static final int CustomFrameLayoutAttr_layout_maxWidth = 0x00000e57;


    /**
     * This group continues directly after CustomFrameLayoutAttr_layout_maxWidth (0xe57), taking
     * 0xe58 through 0xe5a.
     */
    public static final int DesignTheme_bottomSheetDialogTheme = 0x00000e58;

    public static final int DesignTheme_bottomSheetStyle = 0x00000e59;

    public static final int DesignTheme_textColorError = 0x00000e5a;


    public static final int DrawableIndicator_normal_drawable = 0x00000e5b;

    public static final int DrawableIndicator_selected_drawable = 0x00000e5c;


    public static final int DrawerArrowToggle_arrowHeadLength = 0x00000e5d;

    public static final int DrawerArrowToggle_arrowShaftLength = 0x00000e5e;

    public static final int DrawerArrowToggle_barLength = 0x00000e5f;

    public static final int DrawerArrowToggle_color = 0x00000e60;

    public static final int DrawerArrowToggle_drawableSize = 0x00000e61;

    public static final int DrawerArrowToggle_gapBetweenBars = 0x00000e62;

    public static final int DrawerArrowToggle_spinBars = 0x00000e63;

    public static final int DrawerArrowToggle_thickness = 0x00000e64;


    /**
     * The FloatingActionButton entries run from 0xe65 to 0xe6d, nine values.
     */
    public static final int FloatingActionButton_backgroundTint = 0x00000e65;

    public static final int FloatingActionButton_backgroundTintMode = 0x00000e66;

    /**
     * It has the same attribute name as CircularProgress_borderWidth but a different value, 0xe67
     * against 0xd42.
     */
    public static final int FloatingActionButton_borderWidth = 0x00000e67;

    public static final int FloatingActionButton_elevation = 0x00000e68;

    public static final int FloatingActionButton_fabCustomSize = 0x00000e69;

    public static final int FloatingActionButton_fabSize = 0x00000e6a;

    public static final int FloatingActionButton_hideMotionSpec = 0x00000e6b;

    public static final int FloatingActionButton_hoveredFocusedTranslationZ = 0x00000e6c;

    public static final int FloatingActionButton_maxImageSize = 0x00000e6d;


    /**
     * The value jumps from 0xe6d to 0xe72 here, leaving four values that no constant in this class
     * uses. Code must not assume the values form an unbroken run.
     */
    public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 0x00000e72;

/**
 * The class holds only nested constant holders. The annotation keeps tools from flagging the many
 * constants that nothing references, so removing it only adds warnings and changes no behaviour.
 */
@SuppressWarnings("unused")
  /**
   * The lower-case nested class name is part of every qualified reference, as in
   * R2.styleable.Toolbar_title. Renaming it to follow Java naming would break each of those
   * references at compile time.
   */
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

/**
 * Resource constants, grouped by resource type into nested classes, each constant
 * mapped to a fixed number.
 */

  /**
   * Holds 16 integer constants numbered 0x08cb through 0x08da. Each value is exactly one more than
   * the one before it, in the order the names are listed, so the numbering has no gaps. Every
   * field is a static final int set from a literal, which makes it a compile-time constant. The
   * Java compiler copies such a value into each class that reads it. If a number here changes, any
   * caller that is not recompiled keeps using the old number. Because they are constants, these
   * fields can also serve as switch case labels. A switch that uses two fields with the same value
   * will not compile, so keep every number distinct. This range starts above the last number in
   * the id group (0x0860), so nothing here shares a value with an ID. Keep that separation if
   * either group grows.
   */
  public static final class integer {

    /** The resource number for the integer {@code abc_config_activityDefaultDur}. */
    public static final int abc_config_activityDefaultDur = 0x08cb;

    /** The resource number for the integer {@code abc_config_activityShortDur}. */
    public static final int abc_config_activityShortDur = 0x08cc;

    /** The resource number for the integer {@code animation_default_duration}. */
    public static final int animation_default_duration = 0x08cd;

    /** The resource number for the integer {@code app_bar_elevation_anim_duration}. */
    public static final int app_bar_elevation_anim_duration = 0x08ce;

    /** The resource number for the integer {@code bottom_sheet_slide_duration}. */
    public static final int bottom_sheet_slide_duration = 0x08cf;

    /** The resource number for the integer {@code cancel_button_image_alpha}. */
    public static final int cancel_button_image_alpha = 0x08d0;

    /** The resource number for the integer {@code config_tooltipAnimTime}. */
    public static final int config_tooltipAnimTime = 0x08d1;

    /** The resource number for the integer {@code design_snackbar_text_max_lines}. */
    public static final int design_snackbar_text_max_lines = 0x08d2;

    /** The resource number for the integer {@code design_tab_indicator_anim_duration_ms}. */
    public static final int design_tab_indicator_anim_duration_ms = 0x08d3;

    /** The resource number for the integer {@code hide_password_duration}. */
    public static final int hide_password_duration = 0x08d4;

    /** The resource number for the integer {@code mtrl_btn_anim_delay_ms}. */
    public static final int mtrl_btn_anim_delay_ms = 0x08d5;

    /** The resource number for the integer {@code mtrl_btn_anim_duration_ms}. */
    public static final int mtrl_btn_anim_duration_ms = 0x08d6;

    /** The resource number for the integer {@code mtrl_chip_anim_duration}. */
    public static final int mtrl_chip_anim_duration = 0x08d7;

    /** The resource number for the integer {@code mtrl_tab_indicator_anim_duration_ms}. */
    public static final int mtrl_tab_indicator_anim_duration_ms = 0x08d8;

    /** The resource number for the integer {@code show_password_duration}. */
    public static final int show_password_duration = 0x08d9;

    /** The resource number for the integer {@code status_bar_notification_info_maxnum}. */
    public static final int status_bar_notification_info_maxnum = 0x08da;
    }


  /**
   * Holds 523 ID constants numbered 0x0656 through 0x0860, one apart with no gaps (0x0860 - 0x0656
   * + 1 = 0x20b = 523). Names are in character-code order, so every name that starts with an
   * uppercase letter comes before every lowercase one. Some names differ only in case, such as
   * BOTTOM (0x0659) and bottom (0x06b2), or recyclerView (0x07c0) and recyclerview (0x07c1). Java
   * treats each pair as two separate fields with two separate numbers, so they cannot be merged or
   * swapped without changing which number a caller receives. Since each value is one more than the
   * previous name's value, putting a new name in its sorted place would shift every later value by
   * one. These are compile-time constants copied into calling classes, so after such a shift every
   * class that uses them must be recompiled. The integer group starts at 0x08cb, which leaves
   * 0x0861 through 0x08ca free: 0x08ca - 0x0861 + 1 = 0x6a = 106 numbers. Adding more than 106 IDs
   * above 0x0860 would reach values already used by the integer group.
   */
  public static final class id {

    /** The resource number for the ID {@code ALT}. */
    public static final int ALT = 0x0656;

    /** The resource number for the ID {@code BLOCK}. */
    public static final int BLOCK = 0x0657;

    /** The resource number for the ID {@code BOTH}. */
    public static final int BOTH = 0x0658;

    /** The resource number for the ID {@code BOTTOM}. */
    public static final int BOTTOM = 0x0659;

    /** The resource number for the ID {@code CTRL}. */
    public static final int CTRL = 0x065a;

    /** The resource number for the ID {@code FUNCTION}. */
    public static final int FUNCTION = 0x065b;

    /** The resource number for the ID {@code FixedBehind}. */
    public static final int FixedBehind = 0x065c;

    /** The resource number for the ID {@code FixedFront}. */
    public static final int FixedFront = 0x065d;

    /** The resource number for the ID {@code LEFT}. */
    public static final int LEFT = 0x065e;

    /** The resource number for the ID {@code META}. */
    public static final int META = 0x065f;

    /** The resource number for the ID {@code MatchLayout}. */
    public static final int MatchLayout = 0x0660;

    /** The resource number for the ID {@code NONE}. */
    public static final int NONE = 0x0661;

    /** The resource number for the ID {@code NORMAL}. */
    public static final int NORMAL = 0x0662;

    /** The resource number for the ID {@code RIGHT}. */
    public static final int RIGHT = 0x0663;

    /** The resource number for the ID {@code SELECT}. */
    public static final int SELECT = 0x0664;

    /** The resource number for the ID {@code SHIFT}. */
    public static final int SHIFT = 0x0665;

    /** The resource number for the ID {@code SYM}. */
    public static final int SYM = 0x0666;

    /** The resource number for the ID {@code Scale}. */
    public static final int Scale = 0x0667;

    /** The resource number for the ID {@code TOP}. */
    public static final int TOP = 0x0668;

    /** The resource number for the ID {@code TRIANGLE}. */
    public static final int TRIANGLE = 0x0669;

    /** The resource number for the ID {@code Translate}. */
    public static final int Translate = 0x066a;

    /** The resource number for the ID {@code accessibility_action_clickable_span}. */
    public static final int accessibility_action_clickable_span = 0x066b;

    /** The resource number for the ID {@code accessibility_custom_action_0}. */
    public static final int accessibility_custom_action_0 = 0x066c;

    /** The resource number for the ID {@code accessibility_custom_action_1}. */
    public static final int accessibility_custom_action_1 = 0x066d;

    /** The resource number for the ID {@code accessibility_custom_action_10}. */
    public static final int accessibility_custom_action_10 = 0x066e;

    /** The resource number for the ID {@code accessibility_custom_action_11}. */
    public static final int accessibility_custom_action_11 = 0x066f;

    /** The resource number for the ID {@code accessibility_custom_action_12}. */
    public static final int accessibility_custom_action_12 = 0x0670;

    /** The resource number for the ID {@code accessibility_custom_action_13}. */
    public static final int accessibility_custom_action_13 = 0x0671;

    /** The resource number for the ID {@code accessibility_custom_action_14}. */
    public static final int accessibility_custom_action_14 = 0x0672;

    /** The resource number for the ID {@code accessibility_custom_action_15}. */
    public static final int accessibility_custom_action_15 = 0x0673;

    /** The resource number for the ID {@code accessibility_custom_action_16}. */
    public static final int accessibility_custom_action_16 = 0x0674;

    /** The resource number for the ID {@code accessibility_custom_action_17}. */
    public static final int accessibility_custom_action_17 = 0x0675;

    /** The resource number for the ID {@code accessibility_custom_action_18}. */
    public static final int accessibility_custom_action_18 = 0x0676;

    /** The resource number for the ID {@code accessibility_custom_action_19}. */
    public static final int accessibility_custom_action_19 = 0x0677;

    /** The resource number for the ID {@code accessibility_custom_action_2}. */
    public static final int accessibility_custom_action_2 = 0x0678;

    /** The resource number for the ID {@code accessibility_custom_action_20}. */
    public static final int accessibility_custom_action_20 = 0x0679;

    /** The resource number for the ID {@code accessibility_custom_action_21}. */
    public static final int accessibility_custom_action_21 = 0x067a;

    /** The resource number for the ID {@code accessibility_custom_action_22}. */
    public static final int accessibility_custom_action_22 = 0x067b;

    /** The resource number for the ID {@code accessibility_custom_action_23}. */
    public static final int accessibility_custom_action_23 = 0x067c;

    /** The resource number for the ID {@code accessibility_custom_action_24}. */
    public static final int accessibility_custom_action_24 = 0x067d;

    /** The resource number for the ID {@code accessibility_custom_action_25}. */
    public static final int accessibility_custom_action_25 = 0x067e;

    /** The resource number for the ID {@code accessibility_custom_action_26}. */
    public static final int accessibility_custom_action_26 = 0x067f;

    /** The resource number for the ID {@code accessibility_custom_action_27}. */
    public static final int accessibility_custom_action_27 = 0x0680;

    /** The resource number for the ID {@code accessibility_custom_action_28}. */
    public static final int accessibility_custom_action_28 = 0x0681;

    /** The resource number for the ID {@code accessibility_custom_action_29}. */
    public static final int accessibility_custom_action_29 = 0x0682;

    /** The resource number for the ID {@code accessibility_custom_action_3}. */
    public static final int accessibility_custom_action_3 = 0x0683;

    /** The resource number for the ID {@code accessibility_custom_action_30}. */
    public static final int accessibility_custom_action_30 = 0x0684;

    /** The resource number for the ID {@code accessibility_custom_action_31}. */
    public static final int accessibility_custom_action_31 = 0x0685;

    /** The resource number for the ID {@code accessibility_custom_action_4}. */
    public static final int accessibility_custom_action_4 = 0x0686;

    /** The resource number for the ID {@code accessibility_custom_action_5}. */
    public static final int accessibility_custom_action_5 = 0x0687;

    /** The resource number for the ID {@code accessibility_custom_action_6}. */
    public static final int accessibility_custom_action_6 = 0x0688;

    /** The resource number for the ID {@code accessibility_custom_action_7}. */
    public static final int accessibility_custom_action_7 = 0x0689;

    /** The resource number for the ID {@code accessibility_custom_action_8}. */
    public static final int accessibility_custom_action_8 = 0x068a;

    /** The resource number for the ID {@code accessibility_custom_action_9}. */
    public static final int accessibility_custom_action_9 = 0x068b;

    /** The resource number for the ID {@code action0}. */
    public static final int action0 = 0x068c;

    /** The resource number for the ID {@code action_bar}. */
    public static final int action_bar = 0x068d;

    /** The resource number for the ID {@code action_bar_activity_content}. */
    public static final int action_bar_activity_content = 0x068e;

    /** The resource number for the ID {@code action_bar_container}. */
    public static final int action_bar_container = 0x068f;

    /** The resource number for the ID {@code action_bar_root}. */
    public static final int action_bar_root = 0x0690;

    /** The resource number for the ID {@code action_bar_spinner}. */
    public static final int action_bar_spinner = 0x0691;

    /** The resource number for the ID {@code action_bar_subtitle}. */
    public static final int action_bar_subtitle = 0x0692;

    /** The resource number for the ID {@code action_bar_title}. */
    public static final int action_bar_title = 0x0693;

    /** The resource number for the ID {@code action_container}. */
    public static final int action_container = 0x0694;

    /** The resource number for the ID {@code action_context_bar}. */
    public static final int action_context_bar = 0x0695;

    /** The resource number for the ID {@code action_divider}. */
    public static final int action_divider = 0x0696;

    /** The resource number for the ID {@code action_image}. */
    public static final int action_image = 0x0697;

    /** The resource number for the ID {@code action_menu_divider}. */
    public static final int action_menu_divider = 0x0698;

    /** The resource number for the ID {@code action_menu_presenter}. */
    public static final int action_menu_presenter = 0x0699;

    /** The resource number for the ID {@code action_mode_bar}. */
    public static final int action_mode_bar = 0x069a;

    /** The resource number for the ID {@code action_mode_bar_stub}. */
    public static final int action_mode_bar_stub = 0x069b;

    /** The resource number for the ID {@code action_mode_close_button}. */
    public static final int action_mode_close_button = 0x069c;

    /** The resource number for the ID {@code action_text}. */
    public static final int action_text = 0x069d;

    /** The resource number for the ID {@code actions}. */
    public static final int actions = 0x069e;

    /** The resource number for the ID {@code activity_chooser_view_content}. */
    public static final int activity_chooser_view_content = 0x069f;

    /** The resource number for the ID {@code add}. */
    public static final int add = 0x06a0;

    /** The resource number for the ID {@code addAddress}. */
    public static final int addAddress = 0x06a1;

    /** The resource number for the ID {@code addressAdd}. */
    public static final int addressAdd = 0x06a2;

    /** The resource number for the ID {@code album_cover}. */
    public static final int album_cover = 0x06a3;

    /** The resource number for the ID {@code album_media_count}. */
    public static final int album_media_count = 0x06a4;

    /** The resource number for the ID {@code album_name}. */
    public static final int album_name = 0x06a5;

    /** The resource number for the ID {@code alertTitle}. */
    public static final int alertTitle = 0x06a6;

    /** The resource number for the ID {@code all}. */
    public static final int all = 0x06a7;

    /** The resource number for the ID {@code always}. */
    public static final int always = 0x06a8;

    /** The resource number for the ID {@code async}. */
    public static final int async = 0x06a9;

    /** The resource number for the ID {@code auto}. */
    public static final int auto = 0x06aa;

    /** The resource number for the ID {@code back}. */
    public static final int back = 0x06ab;

    /** The resource number for the ID {@code banner}. */
    public static final int banner = 0x06ac;

    /** The resource number for the ID {@code banner_data_key}. */
    public static final int banner_data_key = 0x06ad;

    /** The resource number for the ID {@code banner_pos_key}. */
    public static final int banner_pos_key = 0x06ae;

    /** The resource number for the ID {@code beginning}. */
    public static final int beginning = 0x06af;

    /** The resource number for the ID {@code bkg}. */
    public static final int bkg = 0x06b0;

    /** The resource number for the ID {@code blocking}. */
    public static final int blocking = 0x06b1;

    /** The resource number for the ID {@code bottom}. */
    public static final int bottom = 0x06b2;

    /** The resource number for the ID {@code bottom_toolbar}. */
    public static final int bottom_toolbar = 0x06b3;

    /** The resource number for the ID {@code box_blur}. */
    public static final int box_blur = 0x06b4;

    /** The resource number for the ID {@code box_body}. */
    public static final int box_body = 0x06b5;

    /** The resource number for the ID {@code box_body_parent}. */
    public static final int box_body_parent = 0x06b6;

    /** The resource number for the ID {@code box_button}. */
    public static final int box_button = 0x06b7;

    /** The resource number for the ID {@code box_cancel}. */
    public static final int box_cancel = 0x06b8;

    /** The resource number for the ID {@code box_custom}. */
    public static final int box_custom = 0x06b9;

    /** The resource number for the ID {@code box_input}. */
    public static final int box_input = 0x06ba;

    /** The resource number for the ID {@code box_item}. */
    public static final int box_item = 0x06bb;

    /** The resource number for the ID {@code box_list}. */
    public static final int box_list = 0x06bc;

    /** The resource number for the ID {@code box_notic}. */
    public static final int box_notic = 0x06bd;

    /** The resource number for the ID {@code box_progress}. */
    public static final int box_progress = 0x06be;

    /** The resource number for the ID {@code box_root}. */
    public static final int box_root = 0x06bf;

    /** The resource number for the ID {@code box_scroller}. */
    public static final int box_scroller = 0x06c0;

    /** The resource number for the ID {@code box_share}. */
    public static final int box_share = 0x06c1;

    /** The resource number for the ID {@code box_tip}. */
    public static final int box_tip = 0x06c2;

    /** The resource number for the ID {@code box_title}. */
    public static final int box_title = 0x06c3;

    /** The resource number for the ID {@code box_zoom_activity}. */
    public static final int box_zoom_activity = 0x06c4;

    /** The resource number for the ID {@code btnCancel}. */
    public static final int btnCancel = 0x06c5;

    /** The resource number for the ID {@code btnRestartAudit}. */
    public static final int btnRestartAudit = 0x06c6;

    /** The resource number for the ID {@code btnSubmit}. */
    public static final int btnSubmit = 0x06c7;

    /** The resource number for the ID {@code btn_cancel}. */
    public static final int btn_cancel = 0x06c8;

    /** The resource number for the ID {@code btn_negative}. */
    public static final int btn_negative = 0x06c9;

    /** The resource number for the ID {@code btn_notic}. */
    public static final int btn_notic = 0x06ca;

    /** The resource number for the ID {@code btn_positive}. */
    public static final int btn_positive = 0x06cb;

    /** The resource number for the ID {@code btn_selectNegative}. */
    public static final int btn_selectNegative = 0x06cc;

    /** The resource number for the ID {@code btn_selectOther}. */
    public static final int btn_selectOther = 0x06cd;

    /** The resource number for the ID {@code btn_selectPositive}. */
    public static final int btn_selectPositive = 0x06ce;

    /** The resource number for the ID {@code buffer}. */
    public static final int buffer = 0x06cf;

    /** The resource number for the ID {@code buttonPanel}. */
    public static final int buttonPanel = 0x06d0;

    /** The resource number for the ID {@code button_apply}. */
    public static final int button_apply = 0x06d1;

    /** The resource number for the ID {@code button_back}. */
    public static final int button_back = 0x06d2;

    /** The resource number for the ID {@code button_preview}. */
    public static final int button_preview = 0x06d3;

    /** The resource number for the ID {@code cancel}. */
    public static final int cancel = 0x06d4;

    /** The resource number for the ID {@code cancel_action}. */
    public static final int cancel_action = 0x06d5;

    /** The resource number for the ID {@code cbAll}. */
    public static final int cbAll = 0x06d6;

    /** The resource number for the ID {@code cbBox}. */
    public static final int cbBox = 0x06d7;

    /** The resource number for the ID {@code center}. */
    public static final int center = 0x06d8;

    /** The resource number for the ID {@code centerCrop}. */
    public static final int centerCrop = 0x06d9;

    /** The resource number for the ID {@code centerInside}. */
    public static final int centerInside = 0x06da;

    /** The resource number for the ID {@code center_horizontal}. */
    public static final int center_horizontal = 0x06db;

    /** The resource number for the ID {@code center_vertical}. */
    public static final int center_vertical = 0x06dc;

    /** The resource number for the ID {@code chatting_get_location_pio_item_checkBox}. */
    public static final int chatting_get_location_pio_item_checkBox = 0x06dd;

    /** The resource number for the ID {@code chatting_get_location_pio_item_linearLayout2}. */
    public static final int chatting_get_location_pio_item_linearLayout2 = 0x06de;

    /** The resource number for the ID {@code chatting_get_location_pio_item_tv_message}. */
    public static final int chatting_get_location_pio_item_tv_message = 0x06df;

    /** The resource number for the ID {@code chatting_get_location_pio_item_tv_title}. */
    public static final int chatting_get_location_pio_item_tv_title = 0x06e0;

    /** The resource number for the ID {@code chatting_get_location_pio_item_view}. */
    public static final int chatting_get_location_pio_item_view = 0x06e1;

    /** The resource number for the ID {@code check_view}. */
    public static final int check_view = 0x06e2;

    /** The resource number for the ID {@code checkbox}. */
    public static final int checkbox = 0x06e3;

    /** The resource number for the ID {@code checked}. */
    public static final int checked = 0x06e4;

    /** The resource number for the ID {@code chronometer}. */
    public static final int chronometer = 0x06e5;

    /** The resource number for the ID {@code city}. */
    public static final int city = 0x06e6;

    /** The resource number for the ID {@code ck}. */
    public static final int ck = 0x06e7;

    /** The resource number for the ID {@code clBusiness}. */
    public static final int clBusiness = 0x06e8;

    /** The resource number for the ID {@code clCommon}. */
    public static final int clCommon = 0x06e9;

    /** The resource number for the ID {@code clGoods}. */
    public static final int clGoods = 0x06ea;

    /** The resource number for the ID {@code clGroupBuySecKill}. */
    public static final int clGroupBuySecKill = 0x06eb;

    /** The resource number for the ID {@code clScreen}. */
    public static final int clScreen = 0x06ec;

    /** The resource number for the ID {@code clSecondClassify}. */
    public static final int clSecondClassify = 0x06ed;

    /** The resource number for the ID {@code clip_horizontal}. */
    public static final int clip_horizontal = 0x06ee;

    /** The resource number for the ID {@code clip_vertical}. */
    public static final int clip_vertical = 0x06ef;

    /** The resource number for the ID {@code collapseActionView}. */
    public static final int collapseActionView = 0x06f0;

    /** The resource number for the ID {@code comment}. */
    public static final int comment = 0x06f1;

    /** The resource number for the ID {@code container}. */
    public static final int container = 0x06f2;

    /** The resource number for the ID {@code content}. */
    public static final int content = 0x06f3;

    /** The resource number for the ID {@code contentPanel}. */
    public static final int contentPanel = 0x06f4;

    /** The resource number for the ID {@code content_container}. */
    public static final int content_container = 0x06f5;

    /** The resource number for the ID {@code continues}. */
    public static final int continues = 0x06f6;

    /** The resource number for the ID {@code coordinator}. */
    public static final int coordinator = 0x06f7;

    /** The resource number for the ID {@code ctMan}. */
    public static final int ctMan = 0x06f8;

    /** The resource number for the ID {@code ctWoman}. */
    public static final int ctWoman = 0x06f9;

    /** The resource number for the ID {@code custom}. */
    public static final int custom = 0x06fa;

    /** The resource number for the ID {@code customPanel}. */
    public static final int customPanel = 0x06fb;

    /** The resource number for the ID {@code cvPic}. */
    public static final int cvPic = 0x06fc;

    /** The resource number for the ID {@code day}. */
    public static final int day = 0x06fd;

    /** The resource number for the ID {@code decor_content_parent}. */
    public static final int decor_content_parent = 0x06fe;

    /** The resource number for the ID {@code default_activity_button}. */
    public static final int default_activity_button = 0x06ff;

    /** The resource number for the ID {@code del}. */
    public static final int del = 0x0700;

    /** The resource number for the ID {@code design_bottom_sheet}. */
    public static final int design_bottom_sheet = 0x0701;

    /** The resource number for the ID {@code design_menu_item_action_area}. */
    public static final int design_menu_item_action_area = 0x0702;

    /** The resource number for the ID {@code design_menu_item_action_area_stub}. */
    public static final int design_menu_item_action_area_stub = 0x0703;

    /** The resource number for the ID {@code design_menu_item_text}. */
    public static final int design_menu_item_text = 0x0704;

    /** The resource number for the ID {@code design_navigation_view}. */
    public static final int design_navigation_view = 0x0705;

    /** The resource number for the ID {@code determinate}. */
    public static final int determinate = 0x0706;

    /** The resource number for the ID {@code dialog_button}. */
    public static final int dialog_button = 0x0707;

    /** The resource number for the ID {@code disableHome}. */
    public static final int disableHome = 0x0708;

    /** The resource number for the ID {@code edit}. */
    public static final int edit = 0x0709;

    /** The resource number for the ID {@code edit_query}. */
    public static final int edit_query = 0x070a;

    /** The resource number for the ID {@code empty_view}. */
    public static final int empty_view = 0x070b;

    /** The resource number for the ID {@code end}. */
    public static final int end = 0x070c;

    /** The resource number for the ID {@code end_padder}. */
    public static final int end_padder = 0x070d;

    /** The resource number for the ID {@code enterAlways}. */
    public static final int enterAlways = 0x070e;

    /** The resource number for the ID {@code enterAlwaysCollapsed}. */
    public static final int enterAlwaysCollapsed = 0x070f;

    /** The resource number for the ID {@code etEnterpriseName}. */
    public static final int etEnterpriseName = 0x0710;

    /** The resource number for the ID {@code etName}. */
    public static final int etName = 0x0711;

    /** The resource number for the ID {@code etPhone}. */
    public static final int etPhone = 0x0712;

    /** The resource number for the ID {@code etSearch}. */
    public static final int etSearch = 0x0713;

    /** The resource number for the ID {@code etShopInfo}. */
    public static final int etShopInfo = 0x0714;

    /** The resource number for the ID {@code etShopName}. */
    public static final int etShopName = 0x0715;

    /** The resource number for the ID {@code exitUntilCollapsed}. */
    public static final int exitUntilCollapsed = 0x0716;

    /** The resource number for the ID {@code expand_activities_button}. */
    public static final int expand_activities_button = 0x0717;

    /** The resource number for the ID {@code expanded_menu}. */
    public static final int expanded_menu = 0x0718;

    /** The resource number for the ID {@code fill}. */
    public static final int fill = 0x0719;

    /** The resource number for the ID {@code fill_horizontal}. */
    public static final int fill_horizontal = 0x071a;

    /** The resource number for the ID {@code fill_vertical}. */
    public static final int fill_vertical = 0x071b;

    /** The resource number for the ID {@code filled}. */
    public static final int filled = 0x071c;

    /** The resource number for the ID {@code fitBottomStart}. */
    public static final int fitBottomStart = 0x071d;

    /** The resource number for the ID {@code fitCenter}. */
    public static final int fitCenter = 0x071e;

    /** The resource number for the ID {@code fitEnd}. */
    public static final int fitEnd = 0x071f;

    /** The resource number for the ID {@code fitStart}. */
    public static final int fitStart = 0x0720;

    /** The resource number for the ID {@code fitXY}. */
    public static final int fitXY = 0x0721;

    /** The resource number for the ID {@code fixed}. */
    public static final int fixed = 0x0722;

    /** The resource number for the ID {@code focusCrop}. */
    public static final int focusCrop = 0x0723;

    /** The resource number for the ID {@code forever}. */
    public static final int forever = 0x0724;

    /** The resource number for the ID {@code ghost_view}. */
    public static final int ghost_view = 0x0725;

    /** The resource number for the ID {@code gif}. */
    public static final int gif = 0x0726;

    /** The resource number for the ID {@code glide_custom_view_target_tag}. */
    public static final int glide_custom_view_target_tag = 0x0727;

    /** The resource number for the ID {@code gone}. */
    public static final int gone = 0x0728;

    /** The resource number for the ID {@code groupAuditStatus}. */
    public static final int groupAuditStatus = 0x0729;

    /** The resource number for the ID {@code groupBuyDetail}. */
    public static final int groupBuyDetail = 0x072a;

    /** The resource number for the ID {@code groupCertification}. */
    public static final int groupCertification = 0x072b;

    /** The resource number for the ID {@code groupMoneyIntegral}. */
    public static final int groupMoneyIntegral = 0x072c;

    /** The resource number for the ID {@code groupPrice}. */
    public static final int groupPrice = 0x072d;

    /** The resource number for the ID {@code group_divider}. */
    public static final int group_divider = 0x072e;

    /** The resource number for the ID {@code gvSecurity}. */
    public static final int gvSecurity = 0x072f;

    /** The resource number for the ID {@code gvServiceClassify}. */
    public static final int gvServiceClassify = 0x0730;

    /** The resource number for the ID {@code hint}. */
    public static final int hint = 0x0731;

    /** The resource number for the ID {@code home}. */
    public static final int home = 0x0732;

    /** The resource number for the ID {@code homeAsUp}. */
    public static final int homeAsUp = 0x0733;

    /** The resource number for the ID {@code horizontal}. */
    public static final int horizontal = 0x0734;

    /** The resource number for the ID {@code hour}. */
    public static final int hour = 0x0735;

    /** The resource number for the ID {@code icon}. */
    public static final int icon = 0x0736;

    /** The resource number for the ID {@code icon_group}. */
    public static final int icon_group = 0x0737;

    /** The resource number for the ID {@code ifRoom}. */
    public static final int ifRoom = 0x0738;

    /** The resource number for the ID {@code image}. */
    public static final int image = 0x0739;

    /** The resource number for the ID {@code image_view}. */
    public static final int image_view = 0x073a;

    /** The resource number for the ID {@code img_icon}. */
    public static final int img_icon = 0x073b;

    /** The resource number for the ID {@code img_material_slide_bar}. */
    public static final int img_material_slide_bar = 0x073c;

    /** The resource number for the ID {@code img_split}. */
    public static final int img_split = 0x073d;

    /** The resource number for the ID {@code img_tab}. */
    public static final int img_tab = 0x073e;

    /** The resource number for the ID {@code img_zoom_activity}. */
    public static final int img_zoom_activity = 0x073f;

    /** The resource number for the ID {@code indeterminate}. */
    public static final int indeterminate = 0x0740;

    /** The resource number for the ID {@code info}. */
    public static final int info = 0x0741;

    /** The resource number for the ID {@code invisible}. */
    public static final int invisible = 0x0742;

    /** The resource number for the ID {@code isShip}. */
    public static final int isShip = 0x0743;

    /** The resource number for the ID {@code italic}. */
    public static final int italic = 0x0744;

    /** The resource number for the ID {@code item_add_label}. */
    public static final int item_add_label = 0x0745;

    /** The resource number for the ID {@code item_touch_helper_previous_elevation}. */
    public static final int item_touch_helper_previous_elevation = 0x0746;

    /** The resource number for the ID {@code ivAdvert}. */
    public static final int ivAdvert = 0x0747;

    /** The resource number for the ID {@code ivAuditBg}. */
    public static final int ivAuditBg = 0x0748;

    /** The resource number for the ID {@code ivBack}. */
    public static final int ivBack = 0x0749;

    /** The resource number for the ID {@code ivBusiness}. */
    public static final int ivBusiness = 0x074a;

    /** The resource number for the ID {@code ivChangeLayout}. */
    public static final int ivChangeLayout = 0x074b;

    /** The resource number for the ID {@code ivCheck}. */
    public static final int ivCheck = 0x074c;

    /** The resource number for the ID {@code ivClassify}. */
    public static final int ivClassify = 0x074d;

    /** The resource number for the ID {@code ivClear}. */
    public static final int ivClear = 0x074e;

    /** The resource number for the ID {@code ivCustomService}. */
    public static final int ivCustomService = 0x074f;

    /** The resource number for the ID {@code ivGoods}. */
    public static final int ivGoods = 0x0750;

    /** The resource number for the ID {@code ivGoodsPic}. */
    public static final int ivGoodsPic = 0x0751;

    /** The resource number for the ID {@code ivGroupOrSecKill}. */
    public static final int ivGroupOrSecKill = 0x0752;

    /** The resource number for the ID {@code ivIdDown}. */
    public static final int ivIdDown = 0x0753;

    /** The resource number for the ID {@code ivIdUp}. */
    public static final int ivIdUp = 0x0754;

    /** The resource number for the ID {@code ivIndividual}. */
    public static final int ivIndividual = 0x0755;

    /** The resource number for the ID {@code ivPic}. */
    public static final int ivPic = 0x0756;

    /** The resource number for the ID {@code ivPlus}. */
    public static final int ivPlus = 0x0757;

    /** The resource number for the ID {@code ivSearch}. */
    public static final int ivSearch = 0x0758;

    /** The resource number for the ID {@code ivShop}. */
    public static final int ivShop = 0x0759;

    /** The resource number for the ID {@code ivShopBg}. */
    public static final int ivShopBg = 0x075a;

    /** The resource number for the ID {@code ivShopPhoto}. */
    public static final int ivShopPhoto = 0x075b;

    /** The resource number for the ID {@code ivStatus}. */
    public static final int ivStatus = 0x075c;

    /** The resource number for the ID {@code ivTopBg}. */
    public static final int ivTopBg = 0x075d;

    /** The resource number for the ID {@code ivType}. */
    public static final int ivType = 0x075e;

    /** The resource number for the ID {@code iv_tab_icon}. */
    public static final int iv_tab_icon = 0x075f;

    /** The resource number for the ID {@code labeled}. */
    public static final int labeled = 0x0760;

    /** The resource number for the ID {@code largeLabel}. */
    public static final int largeLabel = 0x0761;

    /** The resource number for the ID {@code layout}. */
    public static final int layout = 0x0762;

    /** The resource number for the ID {@code leave}. */
    public static final int leave = 0x0763;

    /** The resource number for the ID {@code left}. */
    public static final int left = 0x0764;

    /** The resource number for the ID {@code left_close_tv}. */
    public static final int left_close_tv = 0x0765;

    /** The resource number for the ID {@code line1}. */
    public static final int line1 = 0x0766;

    /** The resource number for the ID {@code line3}. */
    public static final int line3 = 0x0767;

    /** The resource number for the ID {@code listMode}. */
    public static final int listMode = 0x0768;

    /** The resource number for the ID {@code list_item}. */
    public static final int list_item = 0x0769;

    /** The resource number for the ID {@code list_menu}. */
    public static final int list_menu = 0x076a;

    /** The resource number for the ID {@code ll2}. */
    public static final int ll2 = 0x076b;

    /** The resource number for the ID {@code llDiscountPrice}. */
    public static final int llDiscountPrice = 0x076c;

    /** The resource number for the ID {@code llDiscountPriceTwo}. */
    public static final int llDiscountPriceTwo = 0x076d;

    /** The resource number for the ID {@code llEnterprise}. */
    public static final int llEnterprise = 0x076e;

    /** The resource number for the ID {@code llGoodsManage}. */
    public static final int llGoodsManage = 0x076f;

    /** The resource number for the ID {@code llInfo}. */
    public static final int llInfo = 0x0770;

    /** The resource number for the ID {@code llIntegral}. */
    public static final int llIntegral = 0x0771;

    /** The resource number for the ID {@code llOptionBtn}. */
    public static final int llOptionBtn = 0x0772;

    /** The resource number for the ID {@code llOrderTime}. */
    public static final int llOrderTime = 0x0773;

    /** The resource number for the ID {@code llParent}. */
    public static final int llParent = 0x0774;

    /** The resource number for the ID {@code llPayMoney}. */
    public static final int llPayMoney = 0x0775;

    /** The resource number for the ID {@code llPlatformDiscount}. */
    public static final int llPlatformDiscount = 0x0776;

    /** The resource number for the ID {@code llPlusPrice}. */
    public static final int llPlusPrice = 0x0777;

    /** The resource number for the ID {@code llPrice}. */
    public static final int llPrice = 0x0778;

    /** The resource number for the ID {@code llTuangou}. */
    public static final int llTuangou = 0x0779;

    /** The resource number for the ID {@code ll_price}. */
    public static final int ll_price = 0x077a;

    /** The resource number for the ID {@code ll_tap}. */
    public static final int ll_tap = 0x077b;

    /** The resource number for the ID {@code look}. */
    public static final int look = 0x077c;

    /** The resource number for the ID {@code mCityDetailsEt}. */
    public static final int mCityDetailsEt = 0x077d;

    /** The resource number for the ID {@code mCityEt}. */
    public static final int mCityEt = 0x077e;

    /** The resource number for the ID {@code mLeft}. */
    public static final int mLeft = 0x077f;

    /** The resource number for the ID {@code mLeftImg}. */
    public static final int mLeftImg = 0x0780;

    /** The resource number for the ID {@code mNameEt}. */
    public static final int mNameEt = 0x0781;

    /** The resource number for the ID {@code mPhoneEt}. */
    public static final int mPhoneEt = 0x0782;

    /** The resource number for the ID {@code mRight}. */
    public static final int mRight = 0x0783;

    /** The resource number for the ID {@code mRightImg}. */
    public static final int mRightImg = 0x0784;

    /** The resource number for the ID {@code mSmartRefreshLayout}. */
    public static final int mSmartRefreshLayout = 0x0785;

    /** The resource number for the ID {@code mTitle}. */
    public static final int mTitle = 0x0786;

    /** The resource number for the ID {@code main_container}. */
    public static final int main_container = 0x0787;

    /** The resource number for the ID {@code mapView}. */
    public static final int mapView = 0x0788;

    /** The resource number for the ID {@code masked}. */
    public static final int masked = 0x0789;

    /** The resource number for the ID {@code media_actions}. */
    public static final int media_actions = 0x078a;

    /** The resource number for the ID {@code media_thumbnail}. */
    public static final int media_thumbnail = 0x078b;

    /** The resource number for the ID {@code message}. */
    public static final int message = 0x078c;

    /** The resource number for the ID {@code middle}. */
    public static final int middle = 0x078d;

    /** The resource number for the ID {@code min}. */
    public static final int min = 0x078e;

    /** The resource number for the ID {@code mini}. */
    public static final int mini = 0x078f;

    /** The resource number for the ID {@code month}. */
    public static final int month = 0x0790;

    /** The resource number for the ID {@code mtrl_child_content_container}. */
    public static final int mtrl_child_content_container = 0x0791;

    /** The resource number for the ID {@code mtrl_internal_children_alpha_tag}. */
    public static final int mtrl_internal_children_alpha_tag = 0x0792;

    /** The resource number for the ID {@code multiply}. */
    public static final int multiply = 0x0793;

    /** The resource number for the ID {@code name}. */
    public static final int name = 0x0794;

    /** The resource number for the ID {@code navigation_header_container}. */
    public static final int navigation_header_container = 0x0795;

    /** The resource number for the ID {@code nestedSView}. */
    public static final int nestedSView = 0x0796;

    /** The resource number for the ID {@code never}. */
    public static final int never = 0x0797;

    /** The resource number for the ID {@code none}. */
    public static final int none = 0x0798;

    /** The resource number for the ID {@code normal}. */
    public static final int normal = 0x0799;

    /** The resource number for the ID {@code notification_background}. */
    public static final int notification_background = 0x079a;

    /** The resource number for the ID {@code notification_main_column}. */
    public static final int notification_main_column = 0x079b;

    /** The resource number for the ID {@code notification_main_column_container}. */
    public static final int notification_main_column_container = 0x079c;

    /** The resource number for the ID {@code num}. */
    public static final int num = 0x079d;

    /** The resource number for the ID {@code off}. */
    public static final int off = 0x079e;

    /** The resource number for the ID {@code on}. */
    public static final int on = 0x079f;

    /** The resource number for the ID {@code options1}. */
    public static final int options1 = 0x07a0;

    /** The resource number for the ID {@code options2}. */
    public static final int options2 = 0x07a1;

    /** The resource number for the ID {@code options3}. */
    public static final int options3 = 0x07a2;

    /** The resource number for the ID {@code optionspicker}. */
    public static final int optionspicker = 0x07a3;

    /** The resource number for the ID {@code original}. */
    public static final int original = 0x07a4;

    /** The resource number for the ID {@code originalLayout}. */
    public static final int originalLayout = 0x07a5;

    /** The resource number for the ID {@code outline}. */
    public static final int outline = 0x07a6;

    /** The resource number for the ID {@code outmost_container}. */
    public static final int outmost_container = 0x07a7;

    /** The resource number for the ID {@code packed}. */
    public static final int packed = 0x07a8;

    /** The resource number for the ID {@code pager}. */
    public static final int pager = 0x07a9;

    /** The resource number for the ID {@code parallax}. */
    public static final int parallax = 0x07aa;

    /** The resource number for the ID {@code parent}. */
    public static final int parent = 0x07ab;

    /** The resource number for the ID {@code parentPanel}. */
    public static final int parentPanel = 0x07ac;

    /** The resource number for the ID {@code parent_matrix}. */
    public static final int parent_matrix = 0x07ad;

    /** The resource number for the ID {@code pay}. */
    public static final int pay = 0x07ae;

    /** The resource number for the ID {@code percent}. */
    public static final int percent = 0x07af;

    /** The resource number for the ID {@code pic}. */
    public static final int pic = 0x07b0;

    /** The resource number for the ID {@code pin}. */
    public static final int pin = 0x07b1;

    /** The resource number for the ID {@code popNum}. */
    public static final int popNum = 0x07b2;

    /** The resource number for the ID {@code popPrice1}. */
    public static final int popPrice1 = 0x07b3;

    /** The resource number for the ID {@code popPrice2}. */
    public static final int popPrice2 = 0x07b4;

    /** The resource number for the ID {@code price1}. */
    public static final int price1 = 0x07b5;

    /** The resource number for the ID {@code price2}. */
    public static final int price2 = 0x07b6;

    /** The resource number for the ID {@code priceList1}. */
    public static final int priceList1 = 0x07b7;

    /** The resource number for the ID {@code priceList2}. */
    public static final int priceList2 = 0x07b8;

    /** The resource number for the ID {@code progress}. */
    public static final int progress = 0x07b9;

    /** The resource number for the ID {@code progress_circular}. */
    public static final int progress_circular = 0x07ba;

    /** The resource number for the ID {@code progress_horizontal}. */
    public static final int progress_horizontal = 0x07bb;

    /** The resource number for the ID {@code query}. */
    public static final int query = 0x07bc;

    /** The resource number for the ID {@code rIdUp}. */
    public static final int rIdUp = 0x07bd;

    /** The resource number for the ID {@code radio}. */
    public static final int radio = 0x07be;

    /** The resource number for the ID {@code ratingBar}. */
    public static final int ratingBar = 0x07bf;

    /** The resource number for the ID {@code recyclerView}. */
    public static final int recyclerView = 0x07c0;

    /** The resource number for the ID {@code recyclerview}. */
    public static final int recyclerview = 0x07c1;

    /** The resource number for the ID {@code right}. */
    public static final int right = 0x07c2;

    /** The resource number for the ID {@code right_icon}. */
    public static final int right_icon = 0x07c3;

    /** The resource number for the ID {@code right_side}. */
    public static final int right_side = 0x07c4;

    /** The resource number for the ID {@code right_sure_tv}. */
    public static final int right_sure_tv = 0x07c5;

    /** The resource number for the ID {@code rlAddAddress}. */
    public static final int rlAddAddress = 0x07c6;

    /** The resource number for the ID {@code rlAddress}. */
    public static final int rlAddress = 0x07c7;

    /** The resource number for the ID {@code rlBusiness}. */
    public static final int rlBusiness = 0x07c8;

    /** The resource number for the ID {@code rlIdDown}. */
    public static final int rlIdDown = 0x07c9;

    /** The resource number for the ID {@code rlPlus}. */
    public static final int rlPlus = 0x07ca;

    /** The resource number for the ID {@code rlReduce}. */
    public static final int rlReduce = 0x07cb;

    /** The resource number for the ID {@code rtv_msg_tip}. */
    public static final int rtv_msg_tip = 0x07cc;

    /** The resource number for the ID {@code rv}. */
    public static final int rv = 0x07cd;

    /** The resource number for the ID {@code rvAddress}. */
    public static final int rvAddress = 0x07ce;

    /** The resource number for the ID {@code rvAttribute}. */
    public static final int rvAttribute = 0x07cf;

    /** The resource number for the ID {@code rvBusiness}. */
    public static final int rvBusiness = 0x07d0;

    /** The resource number for the ID {@code rvBusinessGoods}. */
    public static final int rvBusinessGoods = 0x07d1;

    /** The resource number for the ID {@code rvBuyCar}. */
    public static final int rvBuyCar = 0x07d2;

    /** The resource number for the ID {@code rvBuyCarChildren}. */
    public static final int rvBuyCarChildren = 0x07d3;

    /** The resource number for the ID {@code rvClassify}. */
    public static final int rvClassify = 0x07d4;

    /** The resource number for the ID {@code rvGoods}. */
    public static final int rvGoods = 0x07d5;

    /** The resource number for the ID {@code rvGoodsList}. */
    public static final int rvGoodsList = 0x07d6;

    /** The resource number for the ID {@code rvScreen}. */
    public static final int rvScreen = 0x07d7;

    /** The resource number for the ID {@code rvSecondClassify}. */
    public static final int rvSecondClassify = 0x07d8;

    /** The resource number for the ID {@code rv_topbar}. */
    public static final int rv_topbar = 0x07d9;

    /** The resource number for the ID {@code save_image_matrix}. */
    public static final int save_image_matrix = 0x07da;

    /** The resource number for the ID {@code save_non_transition_alpha}. */
    public static final int save_non_transition_alpha = 0x07db;

    /** The resource number for the ID {@code save_scale_type}. */
    public static final int save_scale_type = 0x07dc;

    /** The resource number for the ID {@code screen}. */
    public static final int screen = 0x07dd;

    /** The resource number for the ID {@code scroll}. */
    public static final int scroll = 0x07de;

    /** The resource number for the ID {@code scrollIndicatorDown}. */
    public static final int scrollIndicatorDown = 0x07df;

    /** The resource number for the ID {@code scrollIndicatorUp}. */
    public static final int scrollIndicatorUp = 0x07e0;

    /** The resource number for the ID {@code scrollView}. */
    public static final int scrollView = 0x07e1;

    /** The resource number for the ID {@code scrollable}. */
    public static final int scrollable = 0x07e2;

    /** The resource number for the ID {@code search_badge}. */
    public static final int search_badge = 0x07e3;

    /** The resource number for the ID {@code search_bar}. */
    public static final int search_bar = 0x07e4;

    /** The resource number for the ID {@code search_button}. */
    public static final int search_button = 0x07e5;

    /** The resource number for the ID {@code search_close_btn}. */
    public static final int search_close_btn = 0x07e6;

    /** The resource number for the ID {@code search_edit_frame}. */
    public static final int search_edit_frame = 0x07e7;

    /** The resource number for the ID {@code search_go_btn}. */
    public static final int search_go_btn = 0x07e8;

    /** The resource number for the ID {@code search_mag_icon}. */
    public static final int search_mag_icon = 0x07e9;

    /** The resource number for the ID {@code search_plate}. */
    public static final int search_plate = 0x07ea;

    /** The resource number for the ID {@code search_src_text}. */
    public static final int search_src_text = 0x07eb;

    /** The resource number for the ID {@code search_voice_btn}. */
    public static final int search_voice_btn = 0x07ec;

    /** The resource number for the ID {@code second}. */
    public static final int second = 0x07ed;

    /** The resource number for the ID {@code see}. */
    public static final int see = 0x07ee;

    /** The resource number for the ID {@code select_dialog_listview}. */
    public static final int select_dialog_listview = 0x07ef;

    /** The resource number for the ID {@code selected}. */
    public static final int selected = 0x07f0;

    /** The resource number for the ID {@code selected_album}. */
    public static final int selected_album = 0x07f1;

    /** The resource number for the ID {@code shopName}. */
    public static final int shopName = 0x07f2;

    /** The resource number for the ID {@code shortcut}. */
    public static final int shortcut = 0x07f3;

    /** The resource number for the ID {@code showCustom}. */
    public static final int showCustom = 0x07f4;

    /** The resource number for the ID {@code showHome}. */
    public static final int showHome = 0x07f5;

    /** The resource number for the ID {@code showTitle}. */
    public static final int showTitle = 0x07f6;

    /** The resource number for the ID {@code size}. */
    public static final int size = 0x07f7;

    /** The resource number for the ID {@code smallLabel}. */
    public static final int smallLabel = 0x07f8;

    /** The resource number for the ID {@code smartRefresh}. */
    public static final int smartRefresh = 0x07f9;

    /** The resource number for the ID {@code snackbar_action}. */
    public static final int snackbar_action = 0x07fa;

    /** The resource number for the ID {@code snackbar_text}. */
    public static final int snackbar_text = 0x07fb;

    /** The resource number for the ID {@code snap}. */
    public static final int snap = 0x07fc;

    /** The resource number for the ID {@code spacer}. */
    public static final int spacer = 0x07fd;

    /** The resource number for the ID {@code split_action_bar}. */
    public static final int split_action_bar = 0x07fe;

    /** The resource number for the ID {@code split_horizontal}. */
    public static final int split_horizontal = 0x07ff;

    /** The resource number for the ID {@code split_vertical1}. */
    public static final int split_vertical1 = 0x0800;

    /** The resource number for the ID {@code split_vertical2}. */
    public static final int split_vertical2 = 0x0801;

    /** The resource number for the ID {@code spread}. */
    public static final int spread = 0x0802;

    /** The resource number for the ID {@code spread_inside}. */
    public static final int spread_inside = 0x0803;

    /** The resource number for the ID {@code src_atop}. */
    public static final int src_atop = 0x0804;

    /** The resource number for the ID {@code src_in}. */
    public static final int src_in = 0x0805;

    /** The resource number for the ID {@code src_over}. */
    public static final int src_over = 0x0806;

    /** The resource number for the ID {@code srl_classics_arrow}. */
    public static final int srl_classics_arrow = 0x0807;

    /** The resource number for the ID {@code srl_classics_center}. */
    public static final int srl_classics_center = 0x0808;

    /** The resource number for the ID {@code srl_classics_progress}. */
    public static final int srl_classics_progress = 0x0809;

    /** The resource number for the ID {@code srl_classics_title}. */
    public static final int srl_classics_title = 0x080a;

    /** The resource number for the ID {@code srl_classics_update}. */
    public static final int srl_classics_update = 0x080b;

    /** The resource number for the ID {@code srl_tag}. */
    public static final int srl_tag = 0x080c;

    /** The resource number for the ID {@code start}. */
    public static final int start = 0x080d;

    /** The resource number for the ID {@code status}. */
    public static final int status = 0x080e;

    /** The resource number for the ID {@code status_bar_latest_event_content}. */
    public static final int status_bar_latest_event_content = 0x080f;

    /** The resource number for the ID {@code statusbarutil_fake_status_bar_view}. */
    public static final int statusbarutil_fake_status_bar_view = 0x0810;

    /** The resource number for the ID {@code statusbarutil_translucent_view}. */
    public static final int statusbarutil_translucent_view = 0x0811;

    /** The resource number for the ID {@code stretch}. */
    public static final int stretch = 0x0812;

    /** The resource number for the ID {@code submenuarrow}. */
    public static final int submenuarrow = 0x0813;

    /** The resource number for the ID {@code submit}. */
    public static final int submit = 0x0814;

    /** The resource number for the ID {@code submit_area}. */
    public static final int submit_area = 0x0815;

    /** The resource number for the ID {@code sure}. */
    public static final int sure = 0x0816;

    /** The resource number for the ID {@code swipeRefreshView}. */
    public static final int swipeRefreshView = 0x0817;

    /** The resource number for the ID {@code tabMode}. */
    public static final int tabMode = 0x0818;

    /** The resource number for the ID {@code tableLayout}. */
    public static final int tableLayout = 0x0819;

    /** The resource number for the ID {@code tag_accessibility_actions}. */
    public static final int tag_accessibility_actions = 0x081a;

    /** The resource number for the ID {@code tag_accessibility_clickable_spans}. */
    public static final int tag_accessibility_clickable_spans = 0x081b;

    /** The resource number for the ID {@code tag_accessibility_heading}. */
    public static final int tag_accessibility_heading = 0x081c;

    /** The resource number for the ID {@code tag_accessibility_pane_title}. */
    public static final int tag_accessibility_pane_title = 0x081d;

    /** The resource number for the ID {@code tag_screen_reader_focusable}. */
    public static final int tag_screen_reader_focusable = 0x081e;

    /** The resource number for the ID {@code tag_transition_group}. */
    public static final int tag_transition_group = 0x081f;

    /** The resource number for the ID {@code tag_unhandled_key_event_manager}. */
    public static final int tag_unhandled_key_event_manager = 0x0820;

    /** The resource number for the ID {@code tag_unhandled_key_listeners}. */
    public static final int tag_unhandled_key_listeners = 0x0821;

    /** The resource number for the ID {@code text}. */
    public static final int text = 0x0822;

    /** The resource number for the ID {@code text2}. */
    public static final int text2 = 0x0823;

    /** The resource number for the ID {@code textSpacerNoButtons}. */
    public static final int textSpacerNoButtons = 0x0824;

    /** The resource number for the ID {@code textSpacerNoTitle}. */
    public static final int textSpacerNoTitle = 0x0825;

    /** The resource number for the ID {@code text_input_password_toggle}. */
    public static final int text_input_password_toggle = 0x0826;

    /** The resource number for the ID {@code textinput_counter}. */
    public static final int textinput_counter = 0x0827;

    /** The resource number for the ID {@code textinput_error}. */
    public static final int textinput_error = 0x0828;

    /** The resource number for the ID {@code textinput_helper_text}. */
    public static final int textinput_helper_text = 0x0829;

    /** The resource number for the ID {@code tfSpec3}. */
    public static final int tfSpec3 = 0x082a;

    /** The resource number for the ID {@code tflColor}. */
    public static final int tflColor = 0x082b;

    /** The resource number for the ID {@code tflSize}. */
    public static final int tflSize = 0x082c;

    /** The resource number for the ID {@code time}. */
    public static final int time = 0x082d;

    /** The resource number for the ID {@code timepicker}. */
    public static final int timepicker = 0x082e;

    /** The resource number for the ID {@code title}. */
    public static final int title = 0x082f;

    /** The resource number for the ID {@code titleDividerNoCustom}. */
    public static final int titleDividerNoCustom = 0x0830;

    /** The resource number for the ID {@code title_split_line}. */
    public static final int title_split_line = 0x0831;

    /** The resource number for the ID {@code title_template}. */
    public static final int title_template = 0x0832;

    /** The resource number for the ID {@code toolbar}. */
    public static final int toolbar = 0x0833;

    /** The resource number for the ID {@code top}. */
    public static final int top = 0x0834;

    /** The resource number for the ID {@code topPanel}. */
    public static final int topPanel = 0x0835;

    /** The resource number for the ID {@code top_toolbar}. */
    public static final int top_toolbar = 0x0836;

    /** The resource number for the ID {@code totalPrice1}. */
    public static final int totalPrice1 = 0x0837;

    /** The resource number for the ID {@code totalPrice2}. */
    public static final int totalPrice2 = 0x0838;

    /** The resource number for the ID {@code touch_outside}. */
    public static final int touch_outside = 0x0839;

    /** The resource number for the ID {@code transition_current_scene}. */
    public static final int transition_current_scene = 0x083a;

    /** The resource number for the ID {@code transition_layout_save}. */
    public static final int transition_layout_save = 0x083b;

    /** The resource number for the ID {@code transition_position}. */
    public static final int transition_position = 0x083c;

    /** The resource number for the ID {@code transition_scene_layoutid_cache}. */
    public static final int transition_scene_layoutid_cache = 0x083d;

    /** The resource number for the ID {@code transition_transform}. */
    public static final int transition_transform = 0x083e;

    /** The resource number for the ID {@code tv11}. */
    public static final int tv11 = 0x083f;

    /** The resource number for the ID {@code tv22}. */
    public static final int tv22 = 0x0840;

    /** The resource number for the ID {@code tvAdd}. */
    public static final int tvAdd = 0x0841;

    /** The resource number for the ID {@code tvAddBuyCar}. */
    public static final int tvAddBuyCar = 0x0842;

    /** The resource number for the ID {@code tvAddress}. */
    public static final int tvAddress = 0x0843;

    /** The resource number for the ID {@code tvAliPay}. */
    public static final int tvAliPay = 0x0844;

    /** The resource number for the ID {@code tvAlreadyJoinGroup}. */
    public static final int tvAlreadyJoinGroup = 0x0845;

    /** The resource number for the ID {@code tvApplyRefund}. */
    public static final int tvApplyRefund = 0x0846;

    /** The resource number for the ID {@code tvAuditHint}. */
    public static final int tvAuditHint = 0x0847;

    /** The resource number for the ID {@code tvBusiness}. */
    public static final int tvBusiness = 0x0848;

    /** The resource number for the ID {@code tvBusiness2}. */
    public static final int tvBusiness2 = 0x0849;

    /** The resource number for the ID {@code tvBusiness22}. */
    public static final int tvBusiness22 = 0x084a;

    /** The resource number for the ID {@code tvBusiness33}. */
    public static final int tvBusiness33 = 0x084b;

    /** The resource number for the ID {@code tvBusiness44}. */
    public static final int tvBusiness44 = 0x084c;

    /** The resource number for the ID {@code tvBusiness55}. */
    public static final int tvBusiness55 = 0x084d;

    /** The resource number for the ID {@code tvChooseBirthday}. */
    public static final int tvChooseBirthday = 0x084e;

    /** The resource number for the ID {@code tvCityRun}. */
    public static final int tvCityRun = 0x084f;

    /** The resource number for the ID {@code tvClassify}. */
    public static final int tvClassify = 0x0850;

    /** The resource number for the ID {@code tvCount}. */
    public static final int tvCount = 0x0851;

    /** The resource number for the ID {@code tvCustomService}. */
    public static final int tvCustomService = 0x0852;

    /** The resource number for the ID {@code tvDiscount}. */
    public static final int tvDiscount = 0x0853;

    /** The resource number for the ID {@code tvDiscountPrice}. */
    public static final int tvDiscountPrice = 0x0854;

    /** The resource number for the ID {@code tvDistance}. */
    public static final int tvDistance = 0x0855;

    /** The resource number for the ID {@code tvEdit}. */
    public static final int tvEdit = 0x0856;

    /** The resource number for the ID {@code tvEndTime}. */
    public static final int tvEndTime = 0x0857;

    /** The resource number for the ID {@code tvFinish}. */
    public static final int tvFinish = 0x0858;

    /** The resource number for the ID {@code tvGoShop}. */
    public static final int tvGoShop = 0x0859;

    /** The resource number for the ID {@code tvGoodsName}. */
    public static final int tvGoodsName = 0x085a;

    /** The resource number for the ID {@code tvGroupBuying}. */
    public static final int tvGroupBuying = 0x085b;

    /** The resource number for the ID {@code tvGroupCount}. */
    public static final int tvGroupCount = 0x085c;

    /** The resource number for the ID {@code tvGroupSeckillPrice}. */
    public static final int tvGroupSeckillPrice = 0x085d;

    /** The resource number for the ID {@code tvGroupSeckillPriceTwo}. */
    public static final int tvGroupSeckillPriceTwo = 0x085e;

    /** The resource number for the ID {@code tvHighPraise}. */
    public static final int tvHighPraise = 0x085f;

    /** The resource number for the ID {@code tvHint}. */
    public static final int tvHint = 0x0860;
    /**
     * Constants for id names. Unlike drawable, this class mixes camelCase names such as
     * tvHintBusiness with underscore names such as tv_tab_title. Both forms sort together in one
     * sequence and take consecutive values.
     */
        /**
         * Values in this class run without gaps from 2145 here to 2250 at year, which makes 106
         * names. They ascend in the same order as the names. No two names share a number, so a
         * switch over these constants never has duplicate case labels. Giving two names the same
         * value would make such a switch fail to compile.
         */
        public static final int tvHintBusiness = 2145;
        public static final int tvHintIndividual = 2146;
        public static final int tvHour = 2147;
        public static final int tvHourPoint = 2148;
        public static final int tvIndividual = 2149;
        public static final int tvIntegral = 2150;
        public static final int tvIntegralMall = 2151;
        public static final int tvIntegralTwo = 2152;
        public static final int tvIntegralType = 2153;
        public static final int tvIsSupportWashCar = 2154;
        public static final int tvLabel = 2155;
        public static final int tvMember = 2156;
        public static final int tvMin = 2157;
        public static final int tvMinPoint = 2158;
        public static final int tvMoney = 2159;
        public static final int tvMoneyType = 2160;
        public static final int tvNameAndPhone = 2161;
        public static final int tvNavigation = 2162;
        public static final int tvNext = 2163;
        public static final int tvNowBuy = 2164;
        public static final int tvNum = 2165;
        public static final int tvOldPrice = 2166;
        public static final int tvOldPriceTwo = 2167;
        public static final int tvOnline = 2168;
        public static final int tvOption = 2169;
        public static final int tvPayCount = 2170;
        public static final int tvPayIntegral = 2171;
        public static final int tvPleaseChooseType = 2172;
        public static final int tvPlusPrice = 2173;
        public static final int tvPlusPriceDialog = 2174;
        public static final int tvPrice = 2175;
        public static final int tvRewardIntegral = 2176;
        public static final int tvRewardPlus = 2177;
        public static final int tvSales = 2178;
        public static final int tvScore = 2179;
        public static final int tvScreen = 2180;
        public static final int tvSearch = 2181;
        public static final int tvSec = 2182;
        public static final int tvSeckill = 2183;
        public static final int tvSecurity = 2184;
        public static final int tvShop = 2185;
        public static final int tvShopAddress = 2186;
        public static final int tvShopDetailAdd = 2187;
        public static final int tvShopInfo = 2188;
        public static final int tvShopInfoLeft = 2189;
        public static final int tvShopName = 2190;
        public static final int tvShopPhoto = 2191;
        public static final int tvShopPhotoHint = 2192;
        public static final int tvShopPhotoLeft = 2193;
        public static final int tvShopType = 2194;
        public static final int tvSold = 2195;
        public static final int tvStatus = 2196;
        public static final int tvSub = 2197;
        public static final int tvSubmit = 2198;
        public static final int tvTitle = 2199;
        public static final int tvTotal = 2200;
        public static final int tvTotalPayTwo = 2201;
        public static final int tvType = 2202;
        public static final int tvUnit = 2203;
        public static final int tvWeChatPay = 2204;
        public static final int tvWom = 2205;
        /**
         * Names are ordered by plain character code, not case-insensitively. Uppercase W sorts
         * before underscore, and underscore sorts before lowercase x. That is why tvWom (2205)
         * comes before tv_tab_title (2206), which comes before txt_dialog_tip (2207). A name
         * inserted mid-sequence needs the numbers after it moved up by one, or the ascending,
         * gap-free run breaks.
         */
        public static final int tv_tab_title = 2206;
        public static final int txt_dialog_tip = 2207;
        public static final int txt_dialog_title = 2208;
        public static final int txt_info = 2209;
        public static final int txt_input = 2210;
        public static final int txt_label = 2211;
        public static final int txt_message = 2212;
        public static final int txt_title = 2213;
        public static final int type = 2214;
        public static final int type1 = 2215;
        public static final int type2 = 2216;
        public static final int type3 = 2217;
        public static final int unchecked = 2218;
        public static final int uniform = 2219;
        public static final int unlabeled = 2220;
        public static final int up = 2221;
        public static final int useLogo = 2222;
        public static final int vertical = 2223;
        public static final int video = 2224;
        public static final int video_duration = 2225;
        public static final int video_play_button = 2226;
        public static final int viewBottom = 2227;
        public static final int viewBusiness = 2228;
        public static final int viewCountBg = 2229;
        public static final int viewGoodsBg = 2230;
        public static final int viewIndividual = 2231;
        public static final int viewLine = 2232;
        public static final int viewLineAli = 2233;
        public static final int viewLineFour = 2234;
        public static final int viewLineOne = 2235;
        public static final int viewLineOnline = 2236;
        public static final int viewLinePrice = 2237;
        public static final int viewLineThree = 2238;
        public static final int viewLineTwo = 2239;
        public static final int viewTabBg = 2240;
        public static final int viewToolbar = 2241;
        public static final int viewTopBg = 2242;
        public static final int view_offset_helper = 2243;
        public static final int visible = 2244;
        public static final int vp = 2245;
        public static final int wb = 2246;
        public static final int withText = 2247;
        public static final int wrap = 2248;
        public static final int wrap_content = 2249;
        /**
         * year closes the id run at 2250. A name that sorts after it would take 2251 to keep the
         * run free of gaps.
         */
        public static final int year = 2250;
        /**
         * The ids of GetLocationActivity. The run above ends at 2250 and the integer group follows
         * it, so these take the numbers after the highest value in this file (4217), in name order.
         */
        public static final int et_search = 4218;
        public static final int id_get_location_true = 4219;
        public static final int iv_back = 4220;
        public static final int iv_clear = 4221;
        public static final int map_view = 4222;
        public static final int rv_address = 4223;
    }

/**
 * Every field in this class is a static final int with a literal initializer, so each one is a
 * compile-time constant. The Java compiler copies the number into each class that reads it instead
 * of loading it from here. A changed value reaches already compiled callers only after they are
 * rebuilt. The constant form is also what allows these fields as annotation element values and
 * switch case labels.
 */
    /**
     * Constants for drawable names, all lowercase with underscores. Each number appears once in
     * this class.
     */
    public static final class drawable {
        /**
         * Drawable values start at 1372 here and end at 1621 on tooltip_frame_light, which makes
         * 250 names with one value each. Values ascend with the alphabetical order of the names.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 1372;
        public static final int abc_action_bar_item_background_material = 1373;
        public static final int abc_btn_borderless_material = 1374;
        public static final int abc_btn_check_material = 1375;
        public static final int abc_btn_check_material_anim = 1376;
        public static final int abc_btn_check_to_on_mtrl_000 = 1377;
        public static final int abc_btn_check_to_on_mtrl_015 = 1378;
        public static final int abc_btn_colored_material = 1379;
        public static final int abc_btn_default_mtrl_shape = 1380;
        public static final int abc_btn_radio_material = 1381;
        public static final int abc_btn_radio_material_anim = 1382;
        public static final int abc_btn_radio_to_on_mtrl_000 = 1383;
        public static final int abc_btn_radio_to_on_mtrl_015 = 1384;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 1385;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 1386;
        public static final int abc_cab_background_internal_bg = 1387;
        public static final int abc_cab_background_top_material = 1388;
        public static final int abc_cab_background_top_mtrl_alpha = 1389;
        public static final int abc_control_background_material = 1390;
        public static final int abc_dialog_material_background = 1391;
        public static final int abc_edit_text_material = 1392;
        public static final int abc_ic_ab_back_material = 1393;
        public static final int abc_ic_arrow_drop_right_black_24dp = 1394;
        public static final int abc_ic_clear_material = 1395;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 1396;
        public static final int abc_ic_go_search_api_material = 1397;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 1398;
        public static final int abc_ic_menu_cut_mtrl_alpha = 1399;
        public static final int abc_ic_menu_overflow_material = 1400;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 1401;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 1402;
        public static final int abc_ic_menu_share_mtrl_alpha = 1403;
        public static final int abc_ic_search_api_material = 1404;
        public static final int abc_ic_star_black_16dp = 1405;
        public static final int abc_ic_star_black_36dp = 1406;
        public static final int abc_ic_star_black_48dp = 1407;
        public static final int abc_ic_star_half_black_16dp = 1408;
        public static final int abc_ic_star_half_black_36dp = 1409;
        public static final int abc_ic_star_half_black_48dp = 1410;
        public static final int abc_ic_voice_search_api_material = 1411;
        public static final int abc_item_background_holo_dark = 1412;
        public static final int abc_item_background_holo_light = 1413;
        public static final int abc_list_divider_material = 1414;
        public static final int abc_list_divider_mtrl_alpha = 1415;
        public static final int abc_list_focused_holo = 1416;
        public static final int abc_list_longpressed_holo = 1417;
        public static final int abc_list_pressed_holo_dark = 1418;
        public static final int abc_list_pressed_holo_light = 1419;
        public static final int abc_list_selector_background_transition_holo_dark = 1420;
        public static final int abc_list_selector_background_transition_holo_light = 1421;
        public static final int abc_list_selector_disabled_holo_dark = 1422;
        public static final int abc_list_selector_disabled_holo_light = 1423;
        public static final int abc_list_selector_holo_dark = 1424;
        public static final int abc_list_selector_holo_light = 1425;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 1426;
        public static final int abc_popup_background_mtrl_mult = 1427;
        public static final int abc_ratingbar_indicator_material = 1428;
        public static final int abc_ratingbar_material = 1429;
        public static final int abc_ratingbar_small_material = 1430;
        public static final int abc_scrubber_control_off_mtrl_alpha = 1431;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 1432;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 1433;
        public static final int abc_scrubber_primary_mtrl_alpha = 1434;
        public static final int abc_scrubber_track_mtrl_alpha = 1435;
        public static final int abc_seekbar_thumb_material = 1436;
        public static final int abc_seekbar_tick_mark_material = 1437;
        public static final int abc_seekbar_track_material = 1438;
        public static final int abc_spinner_mtrl_am_alpha = 1439;
        public static final int abc_spinner_textfield_background_material = 1440;
        public static final int abc_switch_thumb_material = 1441;
        public static final int abc_switch_track_mtrl_alpha = 1442;
        public static final int abc_tab_indicator_material = 1443;
        public static final int abc_tab_indicator_mtrl_alpha = 1444;
        public static final int abc_text_cursor_material = 1445;
        public static final int abc_text_select_handle_left_mtrl_dark = 1446;
        public static final int abc_text_select_handle_left_mtrl_light = 1447;
        public static final int abc_text_select_handle_middle_mtrl_dark = 1448;
        public static final int abc_text_select_handle_middle_mtrl_light = 1449;
        public static final int abc_text_select_handle_right_mtrl_dark = 1450;
        public static final int abc_text_select_handle_right_mtrl_light = 1451;
        public static final int abc_textfield_activated_mtrl_alpha = 1452;
        public static final int abc_textfield_default_mtrl_alpha = 1453;
        public static final int abc_textfield_search_activated_mtrl_alpha = 1454;
        public static final int abc_textfield_search_default_mtrl_alpha = 1455;
        public static final int abc_textfield_search_material = 1456;
        public static final int abc_vector_test = 1457;
        /**
         * The ordering runs over whole names, not prefix groups. The abc_ names end at 1457 only
         * because abc_vector_test sorts before address_details_check, since b comes before d in
         * the second character.
         */
        public static final int address_details_check = 1458;
        public static final int avd_hide_password = 1459;
        public static final int avd_hide_password_1 = 1460;
        public static final int avd_hide_password_2 = 1461;
        public static final int avd_hide_password_3 = 1462;
        public static final int avd_show_password = 1463;
        public static final int avd_show_password_1 = 1464;
        public static final int avd_show_password_2 = 1465;
        public static final int avd_show_password_3 = 1466;
        /**
         * Digits and letters inside these names sort by character code like any other part of the
         * name. So bg_22ffffff_18dp (1467) precedes bg_745cf0_6dp (1468), because 2 sorts before
         * 7.
         */
        public static final int bg_22ffffff_18dp = 1467;
        public static final int bg_745cf0_6dp = 1468;
        public static final int bg_border_e3e3e3_2dp = 1469;
        public static final int bg_eaf7ff_6dp = 1470;
        public static final int bg_f8f8f8_18dp = 1471;
        public static final int bg_fbfbfb_2dp = 1472;
        public static final int bg_ffffff_13dp = 1473;
        public static final int bg_ffffff_8dp = 1474;
        public static final int black_back = 1475;
        public static final int btn_checkbox_checked_mtrl = 1476;
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 1477;
        public static final int btn_checkbox_unchecked_mtrl = 1478;
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 1479;
        public static final int btn_radio_off_mtrl = 1480;
        public static final int btn_radio_off_to_on_mtrl_animation = 1481;
        public static final int btn_radio_on_mtrl = 1482;
        public static final int btn_radio_on_to_off_mtrl_animation = 1483;
        public static final int button_dialog_ios_bottom_dark = 1484;
        public static final int button_dialog_ios_bottom_light = 1485;
        public static final int button_dialog_ios_left_dark = 1486;
        public static final int button_dialog_ios_left_light = 1487;
        public static final int button_dialog_ios_right_dark = 1488;
        public static final int button_dialog_ios_right_light = 1489;
        public static final int button_dialog_ios_top_dark = 1490;
        public static final int button_dialog_ios_top_light = 1491;
        public static final int button_menu_ios_bottom_dark = 1492;
        public static final int button_menu_ios_bottom_light = 1493;
        public static final int button_menu_ios_center_dark = 1494;
        public static final int button_menu_ios_center_light = 1495;
        public static final int button_menu_ios_dark = 1496;
        public static final int button_menu_ios_light = 1497;
        public static final int button_menu_ios_top_dark = 1498;
        public static final int button_menu_ios_top_light = 1499;
        public static final int button_menu_kongzue = 1500;
        public static final int button_menu_kongzue_dark = 1501;
        public static final int button_selectdialog_kongzue_blue = 1502;
        public static final int button_selectdialog_kongzue_blue_dark = 1503;
        public static final int button_selectdialog_kongzue_gray = 1504;
        public static final int button_selectdialog_kongzue_gray_dark = 1505;
        public static final int button_selectdialog_kongzue_white = 1506;
        public static final int button_selectdialog_miui_blue = 1507;
        public static final int button_selectdialog_miui_blue_dark = 1508;
        public static final int button_selectdialog_miui_gray = 1509;
        public static final int button_selectdialog_miui_gray_dark = 1510;
        public static final int chatting_get_location_pio_item_checkbox_selector = 1511;
        public static final int chatting_location_checkbox_checked = 1512;
        public static final int design_bottom_navigation_item_background = 1513;
        public static final int design_fab_background = 1514;
        public static final int design_ic_visibility = 1515;
        public static final int design_ic_visibility_off = 1516;
        public static final int design_password_eye = 1517;
        public static final int design_snackbar_background = 1518;
        public static final int editbox_dialog_bkg = 1519;
        public static final int editbox_dialog_bkg_ios = 1520;
        public static final int editbox_dialog_bkg_ios_dark = 1521;
        public static final int editbox_dialog_bkg_miui_dark = 1522;
        public static final int editbox_dialog_bkg_miui_light = 1523;
        public static final int ic_arrow_drop_down_white_24dp = 1524;
        public static final int ic_back_white = 1525;
        public static final int ic_check_white_18dp = 1526;
        public static final int ic_empty_dracula = 1527;
        public static final int ic_empty_zhihu = 1528;
        public static final int ic_gif = 1529;
        public static final int ic_launcher_background = 1530;
        public static final int ic_launcher_foreground = 1531;
        public static final int ic_mtrl_chip_checked_black = 1532;
        public static final int ic_mtrl_chip_checked_circle = 1533;
        public static final int ic_mtrl_chip_close_circle = 1534;
        public static final int ic_photo_camera_white_24dp = 1535;
        public static final int ic_play_circle_outline_white_48dp = 1536;
        public static final int ic_preview_radio_off = 1537;
        public static final int ic_preview_radio_on = 1538;
        public static final int ic_star_n = 1539;
        public static final int ic_star_s = 1540;
        public static final int icon_video = 1541;
        public static final int img_notification_ios = 1542;
        public static final int ios_edit_box_bkg = 1543;
        public static final int layer_live_rating_bar = 1544;
        public static final int mtrl_snackbar_background = 1545;
        public static final int mtrl_tabs_default_indicator = 1546;
        public static final int navigation_empty_icon = 1547;
        public static final int notification_action_background = 1548;
        public static final int notification_bg = 1549;
        public static final int notification_bg_low = 1550;
        public static final int notification_bg_low_normal = 1551;
        public static final int notification_bg_low_pressed = 1552;
        public static final int notification_bg_normal = 1553;
        public static final int notification_bg_normal_pressed = 1554;
        public static final int notification_icon_background = 1555;
        public static final int notification_template_icon_bg = 1556;
        public static final int notification_template_icon_low_bg = 1557;
        public static final int notification_tile_bg = 1558;
        public static final int notify_panel_notification_icon_bg = 1559;
        public static final int patient_selector_sex = 1560;
        public static final int patient_selector_sex_bg = 1561;
        public static final int price_check = 1562;
        public static final int rect_bottom_dialog = 1563;
        public static final int rect_bottom_dialog_dark = 1564;
        public static final int rect_dark = 1565;
        public static final int rect_dialog_ios_bottom_press_dark = 1566;
        public static final int rect_dialog_ios_bottom_press_light = 1567;
        public static final int rect_dialog_ios_top_press_dark = 1568;
        public static final int rect_dialog_ios_top_press_light = 1569;
        public static final int rect_ios_edit_box_bkg_focus = 1570;
        public static final int rect_ios_edit_box_bkg_normal = 1571;
        public static final int rect_light = 1572;
        public static final int rect_menu_bkg_ios = 1573;
        public static final int rect_menu_ios_bottom_press_dark = 1574;
        public static final int rect_menu_ios_bottom_press_light = 1575;
        public static final int rect_menu_ios_center_press = 1576;
        public static final int rect_menu_ios_press_dark = 1577;
        public static final int rect_menu_ios_press_light = 1578;
        public static final int rect_menu_ios_top_press_dark = 1579;
        public static final int rect_menu_ios_top_press_light = 1580;
        public static final int rect_miui_button_blue_dark_normal = 1581;
        public static final int rect_miui_button_blue_dark_press = 1582;
        public static final int rect_miui_button_blue_light_normal = 1583;
        public static final int rect_miui_button_blue_light_press = 1584;
        public static final int rect_miui_button_gray_dark_normal = 1585;
        public static final int rect_miui_button_gray_dark_press = 1586;
        public static final int rect_miui_button_gray_light_normal = 1587;
        public static final int rect_miui_button_gray_light_press = 1588;
        public static final int rect_miui_editbox_bkg_dark_focus = 1589;
        public static final int rect_miui_editbox_bkg_dark_normal = 1590;
        public static final int rect_miui_editbox_bkg_light_focus = 1591;
        public static final int rect_miui_editbox_bkg_light_normal = 1592;
        public static final int rect_selectdialog_ios_bkg_dark = 1593;
        public static final int rect_selectdialog_ios_bkg_light = 1594;
        public static final int rect_selectdialog_ios_left = 1595;
        public static final int rect_selectdialog_ios_left_press_dark = 1596;
        public static final int rect_selectdialog_ios_left_press_light = 1597;
        public static final int rect_selectdialog_ios_right = 1598;
        public static final int rect_selectdialog_ios_right_press_dark = 1599;
        public static final int rect_selectdialog_ios_right_press_light = 1600;
        public static final int rect_selectdialog_miui_bkg_dark = 1601;
        public static final int rect_selectdialog_miui_bkg_light = 1602;
        public static final int rect_share_material_tab = 1603;
        public static final int rect_share_material_tab_dark = 1604;
        public static final int scrollbar_vertical_track = 1605;
        public static final int scrollbar_vertical_track_dark = 1606;
        public static final int selector_check = 1607;
        public static final int selector_classify = 1608;
        public static final int selector_pickerview_btn = 1609;
        public static final int shape_classify_bg = 1610;
        public static final int shape_gray_frame_all_radius = 1611;
        public static final int shape_gray_frame_radius = 1612;
        public static final int shape_group_seckill_bg = 1613;
        public static final int shape_ll_popup = 1614;
        public static final int shape_option_btn_bg = 1615;
        public static final int shape_radius = 1616;
        public static final int shape_radius_all = 1617;
        public static final int shape_radius_top = 1618;
        public static final int shape_support_wash_car_frame = 1619;
        public static final int tooltip_frame_dark = 1620;
        /**
         * This is the last drawable value, 1621. It stays below the first id value, 2145, so the
         * two nested classes use ranges that do not overlap. No number stands for both a drawable
         * name and an id name.
         */
        public static final int tooltip_frame_light = 1621;
    }

/**
 * Every field here is a static final int with a constant initializer, so Java copies its value
 * into each class that reads it when that class is compiled. Changing a number here does not reach
 * those classes until they are recompiled too. The same rule lets these names serve as switch case
 * labels and annotation values.
 */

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
