/*
 * Holds compile-time constants for ad handling: ad codes, video and image-text slot keys, ad type
 * keys, source keys, award type keys and an app id. Because each one is a const val, the compiler
 * copies its value into every caller, so changing a value means recompiling the code that uses it.
 */
package app.config

object Constants {
    const val AD_CODE_A = "YOUR_AD_CODE_A"

    const val AD_CODE_B = "YOUR_AD_CODE_B"
    const val AD_CODE_C = ""


    const val AD_CODE_D = "YOUR_AD_CODE_D"


    const val AD_CODE_E = "YOUR_AD_CODE_E"


    const val AD_CODE_F = "YOUR_AD_CODE_F"


    const val AD_CODE_G = "YOUR_AD_CODE_G"


    const val AD_CODE_H = "YOUR_AD_CODE_H"


    const val AD_CODE_I = "YOUR_AD_CODE_I"

    /**
     * This is the only numeric constant here. The literal is larger than Int.MAX_VALUE
     * (2147483647), so Kotlin types it as Long rather than String. Callers that expect a String,
     * as with the other codes, must convert it.
     */
    const val AD_CODE_J = 13047000017
    const val AD_CODE_K = ""


    /**
     * The slot keys are not declared in numeric order (16 and 17 come before 8), and some numbers
     * have no key. Callers match these values as exact strings, so declaration order has no
     * effect.
     */
    const val VIDEO_SLOT_1 = "video_1"
    const val VIDEO_SLOT_2 = "video_2"
    const val VIDEO_SLOT_3 = "video_3"
    const val VIDEO_SLOT_4 = "video_4"
    const val VIDEO_SLOT_5 = "video_5"
    const val VIDEO_SLOT_6 = "video_6"
    const val VIDEO_SLOT_7 = "video_7"
    const val VIDEO_SLOT_16 = "video_16"
    const val VIDEO_SLOT_17 = "video_17"
    const val VIDEO_SLOT_8 = "video_8"
    const val VIDEO_SLOT_11 = "video_11"
    const val VIDEO_SLOT_14 = "video_14"
    const val VIDEO_WELFARE_SLOT = "video_fuli"
    const val IMAGE_TEXT_SLOT_1 = "image_text_1"

    const val AD_CODE_Z = "YOUR_AD_CODE_Z"


    const val AD_CODE_A0 = "YOUR_AD_CODE_A0"

    /**
     * The TYPE_ keys sit between the AD_CODE_ lines. Nothing in this object links a type to the
     * code next to it, so moving lines changes no behaviour.
     */
    const val TYPE_VIDEO = "video"
    const val AD_CODE_B0 = ""


    const val TYPE_IMAGE_TEXT = "image_text"
    const val AD_CODE_C0 = "YOUR_AD_CODE_C0"

    const val TYPE_BANNER = "banner"
    const val AD_CODE_D0 = "YOUR_AD_CODE_D0"

    const val TYPE_SPLASH = "splash"
    const val AD_CODE_E0 = "YOUR_AD_CODE_E0"

    const val TYPE_TABLE_SCREEN = "table_screen"
    const val AD_CODE_F0 = "YOUR_AD_CODE_F0"

    const val TYPE_IMAGE_TEXT_15_SECONDS = "image_text_15_seconds"
    const val AD_CODE_G0 = "YOUR_AD_CODE_G0"

    const val TYPE_IMAGE_TEXT_SHOW_DIALOG_CLICK = "image_text_show_dialog_click"
    const val AD_CODE_H0 = "YOUR_AD_CODE_H0"

    const val TYPE_IMMERSIVE_VIDEO = "immersive_video"
    const val AD_CODE_I0 = "YOUR_AD_CODE_I0"


    /**
     * The source keys are short lowercase strings that callers compare by exact value, so changing
     * their case changes what they match.
     */
    const val SOURCE_CSJ = "csj"
    const val AD_CODE_J0 = "YOUR_AD_CODE_J0"


    const val SOURCE_YLH = "ylh"
    const val SOURCE_KS = "ks"

    const val SOURCE_BD = "bd"
    const val SOURCE_XK = "xk"
    const val SOURCE_TOBID = "tobid"
    const val SOURCE_SIG = "sig"
    const val SOURCE_ZJ = "zj"

    /**
     * Every AWARD_ value starts with "award_type_", and the clock-in value also ends in "_1".
     * KS_VIDEO_LIST_BANNER does not use that prefix.
     */
    const val AWARD_SPLASH = "award_type_splash"
    const val AWARD_HOME_VIDEO = "award_type_home_video"
    const val AWARD_SPECIAL_AREA_CLOCK_IN = "award_type_special_area_clock_in_1"
    const val AWARD_15_SECONDS_IMAGE_TEXT = "award_type_15_seconds_image_text"
    const val AWARD_IMAGE_TEXT_REWARDS = "award_type_image_text_rewards"
    const val AWARD_IMAGE_TEXT_EARN_REWARDS = "award_type_image_text_earn_rewards"
    const val AWARD_15_SECONDS_BANNER = "award_type_15_seconds_banner"
    const val KS_VIDEO_LIST_BANNER = "ks_video_list_banner"
    const val AD_APP_ID = "YOUR_AD_APP_ID"
}
