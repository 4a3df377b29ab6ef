/*
 * Collects the int identifiers that the rest of the app uses to name its Android resources, with
 * one nested holder class per kind: string, style, color, raw, xml, array, id, menu, drawable,
 * mipmap and layout. Nothing here computes anything, and there is no call order to keep. A caller
 * reads a field such as AppResources.layout.activity_main and passes the value wherever a resource
 * identifier is expected. Every holder is a final class with a private constructor, so only its
 * static fields are ever used. The fields are public static int without final, so they are shared
 * static state read at run time, not compile-time constants.
 */
package ru.lorvelin.clientBaseNeo;

/**
 * Единая точка доступа ко всем ресурсам приложения.
 */
public final class AppResources {
    /**
     * A private constructor on a final class means AppResources can be neither instantiated nor
     * subclassed, so it serves only as a namespace for the nested holders below. Each nested
     * holder repeats the same pattern, so none of them can be created or extended either.
     */
    private AppResources() {
    }

    /**
     * Holder for the identifiers listed under string. Every value here shares the prefix 0x7f12,
     * and the low part rises with the text order of the field names: add = 0x7f12001e is followed
     * by add_client_menu_item_call_log = 0x7f12001f. The sequence has gaps, for example all_price
     * = 0x7f120030 and then app_name = 0x7f120032. No identifier can therefore be computed by
     * adding an offset to another, so always read the named field.
     */
    public static final class string {
        /**
         * This constructor is never called. The holder is reached only through its static fields,
         * such as AppResources.string.ok. Because those fields are not constant variables, reading
         * any one of them triggers this class's static initialization, and each holder is
         * initialized on its own, the first time it is touched.
         */
        private string() {
        }

