package com.veldedex.app.financewizard;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f020000;
        public static final int adSizes=0x7f020001;
        public static final int adUnitId=0x7f020002;
        public static final int buttonSize=0x7f020003;
        public static final int circleCrop=0x7f020004;
        public static final int colorScheme=0x7f020005;
        public static final int imageAspectRatio=0x7f020006;
        public static final int imageAspectRatioAdjust=0x7f020007;
        public static final int scopeUris=0x7f020008;
    }
    public static final class array {
        public static final int conversion_currency=0x7f010000;
        public static final int currency=0x7f010001;
        public static final int currencyValues=0x7f010002;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark=0x7f030000;
        public static final int common_google_signin_btn_text_dark_default=0x7f030001;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f030002;
        public static final int common_google_signin_btn_text_dark_focused=0x7f030003;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f030004;
        public static final int common_google_signin_btn_text_light=0x7f030005;
        public static final int common_google_signin_btn_text_light_default=0x7f030006;
        public static final int common_google_signin_btn_text_light_disabled=0x7f030007;
        public static final int common_google_signin_btn_text_light_focused=0x7f030008;
        public static final int common_google_signin_btn_text_light_pressed=0x7f030009;
        public static final int common_google_signin_btn_tint=0x7f03000a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f050000;
        public static final int common_google_signin_btn_icon_dark=0x7f050001;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f050002;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f050003;
        public static final int common_google_signin_btn_icon_dark_normal_background=0x7f050004;
        public static final int common_google_signin_btn_icon_disabled=0x7f050005;
        public static final int common_google_signin_btn_icon_light=0x7f050006;
        public static final int common_google_signin_btn_icon_light_focused=0x7f050007;
        public static final int common_google_signin_btn_icon_light_normal=0x7f050008;
        public static final int common_google_signin_btn_icon_light_normal_background=0x7f050009;
        public static final int common_google_signin_btn_text_dark=0x7f05000a;
        public static final int common_google_signin_btn_text_dark_focused=0x7f05000b;
        public static final int common_google_signin_btn_text_dark_normal=0x7f05000c;
        public static final int common_google_signin_btn_text_dark_normal_background=0x7f05000d;
        public static final int common_google_signin_btn_text_disabled=0x7f05000e;
        public static final int common_google_signin_btn_text_light=0x7f05000f;
        public static final int common_google_signin_btn_text_light_focused=0x7f050010;
        public static final int common_google_signin_btn_text_light_normal=0x7f050011;
        public static final int common_google_signin_btn_text_light_normal_background=0x7f050012;
        public static final int dotted_line=0x7f050013;
        public static final int fav=0x7f050014;
        public static final int googleg_disabled_color_18=0x7f050015;
        public static final int googleg_standard_color_18=0x7f050016;
        public static final int icon=0x7f050017;
        public static final int image_button=0x7f050018;
        public static final int image_button_dark=0x7f050019;
        public static final int list_gradient=0x7f05001a;
        public static final int list_gradient_dark=0x7f05001b;
        public static final int tbar_button=0x7f05001c;
    }
    public static final class id {
        public static final int Answer_text=0x7f060000;
        public static final int EditText01=0x7f060001;
        public static final int EditText02=0x7f060002;
        public static final int EditText03=0x7f060003;
        public static final int EditText04=0x7f060004;
        public static final int EditText05=0x7f060005;
        public static final int EditText06=0x7f060006;
        public static final int EditText07=0x7f060007;
        public static final int EditText08=0x7f060008;
        public static final int EditText09=0x7f060009;
        public static final int Question_text=0x7f06000a;
        public static final int TableLayout01=0x7f06000b;
        public static final int TableLayout02=0x7f06000c;
        public static final int TableLayout023=0x7f06000d;
        public static final int TableLayout03=0x7f06000e;
        public static final int TableLayout04=0x7f06000f;
        public static final int TableLayout05=0x7f060010;
        public static final int TableLayout06=0x7f060011;
        public static final int TableLayout07=0x7f060012;
        public static final int TableLayout08=0x7f060013;
        public static final int TableLayout09=0x7f060014;
        public static final int TableLayout10=0x7f060015;
        public static final int TableLayout11=0x7f060016;
        public static final int TableLayout12=0x7f060017;
        public static final int TableLayout13=0x7f060018;
        public static final int TableLayout14=0x7f060019;
        public static final int TableRow01=0x7f06001a;
        public static final int TableRow02=0x7f06001b;
        public static final int TableRow03=0x7f06001c;
        public static final int TableRow04=0x7f06001d;
        public static final int TableRow05=0x7f06001e;
        public static final int TableRow06=0x7f06001f;
        public static final int TableRow07=0x7f060020;
        public static final int TableRow08=0x7f060021;
        public static final int TableRow09=0x7f060022;
        public static final int TableRow10=0x7f060023;
        public static final int TableRow11=0x7f060024;
        public static final int TableRow12=0x7f060025;
        public static final int TableRow13=0x7f060026;
        public static final int TableRow14=0x7f060027;
        public static final int TableRow15=0x7f060028;
        public static final int TableRow16=0x7f060029;
        public static final int TableRow17=0x7f06002a;
        public static final int TableRow18=0x7f06002b;
        public static final int TableRow19=0x7f06002c;
        public static final int TableRow20=0x7f06002d;
        public static final int TableRow21=0x7f06002e;
        public static final int TableRow22=0x7f06002f;
        public static final int TableRow23=0x7f060030;
        public static final int TableRow24=0x7f060031;
        public static final int TableRow25=0x7f060032;
        public static final int TableRow26=0x7f060033;
        public static final int TextView01=0x7f060034;
        public static final int TextView012=0x7f060035;
        public static final int TextView02=0x7f060036;
        public static final int TextView03=0x7f060037;
        public static final int TextView04=0x7f060038;
        public static final int TextView05=0x7f060039;
        public static final int TextView06=0x7f06003a;
        public static final int TextView07=0x7f06003b;
        public static final int TextView08=0x7f06003c;
        public static final int TextView09=0x7f06003d;
        public static final int action_settings=0x7f06003e;
        public static final int action_support=0x7f06003f;
        public static final int adView=0x7f060040;
        public static final int adjust_height=0x7f060041;
        public static final int adjust_width=0x7f060042;
        public static final int answer_edit=0x7f060043;
        public static final int auto=0x7f060044;
        public static final int dark=0x7f060045;
        public static final int date_text=0x7f060046;
        public static final int history=0x7f060047;
        public static final int icon_only=0x7f060048;
        public static final int image_placeholder=0x7f060049;
        public static final int image_text=0x7f06004a;
        public static final int light=0x7f06004b;
        public static final int listView01=0x7f06004c;
        public static final int menu_clear=0x7f06004d;
        public static final int menu_copy=0x7f06004e;
        public static final int menu_fav=0x7f06004f;
        public static final int menu_formula=0x7f060050;
        public static final int menu_refresh=0x7f060051;
        public static final int menu_share=0x7f060052;
        public static final int none=0x7f060053;
        public static final int standard=0x7f060057;
        public static final int pager=0x7f060054;
        public static final int question=0x7f060055;
        public static final int results=0x7f060056;
        public static final int upcoming=0x7f060058;
        public static final int wide=0x7f060059;
        public static final int widget78=0x7f06005a;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f070000;
    }
    public static final class layout {
        public static final int activity_main=0x7f080000;
        public static final int compound=0x7f080001;
        public static final int compound_dark=0x7f080002;
        public static final int currency=0x7f080003;
        public static final int currency_dark=0x7f080004;
        public static final int five=0x7f080005;
        public static final int five_dark=0x7f080006;
        public static final int four=0x7f080007;
        public static final int four_dark=0x7f080008;
        public static final int fragment_dummy_dark=0x7f080009;
        public static final int fragment_main_dummy=0x7f08000a;
        public static final int irr=0x7f08000b;
        public static final int irr_dark=0x7f08000c;
        public static final int list_item=0x7f08000d;
        public static final int list_item_dark=0x7f08000e;
        public static final int npv=0x7f08000f;
        public static final int npv_dark=0x7f080010;
        public static final int one=0x7f080011;
        public static final int one_dark=0x7f080012;
        public static final int preference=0x7f080013;
        public static final int three=0x7f080014;
        public static final int three_dark=0x7f080015;
        public static final int two=0x7f080016;
        public static final int two_dark=0x7f080017;
    }
    public static final class menu {
        public static final int card_menu=0x7f090000;
        public static final int main=0x7f090001;
    }
    public static final class string {
        public static final int action_settings=0x7f0a0000;
        public static final int action_support=0x7f0a0001;
        public static final int app_name=0x7f0a0002;
        public static final int card_section3=0x7f0a0003;
        public static final int card_section5=0x7f0a0004;
        public static final int common_google_play_services_enable_button=0x7f0a0005;
        public static final int common_google_play_services_enable_text=0x7f0a0006;
        public static final int common_google_play_services_enable_title=0x7f0a0007;
        public static final int common_google_play_services_install_button=0x7f0a0008;
        public static final int common_google_play_services_install_text=0x7f0a0009;
        public static final int common_google_play_services_install_title=0x7f0a000a;
        public static final int common_google_play_services_notification_channel_name=0x7f0a000b;
        public static final int common_google_play_services_notification_ticker=0x7f0a000c;
        public static final int common_google_play_services_unknown_issue=0x7f0a000d;
        public static final int common_google_play_services_unsupported_text=0x7f0a000e;
        public static final int common_google_play_services_update_button=0x7f0a000f;
        public static final int common_google_play_services_update_text=0x7f0a0010;
        public static final int common_google_play_services_update_title=0x7f0a0011;
        public static final int common_google_play_services_updating_text=0x7f0a0012;
        public static final int common_google_play_services_wear_update_text=0x7f0a0013;
        public static final int common_open_on_phone=0x7f0a0014;
        public static final int common_signin_button_text=0x7f0a0015;
        public static final int common_signin_button_text_long=0x7f0a0016;
        public static final int menu_clear=0x7f0a0017;
        public static final int menu_copy=0x7f0a0018;
        public static final int menu_formula=0x7f0a0019;
        public static final int menu_refresh=0x7f0a001a;
        public static final int s1=0x7f0a001b;
        public static final int s2=0x7f0a001c;
        public static final int s3=0x7f0a001d;
        public static final int s4=0x7f0a001e;
        public static final int s5=0x7f0a001f;
        public static final int s6=0x7f0a0020;
        public static final int s7=0x7f0a0021;
        public static final int title_section1=0x7f0a0022;
        public static final int title_section2=0x7f0a0023;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        public static final int Theme_IAPTheme=0x7f0b0002;
    }
    public static final class styleable {
        public static final int[] AdsAttrs={
            0x7f020000, 0x7f020001, 0x7f020002
        };
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adSizes=1;
        public static final int AdsAttrs_adUnitId=2;
        public static final int[] LoadingImageView={
            0x7f020004, 0x7f020006, 0x7f020007
        };
        public static final int LoadingImageView_circleCrop=0;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=2;
        public static final int[] SignInButton={
            0x7f020003, 0x7f020005, 0x7f020008
        };
        public static final int SignInButton_buttonSize=0;
        public static final int SignInButton_colorScheme=1;
        public static final int SignInButton_scopeUris=2;
    }
}
