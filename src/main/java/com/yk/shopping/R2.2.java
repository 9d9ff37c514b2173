package com.yk.shopping;

/**
 * Holds only int constants, inside the nested styleable class. It has no state and no methods, and
 * being final it cannot be subclassed. Every field is a static final int with a literal
 * initializer, so each is a compile-time constant: the compiler copies the value into any class
 * that reads it. A changed value here has no effect on already-compiled callers until they are
 * recompiled too.
 */
public final class R2 {
  /**
   * Because the fields are compile-time constants, they can serve as switch case labels and
   * annotation element values. Every value in this class is distinct. A switch over several of
   * them relies on that, since two equal case labels will not compile, so any new constant must
   * also take a value no other field uses.
   */
  public static final class styleable {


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

  }
}