        /**
         * The two Payment entries hold the lowest values, 0x7f120000 and 0x7f120001, which is
         * consistent with names that start with an upper-case letter ordering before lower-case
         * ones. The next value, action_change_time = 0x7f12001d, leaves a wide gap after them.
         */
        public static int PaymentConfirmationActivityTextViewTitleEmpty = 0x7f120000;
        public static int PaymentConfirmationActivityTextViewTitleInfo = 0x7f120001;
        /**
         * Both string.action_change_time (0x7f12001d) and id.action_change_time (0x7f09003d)
         * exist. They are separate fields in separate holders, so a caller must pick the holder
         * that matches what it is looking up. Mixing them up passes an identifier that looks valid
         * but names the wrong entry.
         */
        public static int action_change_time = 0x7f12001d;
        public static int add = 0x7f12001e;
        public static int add_client_menu_item_call_log = 0x7f12001f;
        public static int add_client_menu_item_contacts = 0x7f120020;
        public static int add_client_remove_representative = 0x7f120021;
        public static int add_client_set_representative = 0x7f120022;
        public static int add_client_view_representative1 = 0x7f120023;
        public static int add_new_service = 0x7f120024;
        public static int add_note = 0x7f120025;
        public static int add_payment = 0x7f120026;
        public static int add_service = 0x7f120027;
        public static int adult_age = 0x7f120028;
        public static int age_1 = 0x7f120029;
        public static int age_2 = 0x7f12002a;
        public static int age_3 = 0x7f12002b;
        public static int all = 0x7f12002c;
        public static int all_balance = 0x7f12002d;
        public static int all_files_access_permission = 0x7f12002e;
        public static int all_history = 0x7f12002f;
        public static int all_price = 0x7f120030;
        public static int app_name = 0x7f120032;
        public static int appearance_empty = 0x7f120034;
        public static int appearance_list_clients = 0x7f120035;
        public static int appearance_list_sessions = 0x7f120036;
        public static int archival = 0x7f120037;
        public static int backup_preference = 0x7f120038;
        public static int balance_1 = 0x7f120039;
        public static int balance_by_profile = 0x7f12003a;
        public static int beginning = 0x7f12003b;
        /**
         * buttonBackDay, buttonNextDay and buttonRecordClient reuse names that also appear in the
         * id holder, for example id.buttonBackDay = 0x7f09007e versus 0x7f120042 here. Sharing a
         * name across holders is legal because each nested class is its own scope. However, single
         * static imports of the same name from both holders will not compile together, so these
         * are clearest when qualified with the holder name.
         */
        public static int buttonBackDay = 0x7f120042;
        public static int buttonNextDay = 0x7f120043;
        public static int buttonRecordClient = 0x7f120044;
        public static int button_add_service_content_description = 0x7f120045;
        public static int button_douplication = 0x7f120046;
        public static int call = 0x7f120047;
        public static int calling = 0x7f12004f;
        public static int cancel = 0x7f120050;
        public static int cancel_select = 0x7f120051;
        public static int card_client_menu_action_read_client = 0x7f120052;
        public static int channel_incoming_call_client = 0x7f120053;
        public static int channel_payment_confirmation = 0x7f120054;
        /**
         * These checkBox entries share their names with fields in the id holder, for example
         * id.checkBoxAddRecordStartCourse = 0x7f0900aa versus 0x7f120058 here. Each holder uses
         * its own prefix, so the two values can never coincide, and code must not substitute one
         * for the other.
         */
        public static int checkBoxAddRecordStartCourse = 0x7f120058;
        public static int checkBoxListRecordsFreeTime = 0x7f120059;
        public static int checkBoxNighttimeExport = 0x7f12005a;
        public static int checkBoxSaveSessionCopySession = 0x7f12005b;
        public static int checkBoxShowAllPayments = 0x7f12005c;
        public static int checkBox_primary_phone = 0x7f12005d;
        public static int check_box_enable_arh_profile = 0x7f12005e;
        public static int child_sessions = 0x7f12005f;
        public static int click_service_temlates_selectp = 0x7f120061;
        public static int click_title_statistic = 0x7f120062;
        public static int client = 0x7f120063;
        public static int client_archivel = 0x7f120064;
        public static int client_delete = 0x7f120065;
        public static int clients = 0x7f120066;
        public static int clients_1 = 0x7f120067;
        public static int close = 0x7f120068;
        public static int close_profile_access = 0x7f120069;
        public static int comment = 0x7f12006a;
        public static int continue_1 = 0x7f12006b;
        public static int copy = 0x7f12006c;
        public static int copy_1 = 0x7f12006d;
        public static int count_clients = 0x7f12006e;
        public static int course = 0x7f12006f;
        public static int current_period = 0x7f120070;
        public static int current_session = 0x7f120071;
        public static int curses_1 = 0x7f120072;
        public static int curses_2 = 0x7f120073;
        public static int cutback = 0x7f120074;
        public static int data_base = 0x7f120075;
        public static int date_now = 0x7f120076;
        public static int datw_insert_queue = 0x7f120077;
        public static int db_failed = 0x7f120078;
        public static int default_setting_appearance = 0x7f120079;
        public static int delete = 0x7f12007a;
        public static int delete_1 = 0x7f12007b;
        public static int delete_all_future_sessions = 0x7f12007c;
        public static int delete_all_session_client = 0x7f12007d;
        public static int delete_select_client = 0x7f12007e;
        public static int dialog_message_reset_preference = 0x7f12007f;
        public static int dialog_message_restore_preference = 0x7f120080;
        public static int dialog_title_delete = 0x7f120081;
        public static int dialog_title_delete_list_clients = 0x7f120082;
        public static int dialog_title_reset_preference = 0x7f120083;
        public static int dialog_title_restore_preference = 0x7f120084;
        public static int dialog_titleswapSessions = 0x7f120085;
        public static int donate_info = 0x7f120086;
        public static int donate_info_1 = 0x7f120087;
        public static int douplacation_2 = 0x7f120088;
        public static int douplacation_3 = 0x7f120089;
        public static int duplication = 0x7f12008a;
        public static int duplication_save = 0x7f12008b;
        public static int duplication_save_2 = 0x7f12008c;
        public static int duration = 0x7f12008d;
        public static int error = 0x7f12008e;
        public static int error_1 = 0x7f12008f;
        /**
         * error_1 = 0x7f12008f is followed directly by error_open_db = 0x7f120092. Values skip
         * even between names that sort next to each other, which is one more reason never to
         * derive an identifier arithmetically from a neighbour.
         */
        public static int error_open_db = 0x7f120092;
        public static int exact_alarm_permission = 0x7f120093;
        public static int exception = 0x7f120094;
        /**
         * The exception_* entries form one unbroken run from 0x7f120095 to 0x7f1200a1. That run is
         * only a result of how the names sort, so code should refer to each of them by its field
         * and never by its position within the run.
         */
        public static int exception_id_client_empty = 0x7f120095;
        public static int exception_id_profile_empty = 0x7f120096;
        public static int exception_number_empty = 0x7f120097;
        public static int exception_number_format = 0x7f120098;
        public static int exception_number_not_unical = 0x7f120099;
        public static int exception_number_phone_empty = 0x7f12009a;
        public static int exception_number_phone_format = 0x7f12009b;
        public static int exception_payment_amount_1 = 0x7f12009c;
        public static int exception_profile_save_unical_name = 0x7f12009d;
        public static int exception_save_profile_name_empty = 0x7f12009e;
        public static int exception_surname_and_name_empty = 0x7f12009f;
        public static int exception_time_payment_1 = 0x7f1200a0;
        public static int exception_time_payment_2 = 0x7f1200a1;
        public static int expenses = 0x7f1200a2;
        public static int explorer_1 = 0x7f1200a3;
        public static int export = 0x7f1200a4;
        public static int export_db_fialed = 0x7f1200a5;
        public static int export_db_success = 0x7f1200a6;
        public static int faq_click = 0x7f1200aa;
        public static int faq_key_age = 0x7f1200ab;
        public static int faq_key_balance = 0x7f1200ac;
        public static int faq_key_balance_by_profile = 0x7f1200ad;
        public static int faq_key_client_appearance = 0x7f1200ae;
        public static int faq_key_client_representative_appearance = 0x7f1200af;
        public static int faq_key_comment = 0x7f1200b0;
        public static int faq_key_last_name = 0x7f1200b1;
        public static int faq_key_middle_name = 0x7f1200b2;
        public static int faq_key_name = 0x7f1200b3;
        public static int faq_key_representative_first_name = 0x7f1200b4;
        public static int faq_key_representative_last_name = 0x7f1200b5;
        public static int faq_key_representative_middle_name = 0x7f1200b6;
        public static int faq_key_service_name = 0x7f1200b7;
        public static int faq_key_service_price = 0x7f1200b8;
        public static int faq_key_session_count = 0x7f1200b9;
        public static int faq_key_session_date_1 = 0x7f1200ba;
        public static int faq_key_session_date_2 = 0x7f1200bb;
        public static int faq_key_session_date_3 = 0x7f1200bc;
        public static int faq_key_session_number = 0x7f1200bd;
        public static int faq_key_session_time = 0x7f1200be;
        public static int faq_key_total_amount = 0x7f1200bf;
        public static int fileUp = 0x7f1200c0;
        public static int file_rename_1 = 0x7f1200c1;
        public static int file_rename_2 = 0x7f1200c2;
        public static int file_rename_3 = 0x7f1200c3;
        public static int file_rename_4 = 0x7f1200c4;
        public static int file_restore_not_exists = 0x7f1200c5;
        public static int finish_1 = 0x7f1200c6;
        public static int finish_schedule = 0x7f1200c7;
        public static int help_list_copy_1 = 0x7f1200c8;
        public static int help_message_1 = 0x7f1200c9;
        public static int help_message_2 = 0x7f1200ca;
        public static int hint_add_phone = 0x7f1200cc;
        public static int hint_statistic_1 = 0x7f1200cd;
        public static int hint_statistic_2 = 0x7f1200ce;
        public static int hint_statistic_3 = 0x7f1200cf;
        public static int import_failed = 0x7f1200d1;
        public static int import_start = 0x7f1200d2;
        public static int import_success = 0x7f1200d3;
        public static int info = 0x7f1200d4;
        public static int info_channel_telegram = 0x7f1200d5;
        public static int info_channel_telegram_1 = 0x7f1200d6;
        public static int info_click_card_client = 0x7f1200d7;
        public static int info_email = 0x7f1200d8;
        public static int info_email_1 = 0x7f1200d9;
        public static int info_group_telegram = 0x7f1200da;
        public static int info_group_telegram_1 = 0x7f1200db;
        public static int info_susliki = 0x7f1200dc;
        public static int info_telegram = 0x7f1200dd;
        public static int info_telegram_1 = 0x7f1200de;
        public static int inport_base_button_import_2 = 0x7f1200df;
        public static int insert_session = 0x7f1200e0;
        public static int intersection = 0x7f1200e1;
        public static int intersection_save_session = 0x7f1200e2;
        public static int is = 0x7f1200e3;
        public static int keys = 0x7f1200e5;
        public static int list_client_sort_appearance = 0x7f1200e6;
        public static int list_client_sort_sessions = 0x7f1200e7;
        public static int list_wait_1 = 0x7f1200e8;
        public static int log_call_permission = 0x7f1200e9;
        public static int logs = 0x7f1200ea;
        public static int long_click_open_card_client = 0x7f1200eb;
        public static int make_payments = 0x7f1200fc;
        public static int max_1 = 0x7f120113;
        /**
         * The numeric suffixes on mergen_* do not follow the order of the values, because values
         * follow the text order of the names. mergen_1 = 0x7f120115 is followed by mergen_10 =
         * 0x7f120116, and mergen_2 comes only at 0x7f12011e. mergen_3 and mergen_5 hold adjacent
         * values, 0x7f12011f and 0x7f120120. A loop that builds the field from an index, or adds
         * an index to mergen_1, would pick the wrong entries, so list these fields explicitly.
         */
        public static int mergen = 0x7f120114;
        public static int mergen_1 = 0x7f120115;
        public static int mergen_10 = 0x7f120116;
        public static int mergen_11 = 0x7f120117;
        public static int mergen_12 = 0x7f120118;
        public static int mergen_13 = 0x7f120119;
        public static int mergen_14 = 0x7f12011a;
        public static int mergen_15 = 0x7f12011b;
        public static int mergen_16 = 0x7f12011c;
        public static int mergen_17 = 0x7f12011d;
        public static int mergen_2 = 0x7f12011e;
        public static int mergen_3 = 0x7f12011f;
        public static int mergen_5 = 0x7f120120;
        public static int mergen_6 = 0x7f120121;
        public static int mergen_7 = 0x7f120122;
        public static int mergen_8 = 0x7f120123;
        public static int mergen_9 = 0x7f120124;
        public static int message_dialog_delete_profile = 0x7f120125;
        public static int message_dialog_template_delete = 0x7f120126;
        public static int message_templates = 0x7f120127;
        public static int middlename = 0x7f120128;
        public static int min = 0x7f120129;
        public static int minutes = 0x7f12012a;
        public static int month = 0x7f12012b;
        /**
         * The largest gap in this holder sits here: month = 0x7f12012b is followed by name =
         * 0x7f12016a. This confirms again that consecutive field names do not mean consecutive
         * identifiers.
         */
        public static int name = 0x7f12016a;
        public static int name2 = 0x7f12016b;
        public static int name_create_profile = 0x7f12016c;
        public static int name_expense_empty = 0x7f12016d;
        public static int new_base = 0x7f12016e;
        public static int new_session = 0x7f12016f;
        public static int next_period = 0x7f120170;
        public static int notebooks = 0x7f120171;
        public static int notes_1 = 0x7f120172;
        public static int notification_incoming_client = 0x7f120173;
        public static int notification_payment_text = 0x7f120174;
        public static int now = 0x7f120175;
        public static int number_course = 0x7f120176;
        public static int ok = 0x7f120177;
        public static int open_card_client = 0x7f120178;
        public static int open_group_duplication = 0x7f120179;
        public static int payment_3 = 0x7f12017f;
        public static int payment_amount = 0x7f120180;
        public static int payments = 0x7f120181;
        public static int payments_1 = 0x7f120182;
        public static int payments_4 = 0x7f120183;
        public static int permission_call_phone = 0x7f120184;
        public static int permission_read_call_logs = 0x7f120185;
        public static int permission_read_contacts = 0x7f120186;
        public static int permission_requeest = 0x7f120187;
        public static int permission_send_sms = 0x7f120188;
        public static int permission_send_sms_2 = 0x7f120189;
        public static int permissions = 0x7f12018a;
        public static int phone_prmission = 0x7f12018b;
        public static int position_course = 0x7f12018c;
        public static int position_queue = 0x7f12018d;
        public static int post_notification = 0x7f12018e;
        public static int previous_period = 0x7f12018f;
        public static int price = 0x7f120190;
        public static int price_expense = 0x7f120191;
        public static int profile = 0x7f120192;
        public static int profile_access = 0x7f120193;
        public static int profile_archived = 0x7f120194;
        public static int profile_deleted = 0x7f120195;
        public static int profile_not = 0x7f120196;
        public static int profiles = 0x7f120197;
        public static int queue = 0x7f120198;
        public static int read = 0x7f120199;
        /**
         * reader_old_db_* values are ordered by name text in the same way as mergen_*.
         * reader_old_db_1 = 0x7f12019a is followed by reader_old_db_10 = 0x7f12019b, and
         * reader_old_db_2 only appears at 0x7f1201a5. reader_old_db_7 and reader_old_db_9 are
         * adjacent at 0x7f1201ac and 0x7f1201ad. These too must be referenced one field at a time,
         * not through a counter.
         */
        public static int reader_old_db_1 = 0x7f12019a;
        public static int reader_old_db_10 = 0x7f12019b;
        public static int reader_old_db_11 = 0x7f12019c;
        public static int reader_old_db_12 = 0x7f12019d;
        public static int reader_old_db_13 = 0x7f12019e;
        public static int reader_old_db_14 = 0x7f12019f;
        public static int reader_old_db_15 = 0x7f1201a0;
        public static int reader_old_db_16 = 0x7f1201a1;
        public static int reader_old_db_17 = 0x7f1201a2;
        public static int reader_old_db_18 = 0x7f1201a3;
        public static int reader_old_db_19 = 0x7f1201a4;
        public static int reader_old_db_2 = 0x7f1201a5;
        public static int reader_old_db_20 = 0x7f1201a6;
        public static int reader_old_db_21 = 0x7f1201a7;
        public static int reader_old_db_3 = 0x7f1201a8;
        public static int reader_old_db_4 = 0x7f1201a9;
        public static int reader_old_db_5 = 0x7f1201aa;
        public static int reader_old_db_6 = 0x7f1201ab;
        public static int reader_old_db_7 = 0x7f1201ac;
        public static int reader_old_db_9 = 0x7f1201ad;
        public static int rename = 0x7f1201ae;
        public static int representative_message_record_session = 0x7f1201af;
        public static int reschedule = 0x7f1201b0;
        public static int reschedule_3 = 0x7f1201b1;
        public static int reschedule_save = 0x7f1201b2;
        public static int reschedule_save_2 = 0x7f1201b3;
        public static int reschedule_succes = 0x7f1201b4;
        public static int reset_preference = 0x7f1201b5;
        public static int restore_from_archive = 0x7f1201b6;
        public static int restore_preference = 0x7f1201b7;
        public static int sample = 0x7f1201b8;
        public static int save = 0x7f1201b9;
        public static int save_expense_not_profile = 0x7f1201ba;
        public static int save_queue_exception_position = 0x7f1201bb;
        public static int schedule = 0x7f1201bc;
        public static int search = 0x7f1201bd;
        public static int search_2 = 0x7f1201be;
        public static int select = 0x7f1201c3;
        public static int select_1 = 0x7f1201c4;
        public static int select_2 = 0x7f1201c5;
        public static int select_all = 0x7f1201c6;
        public static int select_client = 0x7f1201c7;
        public static int select_client_2 = 0x7f1201c8;
        public static int select_phone = 0x7f1201c9;
        public static int selected_working_day_error = 0x7f1201ca;
        public static int selection_cansel = 0x7f1201cb;
        public static int send_sms = 0x7f1201cc;
        public static int send_sms_reminder_2 = 0x7f1201cd;
        public static int send_to_archive = 0x7f1201ce;
        public static int send_to_other_apps = 0x7f1201cf;
        public static int service_templates = 0x7f1201d0;
        public static int services_1 = 0x7f1201d1;
        public static int sessions = 0x7f1201d2;
        public static int sessions_1 = 0x7f1201d3;
        public static int sessions_2 = 0x7f1201d4;
        public static int sessions_3 = 0x7f1201d5;
        public static int set_birthDay = 0x7f1201d6;
        public static int set_phone_number = 0x7f1201d7;
        public static int setting_communication_sms_notification_1 = 0x7f1201d8;
        public static int settings = 0x7f1201d9;
        public static int settings_statistic_1 = 0x7f1201da;
        public static int settings_statistic_2 = 0x7f1201db;
        public static int share = 0x7f1201dc;
        public static int show_clients_negative_balance = 0x7f1201dd;
        public static int show_clients_positive_balance = 0x7f1201de;
        public static int sms = 0x7f1201e1;
        /**
         * The field holds the identifier 0x7f1201e2 itself, not a count of milliseconds. Whatever
         * number the entry carries has to be obtained by resolving this identifier, and using the
         * int directly as a duration would give an unrelated value.
         */
        public static int smsReminderPauseMillis = 0x7f1201e2;
        public static int sms_send_failed = 0x7f1201e3;
        public static int start_schedule = 0x7f1201e4;
        public static int statistic_2 = 0x7f1201e5;
        public static int statistic_item_1 = 0x7f1201e6;
        public static int statistic_item_2 = 0x7f1201e7;
        public static int statistic_item_24 = 0x7f1201e8;
        public static int statistic_item_3 = 0x7f1201e9;
        public static int statistic_load = 0x7f1201ea;
        public static int success = 0x7f1201ec;
        public static int success_toWithdrawFromArchave = 0x7f1201ed;
        public static int success_to_archave = 0x7f1201ee;
        public static int sum = 0x7f1201ef;
        public static int sum_1 = 0x7f1201f0;
        public static int sum_all_session = 0x7f1201f1;
        public static int surname = 0x7f1201f2;
        public static int surname_and_name_empty_2 = 0x7f1201f3;
        public static int telegram = 0x7f1201f4;
        public static int template_tamplate_message_record_session = 0x7f1201f5;
        public static int tenp_schedule = 0x7f1201f6;
        /**
         * string.textViewArchiveProfiles = 0x7f1201f7 and id.textViewArchiveProfiles = 0x7f090259
         * are two different identifiers under one name. The field under string and the field under
         * id are not interchangeable even when both refer to the same screen element by name.
         */
        public static int textViewArchiveProfiles = 0x7f1201f7;
        public static int textViewLabelFirst = 0x7f1201f8;
        public static int textViewLabelFourth = 0x7f1201f9;
        public static int textViewLabelSecond = 0x7f1201fa;
        public static int textViewLabelThird = 0x7f1201fb;
        /**
         * textViewLabelZero to textViewLabelFourth also exist as id fields, for example
         * id.textViewLabelZero = 0x7f090267. Code filling a labelled view reads one value from
         * each holder. The ordinals are spelled out, so there is no array to index. The values
         * also run First, Fourth, Second, Third, Zero (0x7f1201f8 to 0x7f1201fc) in text order,
         * not numeric order.
         */
        public static int textViewLabelZero = 0x7f1201fc;
        public static int textViewSaveQueueInfoPosition = 0x7f1201fd;
        public static int textViewWelcome = 0x7f1201fe;
        public static int text_message_template = 0x7f1201ff;
        public static int text_message_template_representative = 0x7f120200;
        public static int text_messager = 0x7f120201;
        public static int text_note = 0x7f120202;
        public static int text_reschedule_notification_template_representative = 0x7f120203;
        public static int text_reschedule_record_template = 0x7f120204;
        public static int text_session_deletion_notification_template = 0x7f120205;
        public static int text_session_deletion_notification_template_representative = 0x7f120206;
        public static int text_session_reminder_notification_template = 0x7f120207;
        public static int text_session_reminder_notification_template_representative = 0x7f120208;
        public static int text_sms_is_empty = 0x7f120209;
        public static int time_exception = 0x7f12020a;
        public static int title = 0x7f12020b;
        public static int title_card_client = 0x7f12020c;
        public static int title_dialog_archive_profiles = 0x7f12020d;
        public static int title_dialog_deleted = 0x7f12020e;
        public static int title_dialog_keys = 0x7f12020f;
        public static int title_dialog_merger = 0x7f120210;
        public static int title_dialog_setting_main_fragments = 0x7f120211;
        public static int title_permisions_success = 0x7f120212;
        public static int title_permissions_failed = 0x7f120213;
        public static int title_session_deletion_notification_template = 0x7f120214;
        public static int title_session_reminder_notification_template = 0x7f120215;
        public static int title_template_message_record_session = 0x7f120216;
        public static int title_template_message_start_session = 0x7f120217;
        public static int title_template_reschedule_notification = 0x7f120218;
        public static int toast_send_sms = 0x7f120219;
        public static int today = 0x7f12021a;
        public static int tomorrow = 0x7f12021b;
        public static int unknownAge_sessions = 0x7f12021c;
        public static int versionBase = 0x7f12021d;
        public static int version_app = 0x7f12021e;
        public static int view_add = 0x7f12021f;
        public static int view_client = 0x7f120220;
        public static int visibility_fragments = 0x7f120221;
        public static int wards = 0x7f120222;
        public static int week = 0x7f120223;
        public static int whatsApp = 0x7f120224;
        public static int workingDays = 0x7f120225;
        public static int year = 0x7f120226;
        /**
         * yes = 0x7f120227 is the highest value in this holder. Values increase strictly down the
         * list from 0x7f120000, so no two fields in string share an identifier.
         */
        public static int yes = 0x7f120227;
    }

