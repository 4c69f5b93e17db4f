package com.teldetor.zhanshidf8a882a1327e37726d615b8945e3c1e;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int notification_txt=0x7f050000;
    }
    public static final class drawable {
        public static final int def_bg_loading=0x7f020000;
        public static final int def_daoyu=0x7f020001;
        public static final int error_button_background=0x7f020002;
        public static final int error_icon=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int notification=0x7f020006;
        public static final int notification_bg=0x7f020007;
        public static final int notification_bg_hv=0x7f020008;
        public static final int notification_def_progress=0x7f020009;
        public static final int notification_progressbar=0x7f02000a;
        public static final int notification_progressbar_bg=0x7f02000b;
        public static final int notification_update_icon=0x7f02000c;
    }
    public static final class id {
        public static final int btnQD=0x7f07000f;
        public static final int btnQX=0x7f07000e;
        public static final int button_error=0x7f070002;
        public static final int image=0x7f070005;
        public static final int imageView1=0x7f070000;
        public static final int img=0x7f070004;
        public static final int layout1=0x7f070009;
        public static final int layout2=0x7f07000c;
        public static final int pro=0x7f07000a;
        public static final int pro2=0x7f07000d;
        public static final int text=0x7f070007;
        public static final int textView1=0x7f070001;
        public static final int title=0x7f070006;
        public static final int tv_pro=0x7f070008;
        public static final int tv_pro2=0x7f07000b;
        public static final int txt=0x7f070003;
    }
    public static final class layout {
        public static final int load_error=0x7f030000;
        public static final int loading=0x7f030001;
        public static final int main=0x7f030002;
        public static final int notification_execute=0x7f030003;
        public static final int notification_succeed=0x7f030004;
        public static final int update_dialog=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int jpush_tag=0x7f060002;
        public static final int jpusher_appkey=0x7f060001;
    }
    public static final class xml {
        public static final int config=0x7f040000;
    }
}
