/*
 * Masks parts of names, emails, phone numbers and arbitrary strings with asterisks using
 * commons-lang3 StringUtils. Most methods return an empty string for blank input, including
 * whitespace-only text, while maskPhone and maskMiddle return the blank input itself; several
 * methods hand off to maskMiddle or maskAllButLast.
 */
package com.du.metastar.common.utils;

import org.apache.commons.lang3.StringUtils;

public class StringMaskUtils {

    /**
     * 隐藏后x位，用*号遮掩
     * @param str 原始字符串
     * @param leaveLength 末尾被*遮掩的长度
     * @return 如输入：“普通人”、1→普通*
     */
    public static String maskLastChars(String str, int leaveLength) {
        if (StringUtils.isBlank(str)) {
            return "";
        }
        // leaveLength is the number of masked characters: "abcdef" with 2 keeps "abcd" and pads it
        // to "abcd**"; a leaveLength beyond the length leaves nothing, so every character becomes
        // *.
        int strLength = StringUtils.length(str);
        //首先截取前面保留的字符串
        str = StringUtils.left(str, strLength - leaveLength);
        // 在后面补*使其达到之前的长度
        str = StringUtils.rightPad(str, strLength, "*");
        return str;
    }


    /**
     * 姓名隐藏掩码，防止不必要的麻烦
     * 要求最后一位可见，如：*星
     *
     * @param name 姓名
     */
    public static String maskAllButLast(String name) {
        if (StringUtils.isBlank(name)) {
            return "";
        }
        int length = StringUtils.length(name);
        // Keeps only the last character and left-pads it to the old length, so "abc" becomes
        // "**c".
        name = StringUtils.right(name, 1);
        name = StringUtils.leftPad(name, length, "*");
        return name;
    }


    /**
     * 名字多于一位时，在名字后补*至名字与昵称的总长度；
     * 否则对名字与昵称拼接的结果只保留最后一位
     *
     * @param name 名字
     * @param nickName 昵称
     */
    public static String maskName(String name, String nickName) {
        if (StringUtils.isBlank(name) || StringUtils.isBlank(nickName)) {
            return "";
        }
        // A longer name is kept whole and padded to the combined length, so "ab" and "cde" give
        // "ab***"; a one-character name is joined with the nickname and passed to maskAllButLast,
        // so "a" and "bc" give "**c".
        if (name.length() > 1) {
            name = StringUtils.left(name, name.length());
            name = StringUtils.rightPad(name, StringUtils.length(name + nickName), "*");
        } else {
            name = maskAllButLast(name + nickName);
        }

        return name;
    }

    /**
     * 联系方式掩码，包含@时按邮箱处理，否则按手机号处理
     *
     * @param info 邮箱或者手机号
     */
    public static String maskContact(String info) {
        // info is dereferenced before any blank check, so it must not be null.
        if (info.contains("@")) {
            return maskEmail(info);
        } else {
            return maskPhone(info);
        }

    }

    /**
     * 邮箱显示掩码，防止不必要的麻烦
     *
     * @param email 邮箱
     * @return 掩码后的邮箱
     */
    public static String maskEmail(String email) {
        if (StringUtils.isBlank(email)) {
            return "";
        }
        int index = StringUtils.indexOf(email, "@");
        //邮箱的@前少于5个字符时，只保留首尾字符
        if (index < 5) {
            return maskMiddle(email);
        }
        //保留邮箱第一位字符
        String beforeAt = StringUtils.left(email, 1);
        beforeAt = StringUtils.rightPad(beforeAt, index, "*");
        return beforeAt.concat(StringUtils.mid(email, index, StringUtils.length(email)));
    }


    /**
     * 手机号码隐藏掩码，防止不必要的麻烦
     *
     * @param phone 手机号
     * @return 11位时保留前3位与后4位，中间4位为*
     */
    public static String maskPhone(String phone) {
        if (StringUtils.isBlank(phone)) {
            return phone;
        }
        if (phone.length() != 11) {
            return maskMiddle(phone);
        }
        String before3 = StringUtils.left(phone, 3);
        String last4 = StringUtils.right(phone, 4);
        last4 = StringUtils.leftPad(last4, StringUtils.length(phone), "*");
        //去掉3个*(11位手机号码有7个*)
        last4 = StringUtils.removeStart(last4, "***");
        return before3.concat(last4);
    }