    /**
     * Single-entry holder under the prefix 0x7f13. Theme_ClientBase = 0x7f130221 is an int
     * identifier to pass where a style reference is expected. It is not a style object and carries
     * no attributes of its own.
     */
    public static final class style {
        private style() {
        }

        public static int Theme_ClientBase = 0x7f130221;
    }

    /**
     * Holder for the identifiers listed under color, all with the prefix 0x7f06. Each value names
     * a color entry and is not itself a color value. Passed directly where a color int is wanted,
     * white = 0x7f06030b would not produce the named color, so it must first be resolved.
     */
    public static final class color {
        private color() {
        }

        /**
         * black = 0x7f060021 is far from the other color values, which start at 0x7f0602f8. The
         * distance between values carries no meaning that code should rely on.
         */
        public static int black = 0x7f060021;
        /**
         * purple_200, purple_500 and purple_700 take the consecutive values 0x7f0602f8 to
         * 0x7f0602fa. The suffixes are part of the names only and are not encoded in the values,
         * so nothing should be computed from them.
         */
        public static int purple_200 = 0x7f0602f8;
        public static int purple_500 = 0x7f0602f9;
        public static int purple_700 = 0x7f0602fa;
        public static int teal_200 = 0x7f060307;
        public static int teal_700 = 0x7f060308;
        public static int white = 0x7f06030b;
    }

