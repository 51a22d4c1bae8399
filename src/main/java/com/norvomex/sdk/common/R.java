package com.norvomex.sdk.common;

public final class R {
    private R() {}

    public static final class anim {
        public static final int push_bottom_in = 0x7f010019;
        public static final int push_bottom_out = 0x7f01001a;
        public static final int push_bottom_silent = 0x7f01001b;

        private anim() {}
    }

    public static final class color {
        public static final int colorAccent = 0x7f050029;
        public static final int colorPrimary = 0x7f05002a;
        public static final int colorPrimaryDark = 0x7f05002b;
        public static final int color_grey = 0x7f05002c;
        public static final int color_text_black = 0x7f05002d;

        private color() {}
    }

    public static final class drawable {
        public static final int background_button = 0x7f070051;
        public static final int background_circle = 0x7f070052;
        public static final int bannerword = 0x7f070053;
        public static final int bg_auth_dialog_bottom = 0x7f070054;
        public static final int bg_auth_dialog_top = 0x7f070055;
        public static final int bg_round_button = 0x7f070056;
        public static final int bg_round_button_cancel = 0x7f070057;
        public static final int bg_round_edittext = 0x7f070058;
        public static final int bt_skip_style = 0x7f070059;
        public static final int delicious_ad = 0x7f070062;
        public static final int gdt_ic_back = 0x7f070063;
        public static final int gdt_ic_browse = 0x7f070064;
        public static final int gdt_ic_download = 0x7f070065;
        public static final int gdt_ic_enter_fullscreen = 0x7f070066;
        public static final int gdt_ic_exit_fullscreen = 0x7f070067;
        public static final int gdt_ic_express_back_to_port = 0x7f070068;
        public static final int gdt_ic_express_close = 0x7f070069;
        public static final int gdt_ic_express_enter_fullscreen = 0x7f07006a;
        public static final int gdt_ic_express_pause = 0x7f07006b;
        public static final int gdt_ic_express_play = 0x7f07006c;
        public static final int gdt_ic_express_volume_off = 0x7f07006d;
        public static final int gdt_ic_express_volume_on = 0x7f07006e;
        public static final int gdt_ic_pause = 0x7f07006f;
        public static final int gdt_ic_play = 0x7f070070;
        public static final int gdt_ic_progress_thumb_normal = 0x7f070071;
        public static final int gdt_ic_replay = 0x7f070072;
        public static final int gdt_ic_seekbar_background = 0x7f070073;
        public static final int gdt_ic_seekbar_progress = 0x7f070074;
        public static final int gdt_ic_volume_off = 0x7f070075;
        public static final int gdt_ic_volume_on = 0x7f070076;
        public static final int gdt_splash_logo = 0x7f070077;
        public static final int gdt_union = 0x7f070078;
        public static final int gdticon = 0x7f070079;
        public static final int ic_launcher = 0x7f07007a;
        public static final int ic_launcher_background = 0x7f07007b;
        public static final int ic_launcher_foreground = 0x7f07007c;
        public static final int icon_aliypay = 0x7f07007d;
        public static final int icon_big_anonymous = 0x7f07007f;
        public static final int icon_big_taptap = 0x7f070080;
        public static final int icon_big_wechat = 0x7f070081;
        public static final int icon_close = 0x7f070082;
        public static final int icon_pay_selected = 0x7f070084;
        public static final int icon_pay_unselect = 0x7f070085;
        public static final int icon_pcredit = 0x7f070086;
        public static final int icon_small_qq = 0x7f070088;
        public static final int icon_small_wechat = 0x7f070089;
        public static final int icon_small_weibo = 0x7f07008a;
        public static final int icon_wallet = 0x7f07008b;
        public static final int icon_wechat = 0x7f07008c;
        public static final int ivy_auth_dialog_shape = 0x7f07008d;
        public static final int logo_ivymobile = 0x7f07008e;
        public static final int payactivity_close = 0x7f07009b;
        public static final int payactivity_textview_style = 0x7f07009c;
        public static final int selector_pay_choose_channel_text = 0x7f07009d;
        public static final int shape_pay_card = 0x7f07009e;
        public static final int shape_payment_btn = 0x7f07009f;
        public static final int splash_holder = 0x7f0700a0;

        private drawable() {}
    }

