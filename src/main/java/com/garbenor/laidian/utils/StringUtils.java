package com.garbenor.laidian.utils;

import java.nio.charset.Charset;

/**
 * Index letters of names. A Chinese character's letter is the initial of its pinyin, found from
 * its GB2312 code: the common characters there are ordered by pinyin, so each initial starts at a
 * known code.
 */
public class StringUtils {

    private static final Charset GB2312 = Charset.forName("GB2312");

    private static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    /** GB2312 code of the first character of each initial in LETTERS; the last ends the range. */
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};

    /**
     * The upper-case pinyin initial of the name's first character, or "#" when it has none.
     */
    public static String getAlphabet(String name) {
        if (name == null || name.isEmpty()) return "#";
        char c = pinyinInitial(name.charAt(0));
        return c == 0 ? "#" : String.valueOf(c);
    }

    /**
     * "A" to "Z" for a name starting with a Latin letter or a Chinese character, else "#".
     */
    public static String getFirstLetter(String name) {
        if (name == null || name.isEmpty()) return "#";
        char first = name.charAt(0);
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(Character.toUpperCase(first));
        }
        return getAlphabet(name);
    }

    private static char pinyinInitial(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length < 2) return 0;
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= STARTS[i] && code < STARTS[i + 1]) return LETTERS[i];
        }
        return 0;
    }
}