    /**
     * Holder for the identifiers listed under raw, with the prefix 0x7f11 and consecutive values
     * from 0x7f110000 to 0x7f110008 in name order. Names such as click2 and error1 are whole
     * names, not a base name plus an index, so callers should use the fields as they stand rather
     * than build names from counters.
     */
    public static final class raw {
        private raw() {
        }

        public static int click2 = 0x7f110000;
        public static int crumpling = 0x7f110001;
        public static int error1 = 0x7f110002;
        public static int golubi = 0x7f110003;
        public static int kassa = 0x7f110004;
        public static int page = 0x7f110005;
        public static int pay = 0x7f110006;
        public static int ruchka = 0x7f110007;
        public static int succes_created_base = 0x7f110008;
    }

    /**
     * Single-entry holder under the prefix 0x7f15. file_paths = 0x7f150000 is the only identifier
     * listed under xml, so any code needing that entry reads this one field.
     */
    public static final class xml {
        private xml() {
        }

        public static int file_paths = 0x7f150000;
    }

    /**
     * Holder for the identifiers listed under array, with the prefix 0x7f03, running 0x7f030000 to
     * 0x7f030009 without gaps. Each value identifies an array entry as a whole. The positions of
     * its elements are not encoded here, so indexing into an array happens only after it has been
     * resolved.
     */
    public static final class array {
        private array() {
        }

