package com.galranor.sayuwonmanager;

public final class R {

    public static final class color {
        public static int black = 2131034145;
        public static int button = 2131034152;
        public static int buttonGray = 2131034153;
        public static int input_back = 2131034210;
        public static int input_border = 2131034211;
        public static int input_font = 2131034212;
        public static int login_back = 2131034213;
        public static int white = 2131034892;

        private color() {
        }
    }

    public static final class drawable {
        public static int baseline_download_24 = 2131165306;
        public static int baseline_replay_24 = 2131165307;
        public static int dot_selected = 2131165321;
        public static int dot_unselected = 2131165322;
        public static int edit_text_border = 2131165323;
        public static int ic_calendar = 2131165325;
        public static int ic_cancel = 2131165332;
        public static int ic_create = 2131165335;
        public static int ic_filter = 2131165336;
        public static int ic_launcher_background = 2131165338;
        public static int ic_launcher_foreground = 2131165339;
        public static int ic_logout = 2131165340;
        public static int ic_pie = 2131165348;
        public static int ic_pin = 2131165349;
        public static int ic_qr_code = 2131165350;
        public static int ic_search = 2131165351;
        public static int toggle_button_background = 2131165427;

        private drawable() {
        }
    }

    public static final class id {
        public static int appBarLayout = 2131230801;
        public static int bottom_navigation = 2131230816;
        public static int buttonCert = 2131230821;
        public static int buttonLogin = 2131230822;
        public static int buttonMoney = 2131230823;
        public static int buttonRegistGiftNo = 2131230825;
        public static int buttonResetInOut = 2131230826;
        public static int buttonSearch = 2131230827;
        public static int container = 2131230853;
        public static int editTextEmail = 2131230900;
        public static int editTextPassword = 2131230901;
        public static int fragment_container = 2131230928;
        public static int labelGiftNo = 2131230964;
        public static int layoutDiscount = 2131230967;
        public static int layoutGate = 2131230968;
        public static int layoutGift = 2131230969;
        public static int layoutGiftNo = 2131230970;
        public static int layoutInOutDate = 2131230971;
        public static int linearLayout = 2131230978;
        public static int main = 2131230984;
        public static int nav_gatemanager = 2131231045;
        public static int nav_logout = 2131231047;
        public static int nav_ticketmanager = 2131231048;
        public static int progressBar = 2131231102;
        public static int scanButton = 2131231121;
        public static int spaceGiftNo = 2131231158;
        public static int textDate = 2131231198;
        public static int textDiscount = 2131231199;
        public static int textError = 2131231201;
        public static int textErrorCode = 2131231202;
        public static int textErrorMessage = 2131231203;
        public static int textGiftNo = 2131231204;
        public static int textGiftNoInfo = 2131231205;
        public static int textName = 2131231206;
        public static int textNo = 2131231207;
        public static int textProduct = 2131231208;
        public static int textQrCode = 2131231209;
        public static int textSecomCode = 2131231210;
        public static int textTicketNo = 2131231214;
        public static int textValid = 2131231216;
        public static int textVersion = 2131231217;
        public static int textView6 = 2131231218;
        public static int toggleGate = 2131231233;
        public static int toggleInout = 2131231234;
        public static int toolbar = 2131231235;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_login = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_splash = 2131427358;
        public static int fragment_gate_manager = 2131427375;
        public static int fragment_ticket_manager = 2131427376;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820572;
        public static int hello_blank_fragment = 2131820599;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_GalranorManager = 2131886200;
        public static int Theme_GalranorManager = 2131886709;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {
        }
    }

    private R() {
    }
}
