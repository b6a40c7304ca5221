/*
 * Holds one int constant per string resource name, with no methods or state, so code can look up a
 * text by a named field. Values share the high part 0x7f05 and cover 0x7f050000 through 0x7f050061
 * with no gap and no repeat, although one field is placed out of numeric order in the source.
 */
package com.brarofen.ymir;

/**
 * Because each field is a literal static final int, readers of these fields compile the number
 * into their own code; editing a value here without recompiling them leaves them using the old
 * number.
 */
public final class R$string {
    /**
     * Numbering starts at offset 0 and rises by one per name in alphabetical order, apart from the
     * one field noted further down.
     */
    public static final int abc_action_bar_home_description = 0x7f050000;
    public static final int abc_action_bar_home_description_format = 0x7f050001;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f050002;
    public static final int abc_action_bar_up_description = 0x7f050003;
    public static final int abc_action_menu_overflow_description = 0x7f050004;
    public static final int abc_action_mode_done = 0x7f050005;
    public static final int abc_activity_chooser_view_see_all = 0x7f050006;
    public static final int abc_activitychooserview_choose_application = 0x7f050007;
    public static final int abc_capital_off = 0x7f050008;
    public static final int abc_capital_on = 0x7f050009;
    public static final int abc_search_hint = 0x7f05000a;
    public static final int abc_searchview_description_clear = 0x7f05000b;
    public static final int abc_searchview_description_query = 0x7f05000c;
    public static final int abc_searchview_description_search = 0x7f05000d;
    public static final int abc_searchview_description_submit = 0x7f05000e;
    public static final int abc_searchview_description_voice = 0x7f05000f;
    public static final int abc_shareactionprovider_share_with = 0x7f050010;
    public static final int abc_shareactionprovider_share_with_application = 0x7f050011;
    /**
     * This field ends the abc_ run at offset 0x12 (18); the next field in the source jumps to
     * 0x14.
     */
    public static final int abc_toolbar_collapse_description = 0x7f050012;
    /**
     * Offset 0x13, skipped here, belongs to status_bar_notification_info_overflow further down, so
     * reading the fields top to bottom does not give a continuous numeric sequence.
     */
    public static final int about_dialog_declaration = 0x7f050014;
    public static final int about_dialog_slogan = 0x7f050015;
    public static final int about_dialog_version = 0x7f050016;
    public static final int add_fav = 0x7f050017;
    /**
     * app_name gets offset 0x18 (24), one past about_dialog_version at 0x16 and add_fav at 0x17.
     */
    public static final int app_name = 0x7f050018;
    public static final int cancel = 0x7f050019;
    public static final int cancel_select = 0x7f05001a;
    public static final int confirm_delete = 0x7f05001b;
    public static final int delete = 0x7f05001c;
    public static final int delete_complete = 0x7f05001d;
    public static final int edit = 0x7f05001e;
    public static final int export = 0x7f05001f;
    public static final int export_complete = 0x7f050020;
    public static final int fav_complete = 0x7f050021;
    public static final int feedback = 0x7f050022;
    public static final int feedback_content_hit = 0x7f050023;
    public static final int feedback_email_hit = 0x7f050024;
    public static final int feedback_empty = 0x7f050025;
    public static final int feedback_mm_hit = 0x7f050026;
    public static final int feedback_submit = 0x7f050027;
    public static final int feedback_success = 0x7f050028;
    /**
     * The name keeps its spelling as is; any caller referring to it must use the same spelling.
     */
    public static final int filter_image_all_iamge = 0x7f050029;
    public static final int filter_image_all_video = 0x7f05002a;
    /**
     * The image_ names hold offsets 0x2b to 0x33, nine values whose suffixes (count, empty_all,
     * empty_fav, number, number_fav, select, select_fav, tip, today) match the video_ group
     * further down.
     */
    public static final int image_count = 0x7f05002b;
    public static final int image_empty_all = 0x7f05002c;
    public static final int image_empty_fav = 0x7f05002d;
    public static final int image_number = 0x7f05002e;
    public static final int image_number_fav = 0x7f05002f;
    public static final int image_select = 0x7f050030;
    public static final int image_select_fav = 0x7f050031;
    public static final int image_tip = 0x7f050032;
    public static final int image_today = 0x7f050033;
    public static final int look = 0x7f050034;
    public static final int notify_title = 0x7f050035;
    public static final int ok = 0x7f050036;
    public static final int onboard_analysis = 0x7f050037;
    public static final int onboard_loading_complete = 0x7f050038;
    public static final int onboard_loading_title = 0x7f050039;
    public static final int select = 0x7f05003a;
    public static final int select_all = 0x7f05003b;
    public static final int setting = 0x7f05003c;
    /**
     * The share_ names run from 0x3d to 0x42, six consecutive values.
     */
    public static final int share_timeline_limit = 0x7f05003d;
    public static final int share_title = 0x7f05003e;
    public static final int share_to_friend = 0x7f05003f;
    public static final int share_to_friend_s = 0x7f050040;
    public static final int share_to_time_line = 0x7f050041;
    public static final int share_to_time_line_s = 0x7f050042;
    /**
     * This field sits between share_ and storage_ in the source yet holds offset 0x13, filling the
     * gap between 0x12 and 0x14 above, so sort by value rather than by position when checking for
     * unused or duplicate numbers.
     */
    public static final int status_bar_notification_info_overflow = 0x7f050013;
    public static final int storage_size = 0x7f050043;
    public static final int tab_clean = 0x7f050044;
    public static final int tab_image = 0x7f050045;
    public static final int tab_video = 0x7f050046;
    public static final int tab_voice = 0x7f050047;
    /**
     * The trash_ names fill offsets 0x48 to 0x4d, six consecutive values.
     */
    public static final int trash_clean = 0x7f050048;
    public static final int trash_cleaning = 0x7f050049;
    public static final int trash_clear = 0x7f05004a;
    public static final int trash_complete = 0x7f05004b;
    public static final int trash_result = 0x7f05004c;
    public static final int trash_scan = 0x7f05004d;
    /**
     * The upgrade_ names fill offsets 0x4e to 0x54, seven consecutive values.
     */
    public static final int upgrade_already_newest = 0x7f05004e;
    public static final int upgrade_checking_update = 0x7f05004f;
    public static final int upgrade_checkupdate_failed = 0x7f050050;
    public static final int upgrade_download_failed = 0x7f050051;
    public static final int upgrade_download_new_version = 0x7f050052;
    public static final int upgrade_downloading_new_version = 0x7f050053;
    public static final int upgrade_force_download_yes = 0x7f050054;
    /**
     * The video_ names hold offsets 0x55 to 0x5d, nine values with the same suffixes as the image_
     * group at 0x2b to 0x33.
     */
    public static final int video_count = 0x7f050055;
    public static final int video_empty_all = 0x7f050056;
    public static final int video_empty_fav = 0x7f050057;
    public static final int video_number = 0x7f050058;
    public static final int video_number_fav = 0x7f050059;
    public static final int video_select = 0x7f05005a;
    public static final int video_select_fav = 0x7f05005b;
    public static final int video_tip = 0x7f05005c;
    public static final int video_today = 0x7f05005d;
    public static final int voice_count = 0x7f05005e;
    public static final int welcome_detail = 0x7f05005f;
    public static final int welcome_start = 0x7f050060;
    /**
     * welcome_title at 0x7f050061 has the highest offset, 97, so with offset 0 counted the class
     * has 98 fields.
     */
    public static final int welcome_title = 0x7f050061;
}
