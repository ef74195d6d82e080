package com.du.metastar.common.utils;

public class HexUtils {
    public static final String HEX_PREFIX = "0x";
    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    public static void printDemo(String[] args) {
        String str = "h";
        String hex = stringToHex(str);
        String result = hexToString(hex);
        System.out.println("原字符串:" + str);
        System.out.println("十六进制字符串:" + hex);
        System.out.println("增加0x十六进制字符串:" + addHexPrefix(hex));
        System.out.println("去除0x十六进制字符串:" + removeHexPrefix(hex));
        System.out.println("还原:" + result);
    }

    /**
     * HEX字符串前缀处理
     * 确保字符串包含"0x"前缀
     *
     * @param s 输入字符串
     * @return 处理后的字符串
     */
    public static String addHexPrefix(String s) {
        return !hasHexPrefix(s) ? HEX_PREFIX + s : s;
    }

    /**
     * 移除HEX字符串前缀
     *
     * @param s 输入字符串
     * @return 处理后的字符串
     */
    public static String removeHexPrefix(String s) {
        return hasHexPrefix(s) ? s.substring(2) : s;
    }

    /**
     * 检查字符串是否包含"0x"前缀
     *
     * @param s 输入字符串
     * @return 如果包含前缀返回true，否则返回false
     */
    public static boolean hasHexPrefix(String s) {
        // Only a lowercase "0x" counts; "0X" is not recognised.
        return !isEmptyString(s) && s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) == 'x';
    }

    /**
     * 检查字符串是否为空或长度为0
     *
     * @param s 输入字符串
     * @return 如果字符串为空返回true，否则返回false
     */
    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 将给定的字符串转换为十六进制表示形式
     *
     * @param str 输入的字符串
     * @return 字符串的十六进制表示
     */
    public static String stringToHex(String str) {
        // getBytes and new String in hexToString both use the platform default charset, so a round
        // trip holds only under the same charset.
        return new String(bytesToHex(str.getBytes()));
    }

    /**
     * 将字符串的十六进制表示转换回原始字符串形式
     *
     * @param hex 十六进制表示的字符串
     * @return 原始字符串
     */
    public static String hexToString(String hex) {
        return new String(hexToBytes(hex.toCharArray()));
    }

    /**
     * 将字节数组转换为字符数组表示的十六进制字符串
     *
     * @param bytes 字节数组
     * @return 字符数组表示的十六进制字符串
     */
    public static char[] bytesToHex(byte[] bytes) {
        int length = bytes.length;
        // Two hex chars per byte. The output is uppercase.
        char[] out = new char[length << 1];

        // 对字节数组的每个字节进行处理
        for (int i = 0, j = 0; i < length; i++) {
            // 将字节的高4位转换为十六进制字符
            out[j++] = HEX_DIGITS[(240 & bytes[i]) >>> 4];
            // 将字节的低4位转换为十六进制字符
            out[j++] = HEX_DIGITS[15 & bytes[i]];
        }
        return out;
    }

    /**
     * Converts a hexadecimal character array to a byte array.
     *
     * @param hexDigits an array of characters representing the hexadecimal digits
     * @return a byte array representing the input hexadecimal digits
     * @throws RuntimeException if the input array contains an odd number of characters
     */
    public static byte[] hexToBytes(char[] hexDigits) {
        int length = hexDigits.length;
        // An odd length throws before any decoding. An empty array gives an empty result.
        if ((length & 1) != 0) {
            throw new RuntimeException("字符个数应该为偶数");
        }

        byte[] out = new byte[length >> 1];
        int i = 0;

        // j advances by two per byte and i by one, e.g. "4a" gives 4<<4 | 10 = 74.
        for (int j = 0; j < length; i++) {
            int f = hexDigitValue(hexDigits[j], j) << 4;
            ++j;
            f |= hexDigitValue(hexDigits[j], j);
            ++j;
            out[i] = (byte) (f & 255);
        }

        return out;
    }

    /**
     * 计算给定十六进制字符的数值
     *
     * @param c     需要转换的十六进制字符
     * @param index 字符在字符串中的索引位置
     * @return 对应的十六进制数值
     */
    public static int hexDigitValue(char c, int index) {
        // 尝试将字符转换为十六进制数字
        int result = Character.digit(c, 16);
        // 如果转换失败，则抛出异常
        if (result == -1) {
            throw new RuntimeException("Illegal hexadecimal character " + c + " at index " + index);
        }
        return result;
    }

}