        public static int items_dialog_merger = 0x7f030000;
        public static int items_permission_intersection = 0x7f030001;
        public static int setting_comunnication = 0x7f030002;
        public static int setting_statistic_spinner = 0x7f030003;
        /**
         * array.settings = 0x7f030004 and string.settings = 0x7f1201d9 share a name but are
         * separate identifiers of different kinds. Using one where the other is expected names the
         * wrong entry.
         */
        public static int settings = 0x7f030004;
        public static int sort_clients_statistic = 0x7f030005;
        public static int sort_list_services_templates = 0x7f030006;
        public static int spinnerSaveClient = 0x7f030007;
        public static int type_call_log = 0x7f030008;
        public static int update_delete = 0x7f030009;
    }

    /**
     * Holder for the identifiers listed under id, with the prefix 0x7f09, spanning 0x7f090034 to
     * 0x7f09029b with gaps. These fields are not final, so they are not constant expressions, and
     * Java rejects them as case labels: case AppResources.id.action_delete: will not compile.
     * Branching on one of these values has to use if/else comparisons against the fields.
     */
    public static final class id {
        private id() {
        }

        /**
         * The action_* fields sit together between 0x7f090034 and 0x7f090050.
         * id.action_change_time here (0x7f09003d) differs from string.action_change_time
         * (0x7f12001d), so a comparison against an incoming id value must use this holder.
         */
        public static int action_add_service = 0x7f090034;
        public static int action_archival = 0x7f090035;
        public static int action_change_time = 0x7f09003d;
        public static int action_delete = 0x7f090040;
        public static int action_duplacation = 0x7f090042;
        public static int action_make_payments = 0x7f090044;
        public static int action_multi_select = 0x7f09004a;
        public static int action_open_card_client = 0x7f09004b;
        public static int action_payment = 0x7f09004c;
        public static int action_reschedule = 0x7f09004d;
        public static int action_select = 0x7f09004e;
        public static int action_select_all = 0x7f09004f;
        public static int action_send_sms_reminder = 0x7f090050;
        public static int amount = 0x7f09005a;
        public static int buttonAction = 0x7f090073;
        public static int buttonAdd = 0x7f090074;
        public static int buttonAddAndUpdateProcedure = 0x7f090075;
        public static int buttonAddClientSave = 0x7f090076;
        public static int buttonAddClientSetPhone = 0x7f090077;
        public static int buttonAddProfile = 0x7f090078;
        public static int buttonAddQueue = 0x7f090079;
        public static int buttonAddRecordAddService = 0x7f09007a;
        public static int buttonAddRecordSave = 0x7f09007b;
        public static int buttonAddService = 0x7f09007c;
        public static int buttonAllSelect = 0x7f09007d;
        public static int buttonBackDay = 0x7f09007e;
        public static int buttonCall = 0x7f09007f;
        public static int buttonDelete = 0x7f090080;
        public static int buttonDialogECB2 = 0x7f090081;
        public static int buttonDouplication = 0x7f090082;
        public static int buttonFirst = 0x7f090083;
        public static int buttonKeys = 0x7f090084;
        public static int buttonLeft = 0x7f090085;
        public static int buttonListClientFiltr = 0x7f090086;
        public static int buttonListClientsAddClient = 0x7f090087;
        public static int buttonListClientsArchival = 0x7f090088;
        public static int buttonNextDay = 0x7f090089;
        public static int buttonNextPeriod = 0x7f09008a;
        public static int buttonPanel = 0x7f09008b;
        public static int buttonPreviousPeriod = 0x7f09008c;
        public static int buttonRB = 0x7f09008d;
        public static int buttonReschedule = 0x7f09008e;
        public static int buttonRight = 0x7f09008f;
        public static int buttonSMS = 0x7f090090;
        public static int buttonSave = 0x7f090091;
        public static int buttonSaveProfile = 0x7f090092;
        public static int buttonSecond = 0x7f090093;
        public static int buttonSend = 0x7f090094;
        public static int buttonSendSMS = 0x7f090095;
        public static int buttonSend_Template = 0x7f090096;
        public static int buttonShare = 0x7f090097;
        public static int buttonTelegram = 0x7f090098;
        public static int buttonThird = 0x7f090099;
        public static int buttonTop = 0x7f09009a;
        public static int buttonWelcomeNewBase = 0x7f09009b;
        public static int buttonWhatsApp = 0x7f09009c;
        public static int button_message_templates = 0x7f09009d;
        public static int checkBoxAddRecordStartCourse = 0x7f0900aa;
        public static int checkBoxDialogECB = 0x7f0900ab;
        public static int checkBoxEnabled = 0x7f0900ac;
        public static int checkBoxListRecordsFreeTime = 0x7f0900ad;
        public static int checkBoxNighttimeExport = 0x7f0900ae;
        public static int checkBoxOption = 0x7f0900af;
        public static int checkBoxSaveSessionCopySession = 0x7f0900b0;
        public static int checkBoxShowAllPayments = 0x7f0900b1;
        /**
         * id.client = 0x7f0900b7 and string.client = 0x7f120063 are distinct fields. The same
         * holds for comment, save, search, share and title, each of which appears in both holders
         * with unrelated values, so always qualify by holder.
         */
        public static int client = 0x7f0900b7;
        public static int comment = 0x7f0900bd;
        public static int constraintlayoutSaveQueue = 0x7f0900c1;
        public static int container = 0x7f0900c2;
        public static int date = 0x7f0900d0;
        public static int editText = 0x7f0900f3;
        public static int editTextAddClientSetBirthDay = 0x7f0900f4;
        public static int editTextAddClientSetComment = 0x7f0900f5;
        public static int editTextAddClientSetMiddleName = 0x7f0900f6;
        public static int editTextAddClientSetName = 0x7f0900f7;
        public static int editTextAddClientSetSurname = 0x7f0900f8;
        public static int editTextAddComment = 0x7f0900f9;
        public static int editTextAddName = 0x7f0900fa;
        public static int editTextAddRecordComment = 0x7f0900fb;
        public static int editTextDialogECB = 0x7f0900fc;
        public static int editTextListClientsSearch = 0x7f0900fd;
        public static int editTextListServiceSearch = 0x7f0900fe;
        public static int editTextMessage = 0x7f0900ff;
        public static int editTextName = 0x7f090100;
        /**
         * editTextPrice = 0x7f090101 and edittextPrice = 0x7f09010a differ only in letter case.
         * Java names are case-sensitive, so these are two separate identifiers, and reading the
         * wrong one refers to a different entry.
         */
        public static int editTextPrice = 0x7f090101;
        public static int editTextRepresentative = 0x7f090102;
        public static int editTextSearch = 0x7f090103;
        public static int editTextSearchContacts = 0x7f090104;
        public static int editTextTimeEnd = 0x7f090105;
        public static int editTextTitle = 0x7f090106;
        public static int editextProcedur = 0x7f090109;
        public static int edittextPrice = 0x7f09010a;
        public static int guideline = 0x7f09012e;
        public static int item_view_holder = 0x7f090146;
        public static int list = 0x7f090151;
        public static int listViewItems = 0x7f090153;
        public static int list_balance_profile = 0x7f090154;
        public static int main = 0x7f090157;
        public static int menu_action_card_client_delete = 0x7f090171;
        public static int menu_action_card_client_read = 0x7f090172;
        public static int menu_item_add_client_call_log = 0x7f090173;
        public static int menu_item_add_client_contacts = 0x7f090174;
        public static int note = 0x7f0901a6;
        public static int panel = 0x7f0901c1;
        public static int panel_card_session = 0x7f0901c2;
        /**
         * panel_communacation = 0x7f0901c3 and panel_communication = 0x7f0901c4 are two
         * independent fields with adjacent values, not aliases of one another. Each must be
         * referenced by its exact spelling.
         */
        public static int panel_communacation = 0x7f0901c3;
        public static int panel_communication = 0x7f0901c4;
        public static int panel_selection = 0x7f0901c5;
        public static int recyclerListWait = 0x7f0901da;
        public static int recyclerProfiles = 0x7f0901db;
        public static int recyclerView = 0x7f0901dc;
        public static int recyclerViewAddClientPhones = 0x7f0901dd;
        public static int recyclerViewAddRecordListServices = 0x7f0901de;
        public static int recyclerViewRB = 0x7f0901df;
        public static int recyclerViewSetings = 0x7f0901e0;
        public static int recyclerviewDialogContacts = 0x7f0901e1;
        public static int row2 = 0x7f0901e9;
        public static int save = 0x7f0901eb;
        public static int search = 0x7f0901f6;
        public static int selectClient = 0x7f090201;
        public static int selectProfile = 0x7f090202;
        public static int share = 0x7f090206;
        public static int spinner = 0x7f090218;
        public static int spinner2 = 0x7f090219;
        public static int spinnerAddRecordSelectMaster = 0x7f09021a;
        public static int spinnerFirst = 0x7f09021b;
        public static int spinnerFourth = 0x7f09021c;
        public static int spinnerListMessagesTemplates = 0x7f09021d;
        public static int spinnerListtNumbers = 0x7f09021e;
        public static int spinnerSaveClientSelectAction = 0x7f09021f;
        public static int spinnerSecond = 0x7f090220;
        public static int spinnerSelectProfile = 0x7f090221;
        /**
         * spinnerSort = 0x7f090222 and spinner_sort = 0x7f090225 are different identifiers despite
         * the similar names. Choosing between them depends on which entry the caller means, not on
         * naming style.
         */
        public static int spinnerSort = 0x7f090222;
        public static int spinnerThird = 0x7f090223;
        public static int spinnerZero = 0x7f090224;
        public static int spinner_sort = 0x7f090225;
        public static int spinnnerSaveQueueSelectPosition = 0x7f090226;
        public static int tabLayoutSchedule = 0x7f09023c;
        public static int tabLayoutSettings = 0x7f09023d;
        public static int textCountUsers = 0x7f09024e;
        public static int textView = 0x7f090254;
        public static int textView2 = 0x7f090255;
        public static int textViewAddClientSelectRepresentative = 0x7f090256;
        public static int textViewAddRecordAddServiceCount = 0x7f090257;
        public static int textViewAddRecordSelectClient = 0x7f090258;
        public static int textViewArchiveProfiles = 0x7f090259;
        public static int textViewBalanse = 0x7f09025a;
        public static int textViewClient = 0x7f09025b;
        public static int textViewClientSurnameAndName = 0x7f09025c;
        public static int textViewComment = 0x7f09025d;
        public static int textViewCountQueue = 0x7f09025e;
        public static int textViewCurrentPeriod = 0x7f09025f;
        public static int textViewDate = 0x7f090260;
        public static int textViewFileName = 0x7f090261;
        public static int textViewIsLoading = 0x7f090262;
        /**
         * id.textViewLabelFirst = 0x7f090263 pairs by name with string.textViewLabelFirst =
         * 0x7f1201f8. The numbers are unrelated, so neither can be derived from the other.
         */
        public static int textViewLabelFirst = 0x7f090263;
        public static int textViewLabelFourth = 0x7f090264;
        public static int textViewLabelSecond = 0x7f090265;
        public static int textViewLabelThird = 0x7f090266;
        public static int textViewLabelZero = 0x7f090267;
        public static int textViewListSessionCount = 0x7f090268;
        public static int textViewPosition = 0x7f090269;
        public static int textViewPositionCurse = 0x7f09026a;
        public static int textViewRB = 0x7f09026b;
        public static int textViewSaveQueueInfoPosition = 0x7f09026c;
        public static int textViewSaveSessionDateTime = 0x7f09026d;
        public static int textViewSelectClient = 0x7f09026e;
        public static int textViewSmsReminderPause = 0x7f09026f;
        public static int textViewTextTemplate = 0x7f090270;
        public static int textViewTime = 0x7f090271;
        public static int textViewTitle = 0x7f090272;
        public static int textViewUp = 0x7f090273;
        public static int textViewWelcome = 0x7f090274;
        public static int time = 0x7f09027f;
        public static int title = 0x7f090280;
        public static int toolbar = 0x7f090284;
        public static int viewPagerSchedule = 0x7f09029a;
        /**
         * viewPagerSettings = 0x7f09029b is the highest value in this holder. As in string, values
         * increase strictly down the list, so each field here names a different entry.
         */
        public static int viewPagerSettings = 0x7f09029b;
    }

