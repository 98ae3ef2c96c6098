package dk.melrenor.smagazine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static final int anim_fade_in=0x7f040000;
    }
    public static final class attr {
        /**  Progress Wheel XML attributes 
         */
        public static final int barColor=0x7f010005;
        public static final int barLength=0x7f01000d;
        /**  Width of the progress bar around the wheel 
         */
        public static final int barWidth=0x7f01000c;
        public static final int circleColor=0x7f01000a;
        public static final int delayMillis=0x7f010009;
        /**  Whether or not to draw the selector ontop or below the contents 
         */
        public static final int drawSelectorOnTop=0x7f01000e;
        /**  Margin between items 
         */
        public static final int itemMargin=0x7f010010;
        /**  The number of columns to display 
         */
        public static final int numColumns=0x7f01000f;
        public static final int pwHeight=0x7f010001;
        public static final int pwWidth=0x7f010000;
        public static final int radius=0x7f01000b;
        public static final int rimColor=0x7f010006;
        public static final int rimWidth=0x7f010007;
        public static final int spinSpeed=0x7f010008;
        public static final int text=0x7f010002;
        public static final int textColor=0x7f010003;
        public static final int textSize=0x7f010004;
        /**  Image attributes 
         */
        public static final int type=0x7f010011;
    }
    public static final class dimen {
        /** Default screen margins
         */
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int big_progress_wheel=0x7f070004;
        /** StaggeredGridView dimensions 
         */
        public static final int grid_margin=0x7f070002;
        /** Progress wheel dimensions 
         */
        public static final int small_progress_wheel=0x7f070003;
    }
    public static final class drawable {
        public static final int action_bar_bg=0x7f020013;
        public static final int action_bar_border=0x7f020014;
        public static final int action_bar_button=0x7f020000;
        public static final int action_bar_button_pressed=0x7f020012;
        public static final int add_item=0x7f020001;
        public static final int app_bg=0x7f020011;
        public static final int black=0x7f020016;
        public static final int camera=0x7f020002;
        public static final int cancel=0x7f020003;
        public static final int delete=0x7f020004;
        public static final int gallery=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int ic_notification_icon_small=0x7f020007;
        public static final int info_text_color=0x7f020018;
        public static final int input_field=0x7f020008;
        public static final int logo=0x7f020009;
        public static final int pick_item_or=0x7f02000a;
        public static final int pick_item_source_button_grey=0x7f02000b;
        public static final int pick_item_source_button_white=0x7f02000c;
        public static final int pick_item_source_dialog_grey=0x7f020015;
        public static final int play=0x7f02000d;
        public static final int progress_overlay_bg_color=0x7f020019;
        public static final int question=0x7f02000e;
        public static final int submit_button_bg=0x7f02000f;
        public static final int submit_button_text=0x7f020010;
        public static final int white=0x7f020017;
    }
    public static final class id {
        public static final int about=0x7f08000c;
        public static final int action_button_container=0x7f08001c;
        public static final int btn_camera=0x7f08000d;
        public static final int btn_gallery=0x7f08000f;
        public static final int button=0x7f080018;
        public static final int camera_icon_container=0x7f08000e;
        public static final int fill=0x7f08001d;
        public static final int gallery_icon_container=0x7f080010;
        public static final int grid=0x7f080013;
        public static final int header=0x7f080000;
        public static final int icon=0x7f080019;
        public static final int image=0x7f080012;
        public static final int imageView=0x7f080017;
        public static final int input_form_description=0x7f080009;
        public static final int input_form_email=0x7f080008;
        public static final int input_form_name=0x7f080007;
        public static final int items_container=0x7f08001a;
        public static final int logo=0x7f08001b;
        public static final int okay=0x7f08000b;
        public static final int pager=0x7f080002;
        public static final int progressImage=0x7f080016;
        public static final int progressOverlay=0x7f080003;
        public static final int progressWheel=0x7f080011;
        public static final int pwSpinner=0x7f080004;
        public static final int pw_spinner=0x7f080001;
        public static final int submit=0x7f080006;
        public static final int tap_add_item_container=0x7f080005;
        public static final int text=0x7f08001f;
        public static final int title=0x7f08000a;
        public static final int video_container=0x7f080014;
        public static final int video_image=0x7f080015;
        public static final int wrapped_spinner=0x7f08001e;
    }
    public static final class layout {
        public static final int activity_capture=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_main_1=0x7f030002;
        public static final int activity_submission=0x7f030003;
        public static final int dialog_about=0x7f030004;
        public static final int dialog_pick_item_source=0x7f030005;
        public static final int fragment_photo=0x7f030006;
        public static final int fragment_photo_list=0x7f030007;
        public static final int fragment_submit=0x7f030008;
        public static final int progress_spinner=0x7f030009;
        public static final int view_grid_row=0x7f03000a;
        public static final int view_header_action_button=0x7f03000b;
        public static final int view_header_bar=0x7f03000c;
        public static final int view_scale_image_view=0x7f03000d;
        public static final int wrapped_progress_spinner=0x7f03000e;
    }
    public static final class string {
        public static final int about_text=0x7f050027;
        public static final int action_bar_caption=0x7f05000b;
        public static final int app_name=0x7f050000;
        public static final int camera=0x7f050020;
        public static final int cannot_use_selected_image=0x7f05000d;
        public static final int description=0x7f050024;
        public static final int email=0x7f050023;
        /** Constants regarding emails and FTP 
         */
        public static final int email_host=0x7f050005;
        public static final int email_pass=0x7f050008;
        public static final int email_port=0x7f050006;
        public static final int email_user=0x7f050007;
        public static final int enable_internet_connection=0x7f05001a;
        public static final int error_max_1_video=0x7f05002b;
        public static final int error_max_5_photos=0x7f05002a;
        public static final int error_max_5_photos_or_1_video=0x7f05002c;
        public static final int failed=0x7f050019;
        public static final int ftp_dir=0x7f050002;
        public static final int ftp_host=0x7f050001;
        public static final int ftp_pass=0x7f050004;
        public static final int ftp_user=0x7f050003;
        public static final int gallery=0x7f050021;
        public static final int get_published_rules=0x7f05001d;
        public static final int incorrect_email=0x7f050013;
        public static final int loading=0x7f050028;
        public static final int okay=0x7f050026;
        public static final int paypal_clientid=0x7f05000a;
        public static final int paypal_email=0x7f050009;
        public static final int photo_submission=0x7f05000e;
        public static final int please_mount_sd_card=0x7f05000c;
        public static final int pref_app_was_launched=0x7f05002d;
        public static final int processing=0x7f050029;
        public static final int provide_email=0x7f050012;
        public static final int provide_name=0x7f050011;
        public static final int publish_in_progress=0x7f050017;
        public static final int published=0x7f050018;
        public static final int publishing_to_smagazine=0x7f050016;
        public static final int reenable_internet=0x7f05002e;
        public static final int submission_email_body=0x7f050010;
        public static final int submission_email_subject=0x7f05000f;
        public static final int submission_in_progress=0x7f05002f;
        public static final int submission_in_progress_enable_internet=0x7f050030;
        public static final int submission_photo=0x7f05001c;
        public static final int submit=0x7f05001f;
        public static final int submit_disclaimer=0x7f050025;
        public static final int tap_to_add=0x7f05001e;
        public static final int upload_failed=0x7f05001b;
        public static final int uploading_message=0x7f050015;
        public static final int uploading_title=0x7f050014;
        public static final int your_name=0x7f050022;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int btnActionBar=0x7f060003;
        public static final int btnSubmit=0x7f060002;
        public static final int inputForm=0x7f060004;
    }
    public static final class styleable {
        /**  Styleable for {@link ProgressWheel}. 
         */
        public static final int[] ProgressWheel={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        public static final int ProgressWheel_barColor=5;
        public static final int ProgressWheel_barLength=13;
        public static final int ProgressWheel_barWidth=12;
        public static final int ProgressWheel_circleColor=10;
        public static final int ProgressWheel_delayMillis=9;
        public static final int ProgressWheel_pwHeight=1;
        public static final int ProgressWheel_pwWidth=0;
        public static final int ProgressWheel_radius=11;
        public static final int ProgressWheel_rimColor=6;
        public static final int ProgressWheel_rimWidth=7;
        public static final int ProgressWheel_spinSpeed=8;
        public static final int ProgressWheel_text=2;
        public static final int ProgressWheel_textColor=3;
        public static final int ProgressWheel_textSize=4;
        /**  Styleable for {@link ScaleImageView}. 
         */
        public static final int[] ScaleImageView={
            0x7f010011
        };
        public static final int ScaleImageView_type=0;
        /**  Styleable for {@link StaggeredGridView} 
         */
        public static final int[] StaggeredGridView={
            0x7f01000e, 0x7f01000f, 0x7f010010
        };
        public static final int StaggeredGridView_drawSelectorOnTop=0;
        public static final int StaggeredGridView_itemMargin=2;
        public static final int StaggeredGridView_numColumns=1;
    }
}