    public static final class id {
        public static final int app_logo = 0x7f08003d;
        public static final int bt_idcard_cancel = 0x7f080042;
        public static final int bt_idcard_confirm = 0x7f080043;
        public static final int bt_promotion_skip = 0x7f080044;
        public static final int btnGoPay = 0x7f080045;
        public static final int company_logo = 0x7f08004c;
        public static final int divider = 0x7f080055;
        public static final int divider1 = 0x7f080056;
        public static final int et_idcard_id = 0x7f080059;
        public static final int et_idcard_name = 0x7f08005a;
        public static final int image_login_anonymous = 0x7f080066;
        public static final int image_login_big_taptap = 0x7f080067;
        public static final int image_login_big_wechat = 0x7f080068;
        public static final int image_login_qq = 0x7f080069;
        public static final int image_login_small_wechat = 0x7f08006a;
        public static final int image_login_weibo = 0x7f08006b;
        public static final int ivAliPay = 0x7f08006e;
        public static final int ivClose = 0x7f08006f;
        public static final int ivHuabeiPay = 0x7f080070;
        public static final int ivWechat = 0x7f080071;
        public static final int iv_promotion_image = 0x7f080072;
        public static final int llAliPay = 0x7f080077;
        public static final int llHuabeiPay = 0x7f080078;
        public static final int llWechatPay = 0x7f080079;
        public static final int ll_domestic_pay_amount_content = 0x7f08007a;
        public static final int loginBackgroundImg = 0x7f08007b;
        public static final int rbAliPay = 0x7f08008b;
        public static final int rbHuabeiPay = 0x7f08008c;
        public static final int rbWechatPay = 0x7f08008d;
        public static final int realCard = 0x7f08008e;
        public static final int realName = 0x7f08008f;
        public static final int rgPay = 0x7f080090;
        public static final int rl_content = 0x7f080093;
        public static final int rl_login_big_anonymous = 0x7f080094;
        public static final int rl_login_big_taptap = 0x7f080095;
        public static final int rl_login_big_wechat = 0x7f080096;
        public static final int scrollView1 = 0x7f08009b;
        public static final int skip_view = 0x7f0800ab;
        public static final int splash_container = 0x7f0800ae;
        public static final int splash_holder = 0x7f0800af;
        public static final int tvAliPayAvailable = 0x7f0800cf;
        public static final int tvAliPayAvailable2 = 0x7f0800d0;
        public static final int tvHuabeiPayAvailable = 0x7f0800d1;
        public static final int tvPayMoney = 0x7f0800d2;
        public static final int tvPayMoneyLabel = 0x7f0800d3;
        public static final int tvWechatAvailable = 0x7f0800d4;
        public static final int tv_show_content = 0x7f0800d5;
        public static final int tv_show_msg = 0x7f0800d6;
        public static final int verifyMessage = 0x7f0800dc;

        private id() {}
    }

    public static final class layout {
        public static final int activity_dialog_pay_custom = 0x7f0b001c;
        public static final int activity_first = 0x7f0b001d;
        public static final int activity_splash = 0x7f0b001e;
        public static final int dialog_idcard_check = 0x7f0b0021;
        public static final int dialog_third_login = 0x7f0b0022;
        public static final int layout_full_cross = 0x7f0b0023;
        public static final int verifyid_dialog = 0x7f0b002e;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0c0002;
        public static final int ic_launcher_round = 0x7f0c0005;

        private mipmap() {}
    }

    public static final class string {
        public static final int click_login_with_dialog = 0x7f0d0021;
        public static final int click_login_with_qq = 0x7f0d0022;
        public static final int click_login_with_wechat = 0x7f0d0023;
        public static final int click_login_with_weibo = 0x7f0d0024;
        public static final int click_to_skip = 0x7f0d0025;
        public static final int desc_qq_icon = 0x7f0d0026;
        public static final int desc_taptap_icon = 0x7f0d0027;
        public static final int desc_wechat_icon = 0x7f0d0028;
        public static final int desc_weibo_icon = 0x7f0d0029;
        public static final int gdtslogan = 0x7f0d002b;
        public static final int idcard_auth = 0x7f0d002c;
        public static final int idcard_check_msg = 0x7f0d002d;
        public static final int idcard_id_hint = 0x7f0d002e;
        public static final int idcard_name_hint = 0x7f0d002f;
        public static final int ivy_game_protocol = 0x7f0d0030;
        public static final int pay_alipay_tips = 0x7f0d0031;
        public static final int pay_available = 0x7f0d0032;
        public static final int pay_huabei_tips = 0x7f0d0033;
        public static final int pay_much_tips = 0x7f0d0034;
        public static final int pay_now = 0x7f0d0035;
        public static final int pay_recommend = 0x7f0d0036;
        public static final int pay_wechat_pay = 0x7f0d0037;
        public static final int promotion_skip_format = 0x7f0d0038;
        public static final int quit_game = 0x7f0d0039;
        public static final int tvClickPayTips = 0x7f0d003c;

        private string() {}
    }

    public static final class style {
        public static final int IvyAuthDialog = 0x7f0e00a2;

        private style() {}
    }

    public static final class xml {
        public static final int file_paths = 0x7f100001;
        public static final int network_security_config = 0x7f100003;

        private xml() {}
    }
}
