package com.welberex.sunshineacres;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back_letter_all_landscape=0x7f020000;
        public static final int button_backtomenu=0x7f020001;
        public static final int button_close=0x7f020002;
        public static final int button_subscribe=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int splash=0x7f020005;
    }
    public static final class id {
        public static final int EditText=0x7f05000d;
        public static final int GameLayout=0x7f05000c;
        public static final int ImageView01=0x7f050000;
        public static final int NewsletterLayout=0x7f050010;
        public static final int RootLayout=0x7f05000b;
        public static final int SplashLayout=0x7f05000e;
        public static final int TextView01=0x7f05000f;
        public static final int welberex_subscriber_BackButton=0x7f050001;
        public static final int welberex_subscriber_EmailEditText=0x7f050006;
        public static final int welberex_subscriber_ImageView01=0x7f050004;
        public static final int welberex_subscriber_InfoTextView=0x7f050002;
        public static final int welberex_subscriber_NameEditText=0x7f050005;
        public static final int welberex_subscriber_PrivacyTextView=0x7f05000a;
        public static final int welberex_subscriber_SubscribeButton=0x7f050007;
        public static final int welberex_subscriber_SubscribeLayout=0x7f050003;
        public static final int welberex_subscriber_ThankButton=0x7f050009;
        public static final int welberex_subscriber_ThankLayout=0x7f050008;
    }
    public static final class layout {
        public static final int welberex_subscriber_layout=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class raw {
        public static final int addmoney=0x7f040000;
        public static final int assets480x320=0x7f040001;
        public static final int assets854x480=0x7f040002;
        public static final int assets_de=0x7f040003;
        public static final int assets_es=0x7f040004;
        public static final int assets_fr=0x7f040005;
        public static final int assets_it=0x7f040006;
        public static final int assets_nl=0x7f040007;
        public static final int assets_pt=0x7f040008;
        public static final int assets_ru=0x7f040009;
        public static final int assets_sv=0x7f04000a;
        public static final int bonusclock=0x7f04000b;
        public static final int button_over=0x7f04000c;
        public static final int buy=0x7f04000d;
        public static final int click=0x7f04000e;
        public static final int cut=0x7f04000f;
        public static final int error=0x7f040010;
        public static final int factcucum=0x7f040011;
        public static final int factketch=0x7f040012;
        public static final int factoil=0x7f040013;
        public static final int factpopcrn=0x7f040014;
        public static final int farm_menu=0x7f040015;
        public static final int farmgametrack=0x7f040016;
        public static final int foundobj=0x7f040017;
        public static final int hartadd=0x7f040018;
        public static final int hartlost=0x7f040019;
        public static final int level_completed=0x7f04001a;
        public static final int load=0x7f04001b;
        public static final int menu_open=0x7f04001c;
        public static final int pickup=0x7f04001d;
        public static final int plant_open=0x7f04001e;
        public static final int pour=0x7f04001f;
        public static final int pourer=0x7f040020;
        public static final int puppyeat=0x7f040021;
        public static final int puppygav=0x7f040022;
        public static final int rain=0x7f040023;
        public static final int rechargepour=0x7f040024;
        public static final int rechargespray=0x7f040025;
        public static final int sheep=0x7f040026;
        public static final int sheep1=0x7f040027;
        public static final int sheep2=0x7f040028;
        public static final int sheepeat=0x7f040029;
        public static final int sheepsome=0x7f04002a;
        public static final int spade=0x7f04002b;
        public static final int spader=0x7f04002c;
        public static final int spray=0x7f04002d;
        public static final int taskcompl=0x7f04002e;
        public static final int truck=0x7f04002f;
        public static final int ufo=0x7f040030;
        public static final int ufolight=0x7f040031;
        public static final int unload=0x7f040032;
    }
    public static final class string {
        public static final int welberex_subscriber_back=0x7f060006;
        public static final int welberex_subscriber_email_hint=0x7f060007;
        public static final int welberex_subscriber_error_title=0x7f06000a;
        public static final int welberex_subscriber_info=0x7f060001;
        public static final int welberex_subscriber_invalid_email_text=0x7f06000b;
        public static final int welberex_subscriber_name_hint=0x7f060008;
        public static final int welberex_subscriber_ok=0x7f06000d;
        public static final int welberex_subscriber_privacy=0x7f060002;
        public static final int welberex_subscriber_request_failed=0x7f06000c;
        public static final int welberex_subscriber_subscribe=0x7f060003;
        public static final int welberex_subscriber_thank_you1=0x7f060004;
        public static final int welberex_subscriber_thank_you2=0x7f060005;
        public static final int welberex_subscriber_title=0x7f060000;
        public static final int welberex_subscriber_wait=0x7f060009;
        public static final int app_name=0x7f06000f;
        public static final int loading=0x7f06000e;
    }
}
