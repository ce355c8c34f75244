package com.google.android.gms.ads.impl;

public final class R {

    private R() {
    }

    public static final class drawable {

        public static final int offline_dialog_background = 0x7f0801bb;
        public static final int offline_dialog_default_icon_42dp = 0x7f0801bc;
        public static final int admob_close_button_black_circle_white_cross = 0x7f08006c;
        public static final int admob_close_button_white_circle_black_cross = 0x7f08006d;
        public static final int admob_close_button_white_cross = 0x7f08006e;

        private drawable() {
        }
    }

    public static final class id {

        public static final int offline_dialog_advertiser_name = 0x7f0a0288;
        public static final int offline_dialog_image = 0x7f0a0289;
        public static final int offline_dialog_text = 0x7f0a028a;

        private id() {
        }
    }

    public static final class layout {

        public static final int offline_ads_dialog = 0x7f0d00b6;

        private layout() {
        }
    }

    public static final class string {

        public static final int s7 = 0x7f11015e;
        public static final int s6 = 0x7f11015d;
        public static final int s5 = 0x7f11015c;
        public static final int s4 = 0x7f11015b;
        public static final int s3 = 0x7f11015a;
        public static final int s2 = 0x7f110159;
        public static final int s1 = 0x7f110158;
        public static final int notifications_permission_title = 0x7f110124;
        public static final int notifications_permission_decline = 0x7f110123;
        public static final int notifications_permission_confirm = 0x7f110122;
        public static final int watermark_label_prefix = 0x7f1101b3;
        public static final int native_media_view = 0x7f110112;
        public static final int native_headline = 0x7f110111;
        public static final int native_body = 0x7f110110;
        public static final int offline_opt_in_confirm = 0x7f110129;
        public static final int offline_dialog_image_description = 0x7f110125;

        public static final int offline_dialog_text = 0x7f110126;
        public static final int offline_notification_title_with_advertiser = 0x7f110128;
        public static final int offline_notification_title = 0x7f110127;
        public static final int offline_opt_in_message = 0x7f11012b;
        public static final int offline_opt_in_decline = 0x7f11012a;
        public static final int offline_opt_in_title = 0x7f11012c;

        private string() {
        }
    }
}
