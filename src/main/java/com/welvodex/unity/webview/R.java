package com.welvodex.unity.webview;

public final class R {

    public static final class attr {
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2130968576;
        public static int activity_vertical_margin = 2130968577;
    }

    public static final class drawable {
        public static int a = 2130837504;
        public static int btn_close = 2130837505;
        public static int egame_blue_button_normal = 2130837506;
        public static int egame_blue_button_press = 2130837507;
        public static int egame_close_button_normal = 2130837508;
        public static int egame_close_button_press = 2130837509;
        public static int egame_fee_btn_close_selector = 2130837510;
        public static int egame_fee_btn_selector = 2130837511;
        public static int egame_icon_arrow = 2130837512;
        public static int egame_logo_icon = 2130837513;
        public static int egamewebfee_btn_green_selector = 2130837514;
        public static int egamewebfee_close = 2130837515;
        public static int egamewebfee_greenoff = 2130837516;
        public static int egamewebfee_greenon = 2130837517;
        public static int egamewebfee_input_bg = 2130837518;
        public static int egamewebfee_list = 2130837519;
        public static int egamewebfee_list_selector = 2130837520;
        public static int egamewebfee_listchufa = 2130837521;
        public static int egamewebfee_listseled = 2130837522;
        public static int egamewebfee_titlebar = 2130837523;
        public static int egamewebfee_top = 2130837524;
        public static int egamewebfee_top_line = 2130837525;
        public static int ic_launcher = 2130837526;
        public static int pop_up_box_bg = 2130837527;
    }

    public static final class id {
        public static int alipay = 2131165214;
        public static int card_confim = 2131165211;
        public static int card_fifty = 2131165205;
        public static int card_five_hundred = 2131165208;
        public static int card_hundred = 2131165206;
        public static int card_number = 2131165209;
        public static int card_pwd = 2131165210;
        public static int card_ten = 2131165202;
        public static int card_thirty = 2131165204;
        public static int card_three_hundred = 2131165207;
        public static int card_twenty = 2131165203;
        public static int charge_money = 2131165198;
        public static int close = 2131165197;
        public static int cm_card = 2131165199;
        public static int ct_card = 2131165201;
        public static int cu_card = 2131165200;
        public static int footer = 2131165196;
        public static int imgBtn01 = 2131165216;
        public static int line = 2131165195;
        public static int one_btn1 = 2131165190;
        public static int one_btn2 = 2131165191;
        public static int one_layout = 2131165185;
        public static int one_text1 = 2131165186;
        public static int one_text2 = 2131165187;
        public static int one_text3 = 2131165188;
        public static int one_text4 = 2131165189;
        public static int smspay = 2131165212;
        public static int szpay = 2131165213;
        public static int title = 2131165184;
        public static int two_btn = 2131165194;
        public static int two_layout = 2131165192;
        public static int two_text = 2131165193;
        public static int webView = 2131165215;
    }

    public static final class layout {
        public static int egame_fee_one_confirm_layout = 2130903040;
        public static int egameonlinefee = 2130903041;
        public static int egameonlinepaylist = 2130903042;
        public static int main = 2130903043;
    }

    public static final class string {
        public static int action_settings = 2131034113;
        public static int app_name = 2131034112;
        public static int hello_world = 2131034114;
    }

    public static final class style {
        public static int AppBaseTheme = 2131099648;
        public static int AppTheme = 2131099649;
        public static int egame_dialog_theme = 2131099650;
    }
}
