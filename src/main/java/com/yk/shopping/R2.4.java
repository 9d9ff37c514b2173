package com.yk.shopping;

/**
 * Resource constants, grouped by resource type into nested classes, each constant
 * mapped to a fixed number.
 */
public final class R2 {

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
  }
}
