package com.ixbetro.shell;

public final class R {

    public static final class color {
        public static final int fontColor1 = 2131099648;
        public static final int fontColor12 = 2131099651;
        public static final int fontColor14 = 2131099652;
        public static final int fontColor2 = 2131099649;
        public static final int fontColor6 = 2131099650;
        public static final int waitBackground = 2131099653;
    }

    public static final class dimen {
        public static final int buttonWidth = 2131165188;
        public static final int frameLayoutHeight = 2131165184;
        public static final int helperButton = 2131165187;
        public static final int processHeight = 2131165193;
        public static final int processMargin = 2131165194;
        public static final int tipsMarginTop = 2131165186;
        public static final int updateButtonMargin = 2131165198;
        public static final int updateButtonMarginLeft = 2131165197;
        public static final int updateButtonPadding = 2131165199;
        public static final int updateHeight = 2131165190;
        public static final int updateIconLeft = 2131165196;
        public static final int updateIconWidth = 2131165192;
        public static final int updateProcessTips = 2131165195;
        public static final int updateTipsHeight = 2131165191;
        public static final int updateWidth = 2131165189;
        public static final int webMargin = 2131165185;
    }

    public static final class drawable {
        public static final int btn_1_select = 2130837731;
        public static final int btn_close = 2130837732;
        public static final int ixbetro_shell_box_2 = 2130838274;
        public static final int ixbetro_shell_btn_cancel = 2130838275;
        public static final int ixbetro_shell_btn_close = 2130838276;
        public static final int ixbetro_shell_btn_login = 2130838277;
        public static final int ixbetro_shell_btn_ok = 2130838278;
        public static final int ixbetro_shell_btn_switch_login = 2130838279;
        public static final int ixbetro_shell_dialog_background = 2130838280;
        public static final int ixbetro_shell_dialog_background2 = 2130838281;
        public static final int ixbetro_shell_dialog_background3 = 2130838282;
        public static final int ixbetro_shell_icon = 2130838283;
        public static final int ixbetro_shell_input_bg = 2130838284;
        public static final int ixbetro_shell_login_box = 2130838285;
        public static final int ixbetro_shell_login_box_2 = 2130838286;
        public static final int ixbetro_shell_progress = 2130838287;
        public static final int ixbetro_shell_progress_bg1 = 2130838288;
        public static final int ixbetro_shell_progress_bg2 = 2130838289;
        public static final int ixbetro_shell_text_login = 2130838290;
        public static final int ixbetro_shell_title_bg = 2130838291;
        public static final int ixbetro_update_progress = 2130838292;
        public static final int install = 2130838295;
        public static final int player_bar_frame = 2130838298;
        public static final int player_mp = 2130838299;
        public static final int squares_bg1 = 2130838301;
        public static final int squares_bg2 = 2130838302;
        public static final int version_download = 2130838623;
        public static final int version_update = 2130838624;
    }

    public static final class id {
        public static final int _btn_login = 2131362672;
        public static final int _btn_switch = 2131362671;
        public static final int btnClose = 2131362674;
        public static final int btnCopy = 2131362682;
        public static final int btnKF = 2131362683;
        public static final int btn_install = 2131362694;
        public static final int buttonClose = 2131362684;
        public static final int imgLogo = 2131362673;
        public static final int ivLogo = 2131362688;
        public static final int linearLayout1 = 2131362685;
        public static final int linearLayout2 = 2131362686;
        public static final int linearLayout3 = 2131362687;
        public static final int linearLayout4 = 2131362698;
        public static final int linearLayout5 = 2131362689;
        public static final int listOrders = 2131362681;
        public static final int loginLable = 2131362669;
        public static final int loginTable = 2131362667;
        public static final int loginTablerow = 2131362668;
        public static final int loginTile = 2131362666;
        public static final int pbDownload = 2131362692;
        public static final int tableRow1 = 2131362680;
        public static final int textView1 = 2131362690;
        public static final int textView2 = 2131362386;
        public static final int textView3 = 2131362691;
        public static final int textView4 = 2131362388;
        public static final int tvName = 2131362695;
        public static final int tvProcess = 2131362693;
        public static final int txtMoney = 2131362678;
        public static final int txtOrder = 2131362676;
        public static final int txtState = 2131362679;
        public static final int txtTime = 2131362677;
        public static final int txt_userName = 2131362670;
        public static final int update_btnUpdate = 2131362699;
        public static final int update_ivlink = 2131362700;
        public static final int update_tvNewVersion = 2131362697;
        public static final int update_tvOldVersion = 2131362696;
        public static final int webView = 2131362675;
    }

    public static final class layout {
        public static final int ixbetro_login_view = 2130903250;
        public static final int ixbetro_logo_view = 2130903251;
        public static final int ixbetro_notice_view = 2130903252;
        public static final int ixbetro_pay_order_item = 2130903253;
        public static final int ixbetro_pay_orders_view = 2130903254;
        public static final int ixbetro_update_download = 2130903255;
        public static final int ixbetro_update_notification = 2130903256;
        public static final int ixbetro_update_version = 2130903257;
    }

    public static final class string {
        public static final int autoDownload = 2131230743;
        public static final int concatKF = 2131230727;
        public static final int copyOrders = 2131230726;
        public static final int createdTime = 2131230729;
        public static final int curVersion = 2131230740;
        public static final int download = 2131230742;
        public static final int gameGold = 2131230730;
        public static final int groupNotices = 2131230723;
        public static final int installTips = 2131230739;
        public static final int lable_userName = 2131230721;
        public static final int login_title = 2131230720;
        public static final int newerVersion = 2131230741;
        public static final int notices1 = 2131230734;
        public static final int notices2 = 2131230735;
        public static final int notices3 = 2131230736;
        public static final int orderNo = 2131230728;
        public static final int orderStatus = 2131230731;
        public static final int ordersTips = 2131230725;
        public static final int payRecords = 2131230724;
        public static final int tips = 2131230732;
        public static final int txt_hit_userName = 2131230722;
        public static final int versionDownload = 2131230737;
        public static final int versionUpdate = 2131230738;
        public static final int wifiNotices = 2131230733;
    }

    public static final class style {
        public static final int downloadButtonFont = 2131296265;
        public static final int installButtonFont = 2131296263;
        public static final int listsContent = 2131296259;
        public static final int listsTitle = 2131296258;
        public static final int ordersTip = 2131296257;
        public static final int percentFont = 2131296266;
        public static final int titleFont = 2131296256;
        public static final int updateFontsTips = 2131296261;
        public static final int updateTips = 2131296260;
        public static final int updateWaiting = 2131296262;
        public static final int versionFont = 2131296264;
    }
}