    /**
     * Holder for the identifiers listed under menu, with the prefix 0x7f0e, consecutive from
     * 0x7f0e0000 to 0x7f0e0005. These are a separate kind from the id entries with similar names.
     * For example, menu_card_client = 0x7f0e0001 is unrelated to id.menu_action_card_client_read =
     * 0x7f090172.
     */
    public static final class menu {
        private menu() {
        }

        public static int menu_add_client = 0x7f0e0000;
        public static int menu_card_client = 0x7f0e0001;
        public static int menu_list_clients = 0x7f0e0002;
        public static int menu_list_models = 0x7f0e0003;
        public static int menu_list_servicces_templates_select = 0x7f0e0004;
        public static int menu_list_sessions = 0x7f0e0005;
    }

    /**
     * Two consecutive entries under drawable, with the prefix 0x7f08: ic_launcher_background =
     * 0x7f080091 and ic_launcher_foreground = 0x7f080092.
     */
    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher_background = 0x7f080091;
        public static int ic_launcher_foreground = 0x7f080092;
    }

    /**
     * The mipmap entries ic_launcher and ic_launcher_round (0x7f0f0000 and 0x7f0f0001) are
     * distinct from the ic_launcher_* entries under drawable. The names overlap only in their
     * prefix, and the holders must not be swapped.
     */
    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;
    }

    /**
     * Holder for the identifiers listed under layout, with the prefix 0x7f0c, spanning 0x7f0c001c
     * to 0x7f0c00a6. The values jump twice: from card_session = 0x7f0c0029 to
     * dialog_2editext_button = 0x7f0c003a, and from item_text_view = 0x7f0c0060 to
     * payment_confirmation = 0x7f0c009a. As elsewhere, each layout must be named by its field.
     */
    public static final class layout {
        private layout() {
        }

        public static int activity_card_queue = 0x7f0c001c;
        public static int activity_db = 0x7f0c001d;
        public static int activity_list_clients_select = 0x7f0c001e;
        public static int activity_main = 0x7f0c001f;
        public static int activity_save_queue = 0x7f0c0020;
        public static int activity_schedule = 0x7f0c0021;
        public static int activity_settings = 0x7f0c0022;
        public static int activity_start_app = 0x7f0c0023;
        public static int card_client_info = 0x7f0c0024;
        public static int card_client_list_notes = 0x7f0c0025;
        public static int card_client_payments = 0x7f0c0026;
        public static int card_client_sessions = 0x7f0c0027;
        public static int card_note = 0x7f0c0028;
        public static int card_session = 0x7f0c0029;
        /**
         * dialog_2editext_button = 0x7f0c003a starts the run of dialog_* entries after the first
         * gap. That run is contiguous up to dialog_sms_reminder_pause = 0x7f0c004b only because of
         * how the names sort.
         */
        public static int dialog_2editext_button = 0x7f0c003a;
        public static int dialog_add_message_template = 0x7f0c003b;
        public static int dialog_card_client_sessions = 0x7f0c003c;
        public static int dialog_client_notifier = 0x7f0c003d;
        public static int dialog_context_list_profiles = 0x7f0c003e;
        public static int dialog_edit_check_button = 0x7f0c003f;
        public static int dialog_info = 0x7f0c0040;
        public static int dialog_list_archival_clients = 0x7f0c0041;
        public static int dialog_list_clients_statistic = 0x7f0c0042;
        public static int dialog_list_contacts = 0x7f0c0043;
        public static int dialog_list_message_templates = 0x7f0c0044;
        public static int dialog_logs = 0x7f0c0045;
        public static int dialog_merger_db = 0x7f0c0046;
        public static int dialog_permissions = 0x7f0c0047;
        public static int dialog_recycle_view_button = 0x7f0c0048;
        public static int dialog_setting_appearance_models = 0x7f0c0049;
        public static int dialog_setting_main_fragment = 0x7f0c004a;
        public static int dialog_sms_reminder_pause = 0x7f0c004b;
        public static int editext3_button1 = 0x7f0c004c;
        public static int explorer = 0x7f0c004d;
        public static int fragment_list_clients = 0x7f0c004e;
        public static int fragment_list_expenses = 0x7f0c004f;
        public static int fragment_list_notes = 0x7f0c0050;
        public static int fragment_list_payments = 0x7f0c0051;
        public static int fragment_list_profiles = 0x7f0c0052;
        public static int fragment_list_services_templates = 0x7f0c0053;
        public static int fragment_list_sessions = 0x7f0c0054;
        public static int fragment_list_wait = 0x7f0c0055;
        public static int fragment_setting = 0x7f0c0056;
        public static int fragment_setting_communication = 0x7f0c0057;
        public static int fragment_setting_reset_restore = 0x7f0c0058;
        public static int fragment_setting_statistic = 0x7f0c0059;
        public static int fragment_statistic = 0x7f0c005a;
        public static int item_check_box = 0x7f0c005d;
        public static int item_setting_communication = 0x7f0c005e;
        public static int item_text_recycl = 0x7f0c005f;
        public static int item_text_view = 0x7f0c0060;
        /**
         * payment_confirmation = 0x7f0c009a resumes the sequence after the second gap, which
         * follows item_text_view = 0x7f0c0060.
         */
        public static int payment_confirmation = 0x7f0c009a;
        public static int recycler_view = 0x7f0c009b;
        public static int recyclerview_button = 0x7f0c009c;
        public static int save_client = 0x7f0c009d;
        public static int save_client_spinner = 0x7f0c009e;
        public static int save_expenses = 0x7f0c009f;
        public static int save_note = 0x7f0c00a0;
        public static int save_payment = 0x7f0c00a1;
        public static int save_session = 0x7f0c00a2;
        /**
         * spinner_recycler_view = 0x7f0c00a6 closes the layout holder and the class. Like every
         * field here, it gets its value once, in its holder's static initialization, and nothing
         * in this class assigns it afterwards.
         */
        public static int spinner_recycler_view = 0x7f0c00a6;
    }
}
