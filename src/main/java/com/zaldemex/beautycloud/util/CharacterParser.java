/*
 * A shared single instance turns each character into its first pinyin4j reading with the tone
 * digits stripped, so names can be sorted by pinyin.
 */
package com.zaldemex.beautycloud.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音（pinyin4j），用于按首字母排序
 */
public class CharacterParser {
    private static final CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 拼音（不带声调，小写），如 "张三" 得 "zhangsan"；不是汉字的字符原样保留
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            // pinyin4j returns null for characters it does not know; for characters with several
            // readings only the first one is used.
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null && pinyin.length > 0) {
                // pinyin4j ends each reading with a tone number, e.g. "zhang1" becomes "zhang".
                buffer.append(pinyin[0].replaceAll("[0-9]", ""));
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
