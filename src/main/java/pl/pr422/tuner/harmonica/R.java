package pl.pr422.tuner.harmonica;

public final class R {
    public static final class array {
        public static final int keys=0x7f060002;
        public static final int lpositions=0x7f060001;
        public static final int positions=0x7f060000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int b1=0x7f020000;
        public static final int b1_clicked=0x7f020001;
        public static final int b1_selected=0x7f020002;
        public static final int b_hkey=0x7f020003;
        public static final int b_key=0x7f020004;
        public static final int b_key1=0x7f020005;
        public static final int b_key2=0x7f020006;
        public static final int b_settings=0x7f020007;
        public static final int b_settings1=0x7f020008;
        public static final int b_settings2=0x7f020009;
        public static final int bsettings=0x7f02000a;
        public static final int bsettings1=0x7f02000b;
        public static final int bsettings2=0x7f02000c;
        public static final int hkey_button=0x7f02000d;
        public static final int ic_action_search=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int key_button=0x7f020010;
        public static final int pro2=0x7f020011;
        public static final int repeat_background=0x7f020012;
        public static final int settings_button=0x7f020013;
        public static final int stressed_linen=0x7f020014;
    }
    public static final class id {
        public static final int Button1=0x7f090004;
        public static final int LinearLayout1=0x7f090000;
        public static final int RelativeLayout1=0x7f090007;
        public static final int adView=0x7f090006;
        public static final int buttonA=0x7f09000e;
        public static final int buttonAb=0x7f09000f;
        public static final int buttonB=0x7f090010;
        public static final int buttonBb=0x7f090012;
        public static final int buttonC=0x7f090008;
        public static final int buttonCs=0x7f090009;
        public static final int buttonD=0x7f09000a;
        public static final int buttonE=0x7f09000b;
        public static final int buttonEb=0x7f090013;
        public static final int buttonF=0x7f09000c;
        public static final int buttonFs=0x7f09000d;
        public static final int buttonG=0x7f090011;
        public static final int button_key=0x7f090002;
        public static final int button_key_inner=0x7f090003;
        public static final int button_settings=0x7f090001;
        public static final int harmonicaView=0x7f090005;
        public static final int menu_settings=0x7f090014;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int key_dialog=0x7f030001;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
        public static final int activity_settings=0x7f080001;
        public static final int activity_splash=0x7f080002;
    }
    public static final class string {
        public static final int A=0x7f05000f;
        public static final int Ab=0x7f05000e;
        public static final int Apply=0x7f050019;
        public static final int B=0x7f050010;
        public static final int Bb=0x7f050011;
        public static final int C=0x7f050006;
        public static final int Cs=0x7f050007;
        public static final int D=0x7f050008;
        public static final int E=0x7f050009;
        public static final int Eb=0x7f05000a;
        public static final int F=0x7f05000b;
        public static final int Fs=0x7f05000c;
        public static final int G=0x7f05000d;
        public static final int Key=0x7f050039;
        public static final int Position=0x7f05001b;
        public static final int Select_key=0x7f050012;
        public static final int Settings=0x7f050005;
        public static final int Type=0x7f050004;
        public static final int acustic_scale=0x7f05003b;
        public static final int app_name=0x7f050000;
        public static final int blues_scale=0x7f05003a;
        public static final int error=0x7f050036;
        public static final int error_microphone=0x7f050037;
        public static final int harmonic_minor_scale=0x7f05003f;
        public static final int key=0x7f050003;
        public static final int lpos1=0x7f050028;
        public static final int lpos10=0x7f050031;
        public static final int lpos11=0x7f050032;
        public static final int lpos12=0x7f050033;
        public static final int lpos2=0x7f050029;
        public static final int lpos3=0x7f05002a;
        public static final int lpos4=0x7f05002b;
        public static final int lpos5=0x7f05002c;
        public static final int lpos6=0x7f05002d;
        public static final int lpos7=0x7f05002e;
        public static final int lpos8=0x7f05002f;
        public static final int lpos9=0x7f050030;
        public static final int major_scale=0x7f05003c;
        public static final int melodic_minor_scale=0x7f05003e;
        public static final int menu_settings=0x7f050001;
        public static final int multi=0x7f050018;
        public static final int natural_minor_scale=0x7f05003d;
        public static final int noSound=0x7f050017;
        public static final int no_ads=0x7f050038;
        public static final int no_pos=0x7f050035;
        public static final int ok=0x7f05001a;
        public static final int overblows=0x7f050016;
        public static final int pos1=0x7f05001c;
        public static final int pos10=0x7f050025;
        public static final int pos11=0x7f050026;
        public static final int pos12=0x7f050027;
        public static final int pos2=0x7f05001d;
        public static final int pos3=0x7f05001e;
        public static final int pos4=0x7f05001f;
        public static final int pos5=0x7f050020;
        public static final int pos6=0x7f050021;
        public static final int pos7=0x7f050022;
        public static final int pos8=0x7f050023;
        public static final int pos9=0x7f050024;
        public static final int restore=0x7f050015;
        public static final int scale=0x7f050040;
        public static final int sensitivity=0x7f050013;
        public static final int set_pos=0x7f050034;
        public static final int title_activity_main=0x7f050002;
        public static final int title_activity_settings=0x7f050014;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
    public static final class xml {
        public static final int prefs=0x7f040000;
    }
}
