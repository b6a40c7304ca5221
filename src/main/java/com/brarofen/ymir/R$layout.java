/*
 * Holds one int constant per layout resource name and no methods or mutable state, so code can
 * refer to a layout by a named field instead of a raw number. The values share the high part
 * 0x7f03 and run without gaps from 0x7f030000 to 0x7f030045, one per field in the order the fields
 * appear.
 */
package com.brarofen.ymir;

/**
 * Every field is a static final int set to a literal, which makes it a compile-time constant: Java
 * copies the number into each class that reads it, so a changed value here only reaches callers
 * after they are recompiled too.
 */
public final class R$layout {
    /**
     * The sequence starts here at offset 0, and each later field adds one, so the 70 fields end at
     * offset 0x45 (69).
     */
    public static final int abc_action_bar_title_item = 0x7f030000;
    public static final int abc_action_bar_up_container = 0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
    public static final int abc_action_menu_item_layout = 0x7f030003;
    public static final int abc_action_menu_layout = 0x7f030004;
    public static final int abc_action_mode_bar = 0x7f030005;
    public static final int abc_action_mode_close_item_material = 0x7f030006;
    public static final int abc_activity_chooser_view = 0x7f030007;
    public static final int abc_activity_chooser_view_list_item = 0x7f030008;
    public static final int abc_alert_dialog_button_bar_material = 0x7f030009;
    public static final int abc_alert_dialog_material = 0x7f03000a;
    public static final int abc_dialog_title_material = 0x7f03000b;
    public static final int abc_expanded_menu_layout = 0x7f03000c;
    public static final int abc_list_menu_item_checkbox = 0x7f03000d;
    public static final int abc_list_menu_item_icon = 0x7f03000e;
    public static final int abc_list_menu_item_layout = 0x7f03000f;
    public static final int abc_list_menu_item_radio = 0x7f030010;
    public static final int abc_popup_menu_item_layout = 0x7f030011;
    public static final int abc_screen_content_include = 0x7f030012;
    public static final int abc_screen_simple = 0x7f030013;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f030014;
    public static final int abc_screen_toolbar = 0x7f030015;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030016;
    public static final int abc_search_view = 0x7f030017;
    public static final int abc_select_dialog_material = 0x7f030018;
    /**
     * Names without the abc_ prefix begin here at offset 0x19 (25), continuing the same sequence
     * with no gap.
     */
    public static final int alert_dialog = 0x7f030019;
    public static final int bottom_toolbar = 0x7f03001a;
    /**
     * The card_ names take offsets 0x1b through 0x26, twelve consecutive values, with an _item or
     * _tip variant beside several base names.
     */
    public static final int card_end = 0x7f03001b;
    public static final int card_image = 0x7f03001c;
    public static final int card_image_item = 0x7f03001d;
    public static final int card_image_tip = 0x7f03001e;
    public static final int card_notify_big = 0x7f03001f;
    public static final int card_notify_small = 0x7f030020;
    public static final int card_title = 0x7f030021;
    public static final int card_video = 0x7f030022;
    public static final int card_video_item = 0x7f030023;
    public static final int card_video_tip = 0x7f030024;
    public static final int card_voice = 0x7f030025;
    public static final int card_voice_item = 0x7f030026;
    /**
     * The three _fragment names sit at offsets 0x27 to 0x29; later fragment names further down are
     * not adjacent to them, because placement follows alphabetical name order.
     */
    public static final int clean_fragment = 0x7f030027;
    public static final int feedback_fragment = 0x7f030028;
    public static final int gallery_fragment = 0x7f030029;
    public static final int home_content = 0x7f03002a;
    public static final int home_fragment = 0x7f03002b;
    public static final int home_onboard = 0x7f03002c;
    public static final int home_tab_view = 0x7f03002d;
    public static final int home_welcome = 0x7f03002e;
    public static final int media_fragment = 0x7f03002f;
    public static final int menu_feedback = 0x7f030030;
    /**
     * The notification_ names fill offsets 0x31 through 0x38, eight values in a row.
     */
    public static final int notification_media_action = 0x7f030031;
    public static final int notification_media_cancel_action = 0x7f030032;
    public static final int notification_template_big_media = 0x7f030033;
    public static final int notification_template_big_media_narrow = 0x7f030034;
    public static final int notification_template_lines = 0x7f030035;
    public static final int notification_template_media = 0x7f030036;
    public static final int notification_template_part_chronometer = 0x7f030037;
    public static final int notification_template_part_time = 0x7f030038;
    /**
     * Three select_dialog_ names follow at 0x39 to 0x3b, then the spinner names at 0x3c to 0x3e.
     */
    public static final int select_dialog_item_material = 0x7f030039;
    public static final int select_dialog_multichoice_material = 0x7f03003a;
    public static final int select_dialog_singlechoice_material = 0x7f03003b;
    public static final int spinner_divider = 0x7f03003c;
    public static final int spinner_item = 0x7f03003d;
    public static final int support_simple_spinner_dropdown_item = 0x7f03003e;
    public static final int video_control = 0x7f03003f;
    public static final int video_detail = 0x7f030040;
    /**
     * The name is used exactly as spelled; callers reference the field by this spelling, so
     * changing it means changing every reference.
     */
    public static final int wating_dialog = 0x7f030041;
    /**
     * The four ymir_ names close the list, and ymir_toolbar at 0x7f030045 holds the highest value
     * in this class.
     */
    public static final int ymir_recycler_view = 0x7f030042;
    public static final int ymir_setting = 0x7f030043;
    public static final int ymir_statusbar = 0x7f030044;
    public static final int ymir_toolbar = 0x7f030045;
}
