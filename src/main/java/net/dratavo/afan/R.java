package net.dratavo.afan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int bt0=0x7f020001;
        public static final int bt00=0x7f020002;
        public static final int bt1=0x7f020003;
        public static final int bt11=0x7f020004;
        public static final int bt2=0x7f020005;
        public static final int bt22=0x7f020006;
        public static final int bt3=0x7f020007;
        public static final int bt33=0x7f020008;
        public static final int fan1=0x7f020009;
        public static final int fan2=0x7f02000a;
        public static final int fan3=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int info=0x7f02000d;
        public static final int rotating=0x7f02000e;
    }
    public static final class layout {
        public static final int info=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class anim {
        public static final int erotating1=0x7f040000;
        public static final int erotating3=0x7f040001;
        public static final int rotating1=0x7f040002;
        public static final int rotating2=0x7f040003;
        public static final int rotating3=0x7f040004;
        public static final int srotating1=0x7f040005;
        public static final int srotating3=0x7f040006;
        public static final int start01=0x7f040007;
        public static final int start03=0x7f040008;
        public static final int stop10=0x7f040009;
        public static final int stop30=0x7f04000a;
    }
    public static final class id {
        public static final int ImageJia=0x7f070008;
        public static final int ImageZhu=0x7f070005;
        public static final int ScrollView1=0x7f070000;
        public static final int btn_info=0x7f07000a;
        public static final int btn_ok=0x7f070002;
        public static final int button=0x7f070009;
        public static final int fan_rotate=0x7f070007;
        public static final int fan_stop=0x7f070006;
        public static final int frameLayout1=0x7f070004;
        public static final int mainLayout=0x7f070003;
        public static final int textView1=0x7f070001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int info=0x7f060002;
        public static final int ok=0x7f060001;
    }
    public static final class raw {
        public static final int button=0x7f050000;
        public static final int run1=0x7f050001;
        public static final int run2=0x7f050002;
        public static final int run3=0x7f050003;
        public static final int start=0x7f050004;
        public static final int stop=0x7f050005;
    }
}