    /**
     * 除头和尾，字符串其他字符带*隐藏
     *
     * @param str 字符串
     * @return 如：您**荐
     */
    public static String maskMiddle(String str) {
        if (StringUtils.isBlank(str)) {
            return str;
        }
        if (str.length() == 1) {
            return "*";
        }
        // Two-character strings come back unchanged because the loop does not run; "abcd" gives
        // "a**d".
        String reStr = "" + str.charAt(0);
        //中间打码
        for (int i = 1; i < str.length() - 1; i++) {
            reStr += "*";
        }
        //最后一位
        reStr += str.charAt(str.length() - 1);
        return reStr;
    }

    /**
     * 全部打码
     */
    public static String maskAll(String value) {
        if (StringUtils.isBlank(value)) {
            return "";
        }

        // right(value, 0) yields an empty string, which leftPad fills with one * per original
        // character, so "abc" gives "***".
        int lenght = StringUtils.length(value);
        //去掉全部字符
        value = StringUtils.right(value, 0);
        //在前面补*使其达到之前的长度
        value = StringUtils.leftPad(value, lenght, "*");
        return value;
    }

    public static String maskCenter(String value, int leaveLength) {
        if (StringUtils.isBlank(value)) {
            return "";
        }
        int lenght = StringUtils.length(value);
        // leaveLength is the number of masked characters. For "12345678901" and 4, (11-4)>>1 is 3,
        // raised to 4 because 4 is even, so the prefix is "1234"; the suffix length of 7 keeps
        // "901", and the result is "1234****901".
        int prefixLength= (lenght-leaveLength) >> 1;
        if(leaveLength%2==0){
            prefixLength +=1;
        }

        String prefix = StringUtils.left(value, prefixLength);
        int suffixLength=lenght-prefixLength;
        //去掉后几位
        String suffix = StringUtils.right(value, suffixLength-leaveLength);
        //在前面补*使其达到后半部分的长度
        suffix = StringUtils.leftPad(suffix, suffixLength, "*");
        return prefix.concat(suffix);
    }

    /**
     * 遮掩指定区域
     *
     * @param start 开头保留的位数
     * @param end 末尾保留的位数
     */
    public static String maskRange(String result, int start, int end) {
        if (StringUtils.isBlank(result)) {
            return "";
        }

        // start and end are the counts kept at each side: "abcdefgh" with 2 and 3 gives "ab",
        // "fgh" and "ab***fgh".
        String prefix=StringUtils.left(result,start);
        String suffix=StringUtils.right(result,end);

        int lenght = StringUtils.length(result);
        //在后面补*，拼接末尾部分后达到之前的长度
        return StringUtils.rightPad(prefix, lenght - end, "*").concat(suffix);
    }

    /**
     * 隐藏前x位，用*号遮掩
     * @param str 原始字符串
     * @param leaveLength 开头被*遮掩的长度
     * @return 如输入：“普通人”、1→*通人
     */
    public static String maskLeadingChars(String str, int leaveLength) {
        if (StringUtils.isBlank(str)) {
            return "";
        }
        // leaveLength counts the masked leading characters: "abcdef" with 2 keeps "cdef" and gives
        // "**cdef".
        int strLength = StringUtils.length(str);
        //首先获取后几位字符串
        str = StringUtils.right(str,strLength-leaveLength);
        // 在前面补*使其达到之前的长度
        str = StringUtils.leftPad(str, strLength, "*");
        return str;
    }

    public static String maskTrailingChars(String str, int leaveLength) {
        if (StringUtils.isBlank(str)) {
            return "";
        }
        // Follows the same steps as maskLastChars, so "abcdef" with 2 also gives "abcd**".
        int strLength = StringUtils.length(str);
        //首先截取前面保留的字符串
        str = StringUtils.left(str, strLength - leaveLength);
        // 在后面补*使其达到之前的长度
        str = StringUtils.rightPad(str, strLength, "*");
        return str;
    }

    public static void printDemo(String[] args) {
        String original = "12345678901";
        
        System.out.println(maskCenter(original, 4));

    }
}
