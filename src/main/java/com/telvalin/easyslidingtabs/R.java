package com.telvalin.easyslidingtabs;

public final class R {
    public static final class attr {
        public static final int easyDividerColor = 0x7f040080;
        public static final int easyDividerPadding = 0x7f040081;
        public static final int easyIndicatorColor = 0x7f040082;
        public static final int easyIndicatorDrawable = 0x7f040083;
        public static final int easyIndicatorHeight = 0x7f040084;
        public static final int easyScrollOffset = 0x7f040085;
        public static final int easySelectedTagTextColor = 0x7f040086;
        public static final int easyShouldExpand = 0x7f040087;
        public static final int easyTabBackground = 0x7f040088;
        public static final int easyTabPaddingLeftRight = 0x7f040089;
        public static final int easyTabTextColor = 0x7f04008a;
        public static final int easyTextAllCaps = 0x7f04008b;
        public static final int easyUnderlineColor = 0x7f04008c;
        public static final int easyUnderlineHeight = 0x7f04008d;
    }

    public static final class color {
        public static final int bg_easy_sliding_tabs_pressed = 0x7f060026;
    }

    public static final class drawable {
        public static final int bg_easy_sliding_tabs = 0x7f080074;
    }

    public static final class string {
        public static final int app_name = 0x7f0e0022;
    }

    public static final class styleable {
        public static final int EasySlidingTabs_easyDividerColor = 0;
        public static final int EasySlidingTabs_easyDividerPadding = 1;
        public static final int EasySlidingTabs_easyIndicatorColor = 2;
        public static final int EasySlidingTabs_easyIndicatorDrawable = 3;
        public static final int EasySlidingTabs_easyIndicatorHeight = 4;
        public static final int EasySlidingTabs_easyScrollOffset = 5;
        public static final int EasySlidingTabs_easySelectedTagTextColor = 6;
        public static final int EasySlidingTabs_easyShouldExpand = 7;
        public static final int EasySlidingTabs_easyTabBackground = 8;
        public static final int EasySlidingTabs_easyTabPaddingLeftRight = 9;
        public static final int EasySlidingTabs_easyTabTextColor = 10;
        public static final int EasySlidingTabs_easyTextAllCaps = 11;
        public static final int EasySlidingTabs_easyUnderlineColor = 12;
        public static final int EasySlidingTabs_easyUnderlineHeight = 13;
        /**
         * Attributes that can be used with a EasySlidingTabs.
         */
        public static final int[] EasySlidingTabs = { 0x7f040080, 0x7f040081, 0x7f040082, 0x7f040083, 0x7f040084, 0x7f040085, 0x7f040086, 0x7f040087, 0x7f040088, 0x7f040089, 0x7f04008a, 0x7f04008b, 0x7f04008c, 0x7f04008d };
    }
}
