package carlos.ngu.sphereattack;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int boton_menu=0x7f020000;
        public static final int boton_menu_selec=0x7f020001;
        public static final int coming_soon=0x7f020002;
        public static final int exit=0x7f020003;
        public static final int fondo=0x7f020004;
        public static final int fondo2=0x7f020005;
        public static final int fondosphere=0x7f020006;
        public static final int fondosphere2=0x7f020007;
        public static final int fondosphere3=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int menu_button=0x7f02000a;
        public static final int nivel1=0x7f02000b;
        public static final int nivel10=0x7f02000c;
        public static final int nivel10_des=0x7f02000d;
        public static final int nivel11=0x7f02000e;
        public static final int nivel11_des=0x7f02000f;
        public static final int nivel12=0x7f020010;
        public static final int nivel12_des=0x7f020011;
        public static final int nivel1_des=0x7f020012;
        public static final int nivel2=0x7f020013;
        public static final int nivel2_des=0x7f020014;
        public static final int nivel3=0x7f020015;
        public static final int nivel3_des=0x7f020016;
        public static final int nivel4=0x7f020017;
        public static final int nivel4_des=0x7f020018;
        public static final int nivel5=0x7f020019;
        public static final int nivel5_des=0x7f02001a;
        public static final int nivel6=0x7f02001b;
        public static final int nivel6_des=0x7f02001c;
        public static final int nivel7=0x7f02001d;
        public static final int nivel7_des=0x7f02001e;
        public static final int nivel8=0x7f02001f;
        public static final int nivel8_des=0x7f020020;
        public static final int nivel9=0x7f020021;
        public static final int nivel9_des=0x7f020022;
        public static final int photoshop=0x7f020023;
        public static final int roto2=0x7f020024;
        public static final int sphere_attack=0x7f020025;
    }
    public static final class id {
        public static final int adView=0x7f050006;
        public static final int button1=0x7f050001;
        public static final int button10=0x7f050016;
        public static final int button11=0x7f050017;
        public static final int button12=0x7f050018;
        public static final int button2=0x7f050002;
        public static final int button3=0x7f050003;
        public static final int button4=0x7f050005;
        public static final int button5=0x7f050004;
        public static final int button6=0x7f050012;
        public static final int button7=0x7f050013;
        public static final int button8=0x7f050014;
        public static final int button9=0x7f050015;
        public static final int button_create=0x7f05000b;
        public static final int button_kick=0x7f05000f;
        public static final int button_scan=0x7f05000c;
        public static final int button_start=0x7f050010;
        public static final int new_devices=0x7f05000a;
        public static final int paired_devices=0x7f050008;
        public static final int player_list=0x7f05000e;
        public static final int scrollView1=0x7f050011;
        public static final int textView1=0x7f050000;
        public static final int title_new_devices=0x7f050009;
        public static final int title_paired_devices=0x7f050007;
        public static final int title_player_list=0x7f05000d;
    }
    public static final class layout {
        public static final int copymain=0x7f030000;
        public static final int device_list=0x7f030001;
        public static final int device_name=0x7f030002;
        public static final int main=0x7f030003;
        public static final int player_list=0x7f030004;
        public static final int select_level=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int button_create=0x7f040021;
        public static final int button_scan=0x7f040020;
        public static final int campaign=0x7f040007;
        public static final int choose_level=0x7f040019;
        public static final int desea_salir=0x7f040008;
        public static final int exit=0x7f040005;
        public static final int game_over=0x7f04000c;
        public static final int info_nivel1=0x7f040015;
        public static final int info_nivel2=0x7f040016;
        public static final int info_nivel3=0x7f040017;
        public static final int instructions=0x7f040003;
        public static final int multiplayer=0x7f040002;
        public static final int next=0x7f04000d;
        public static final int no=0x7f04000a;
        public static final int none_found=0x7f04001d;
        public static final int none_paired=0x7f04001c;
        public static final int ok=0x7f040013;
        public static final int one_player=0x7f040001;
        public static final int opt0=0x7f04000e;
        public static final int opt1=0x7f04000f;
        public static final int opt2=0x7f040010;
        public static final int opt3=0x7f040011;
        public static final int opt4=0x7f040012;
        public static final int quick_game=0x7f040006;
        public static final int scanning=0x7f04001a;
        public static final int select_device=0x7f04001b;
        public static final int statistics=0x7f040004;
        public static final int title_other_devices=0x7f04001f;
        public static final int title_paired_devices=0x7f04001e;
        public static final int tuto=0x7f040014;
        public static final int tuto_end=0x7f040018;
        public static final int win=0x7f04000b;
        public static final int yes=0x7f040009;
    }
}
