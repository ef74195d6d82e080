/*
 * Masks fixed character positions of ID-card and phone number strings, and returns an empty string
 * for null or empty input.
 */
package com.du.metastar.common.utils;

import org.apache.commons.lang3.StringUtils;

public class FixedMaskUtils {

    /**
     * 身份证固定掩码
     */
    public static String maskIdCard(String idCard) {
        if (!StringUtils.isEmpty(idCard)) {
            return new StringBuilder(idCard).replace(5, 14, "********").toString();
        }
        return "";
    }

    /**
     * 手机号固定掩码
     */
    public static String maskPhoneNumber(String phoneNumber) {
        if (!StringUtils.isEmpty(phoneNumber)) {
            // The characters at indices 3 to 6 become four asterisks, so "12345678901" gives
            // "123****8901".
            return new StringBuilder(phoneNumber).replace(3, 7, "****").toString();
        }
        return "";
    }

}
