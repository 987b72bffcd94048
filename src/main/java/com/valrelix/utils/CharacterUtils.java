/*
 * Maps one character to an upper-case initial. Latin letters are upper-cased directly. CJK
 * characters are encoded in GB2312, and the two-byte code is looked up among the GB_BOUNDS
 * intervals, where the matching INITIALS entry gives the result.
 */
package com.valrelix.utils;

import java.nio.charset.Charset;

/**
 * 取字符的首字母：英文字母转大写，汉字按 GB2312 一级汉字（按拼音排序）的编码区间取拼音首字母
 */
public class CharacterUtils {

    /**
     * 各拼音首字母在 GB2312 中的起始编码，最后一项为一级汉字区的结束
     */
    private static final int[] GB_BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};

    /**
     * Has one entry fewer than GB_BOUNDS: entry i covers codes from GB_BOUNDS[i] up to, but not
     * including, GB_BOUNDS[i + 1], so i + 1 always stays in range.
     */
    private static final char[] INITIALS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    /**
     * @return 首字母（大写），取不到时返回 null
     */
    public static Character toInitial(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return Character.toUpperCase(c);
        }
        // Characters outside this range, such as digits and punctuation, return null without being
        // encoded.
        if (c < 0x4E00 || c > 0x9FA5) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        } catch (Exception e) {
            return null;
        }
        if (bytes.length < 2) {
            return null;
        }
        // The two bytes form one big-endian code: bytes 0xB0 and 0xC5 give 0xB0C5, which lies in
        // the second interval and yields B. A code outside every interval returns null.
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
                return INITIALS[i];
            }
        }
        return null;
    }
}
