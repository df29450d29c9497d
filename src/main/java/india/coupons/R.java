package india.coupons;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int SandyBrown=0x7f04000d;
        public static final int Wheat=0x7f04000c;
        public static final int article_title=0x7f04000a;
        public static final int articlecolor=0x7f040009;
        public static final int black=0x7f040004;
        public static final int blue=0x7f040006;
        public static final int blueback=0x7f040008;
        public static final int cachecolor=0x7f04000b;
        public static final int date_color=0x7f040003;
        public static final int gold=0x7f040007;
        public static final int gray=0x7f040005;
        public static final int grey=0x7f04000e;
        public static final int orange=0x7f040000;
        public static final int transparent=0x7f040002;
        public static final int white=0x7f040001;
    }
    public static final class drawable {
        public static final int abhibus=0x7f020000;
        public static final int arrowleft=0x7f020001;
        public static final int cleartrip=0x7f020002;
        public static final int cross=0x7f020003;
        public static final int custom_button=0x7f020004;
        public static final int custom_button_header=0x7f020005;
        public static final int dominos=0x7f020006;
        public static final int ebay=0x7f020007;
        public static final int firstcry=0x7f020008;
        public static final int flipkart=0x7f020009;
        public static final int goibibo=0x7f02000a;
        public static final int gradient_bg=0x7f02000b;
        public static final int gradient_bg_hover=0x7f02000c;
        public static final int homeshop18=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int icon_featured_tab=0x7f020010;
        public static final int icon_latest_tab=0x7f020011;
        public static final int icon_top_tab=0x7f020012;
        public static final int indiatimes=0x7f020013;
        public static final int infibeam=0x7f020014;
        public static final int jabong=0x7f020015;
        public static final int jetairways=0x7f020016;
        public static final int lenskart=0x7f020017;
        public static final int list_selector=0x7f020018;
        public static final int listhome=0x7f020019;
        public static final int loading=0x7f02001a;
        public static final int makemytrip=0x7f02001b;
        public static final int map=0x7f02001c;
        public static final int mcdonalds=0x7f02001d;
        public static final int more=0x7f02001e;
        public static final int myntra=0x7f02001f;
        public static final int phone=0x7f020020;
        public static final int pinkjeans=0x7f020021;
        public static final int shopclues=0x7f020022;
        public static final int snapdeal=0x7f020023;
        public static final int tradus=0x7f020024;
        public static final int travelyaari=0x7f020025;
        public static final int whitespecked=0x7f020026;
        public static final int yebhi=0x7f020027;
        public static final int yepme=0x7f020028;
    }
    public static final class id {
        public static final int adView=0x7f080010;
        public static final int artist=0x7f080015;
        public static final int button1=0x7f080001;
        public static final int button2=0x7f080009;
        public static final int button3=0x7f08000d;
        public static final int button4=0x7f080008;
        public static final int child=0x7f08001d;
        public static final int duration=0x7f080016;
        public static final int editText1=0x7f080000;
        public static final int imageButton1=0x7f080006;
        public static final int imageButton10=0x7f08002a;
        public static final int imageButton11=0x7f08002b;
        public static final int imageButton12=0x7f08002c;
        public static final int imageButton13=0x7f08002d;
        public static final int imageButton14=0x7f08002e;
        public static final int imageButton15=0x7f08002f;
        public static final int imageButton16=0x7f080030;
        public static final int imageButton17=0x7f080031;
        public static final int imageButton18=0x7f080032;
        public static final int imageButton19=0x7f080033;
        public static final int imageButton2=0x7f080019;
        public static final int imageButton20=0x7f080034;
        public static final int imageButton3=0x7f08000e;
        public static final int imageButton4=0x7f080024;
        public static final int imageButton5=0x7f080025;
        public static final int imageButton6=0x7f080026;
        public static final int imageButton7=0x7f080027;
        public static final int imageButton8=0x7f080028;
        public static final int imageButton9=0x7f080029;
        public static final int imageButtonmore=0x7f080014;
        public static final int imageView1=0x7f080020;
        public static final int imageViewPhone=0x7f08001b;
        public static final int list=0x7f080003;
        public static final int list1=0x7f080022;
        public static final int list2=0x7f080023;
        public static final int list_image=0x7f080012;
        public static final int mainLayout=0x7f080002;
        public static final int menu_settings=0x7f080035;
        public static final int pop=0x7f080005;
        public static final int progressBarc=0x7f080004;
        public static final int progressBarcWebpop=0x7f08000f;
        public static final int scrollView1=0x7f08001c;
        public static final int textViewAddress=0x7f080021;
        public static final int textViewCoupon=0x7f080007;
        public static final int textViewMsg=0x7f080018;
        public static final int textViewPhone=0x7f08001a;
        public static final int textViewReveal=0x7f080017;
        public static final int textViewTerms=0x7f08001f;
        public static final int textViewwebCoupon=0x7f08000b;
        public static final int thumbnail=0x7f080011;
        public static final int title=0x7f080013;
        public static final int webView1=0x7f08000c;
        public static final int webViewDetails=0x7f08001e;
        public static final int webpop=0x7f08000a;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int featured=0x7f030001;
        public static final int latest=0x7f030002;
        public static final int list_row_c=0x7f030003;
        public static final int list_row_c_c=0x7f030004;
        public static final int list_row_nearby=0x7f030005;
        public static final int list_row_p=0x7f030006;
        public static final int msg=0x7f030007;
        public static final int nearby=0x7f030008;
        public static final int reg=0x7f030009;
        public static final int search=0x7f03000a;
        public static final int store=0x7f03000b;
        public static final int top=0x7f03000c;
        public static final int trail=0x7f03000d;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
