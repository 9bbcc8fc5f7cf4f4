/*
 * Defines the emoticon codes as public string constants whose values are their own field names in
 * square brackets, and checks by reflection whether a string is one of those codes.
 */
package com.zaldemex.beautycloud.utils;

/**
 * 表情（getSmiledText 见 util.SmileUtils）。表情面板按名字 f_static_0x 反射读取下面的字段，
 * 字段值是插入文字的表情码，显示为同名的 drawable。
 */
public class SmileUtils extends com.zaldemex.beautycloud.util.SmileUtils {
    /**
     * Each value must be "[" plus its own field name plus "]", because containsKey finds the field
     * by the bracket-stripped key and compares the two; after 09 the numbering goes on as 010 up
     * to 059, which gives 60 codes.
     */
    public static final String f_static_00 = "[f_static_00]";
    public static final String f_static_01 = "[f_static_01]";
    public static final String f_static_02 = "[f_static_02]";
    public static final String f_static_03 = "[f_static_03]";
    public static final String f_static_04 = "[f_static_04]";
    public static final String f_static_05 = "[f_static_05]";
    public static final String f_static_06 = "[f_static_06]";
    public static final String f_static_07 = "[f_static_07]";
    public static final String f_static_08 = "[f_static_08]";
    public static final String f_static_09 = "[f_static_09]";
    public static final String f_static_010 = "[f_static_010]";
    public static final String f_static_011 = "[f_static_011]";
    public static final String f_static_012 = "[f_static_012]";
    public static final String f_static_013 = "[f_static_013]";
    public static final String f_static_014 = "[f_static_014]";
    public static final String f_static_015 = "[f_static_015]";
    public static final String f_static_016 = "[f_static_016]";
    public static final String f_static_017 = "[f_static_017]";
    public static final String f_static_018 = "[f_static_018]";
    public static final String f_static_019 = "[f_static_019]";
    public static final String f_static_020 = "[f_static_020]";
    public static final String f_static_021 = "[f_static_021]";
    public static final String f_static_022 = "[f_static_022]";
    public static final String f_static_023 = "[f_static_023]";
    public static final String f_static_024 = "[f_static_024]";
    public static final String f_static_025 = "[f_static_025]";
    public static final String f_static_026 = "[f_static_026]";
    public static final String f_static_027 = "[f_static_027]";
    public static final String f_static_028 = "[f_static_028]";
    public static final String f_static_029 = "[f_static_029]";
    public static final String f_static_030 = "[f_static_030]";
    public static final String f_static_031 = "[f_static_031]";
    public static final String f_static_032 = "[f_static_032]";
    public static final String f_static_033 = "[f_static_033]";
    public static final String f_static_034 = "[f_static_034]";
    public static final String f_static_035 = "[f_static_035]";
    public static final String f_static_036 = "[f_static_036]";
    public static final String f_static_037 = "[f_static_037]";
    public static final String f_static_038 = "[f_static_038]";
    public static final String f_static_039 = "[f_static_039]";
    public static final String f_static_040 = "[f_static_040]";
    public static final String f_static_041 = "[f_static_041]";
    public static final String f_static_042 = "[f_static_042]";
    public static final String f_static_043 = "[f_static_043]";
    public static final String f_static_044 = "[f_static_044]";
    public static final String f_static_045 = "[f_static_045]";
    public static final String f_static_046 = "[f_static_046]";
    public static final String f_static_047 = "[f_static_047]";
    public static final String f_static_048 = "[f_static_048]";
    public static final String f_static_049 = "[f_static_049]";
    public static final String f_static_050 = "[f_static_050]";
    public static final String f_static_051 = "[f_static_051]";
    public static final String f_static_052 = "[f_static_052]";
    public static final String f_static_053 = "[f_static_053]";
    public static final String f_static_054 = "[f_static_054]";
    public static final String f_static_055 = "[f_static_055]";
    public static final String f_static_056 = "[f_static_056]";
    public static final String f_static_057 = "[f_static_057]";
    public static final String f_static_058 = "[f_static_058]";
    public static final String f_static_059 = "[f_static_059]";

    /**
     * key（如 "[f_static_01]"）是否为一个表情码
     */
    public static boolean containsKey(String key) {
        // Any failure, such as a null key, a key shorter than two characters, or a name with no
        // matching public field, throws and is reported as false.
        try {
            // Drops the first and last character and reads the public static field of that name.
            // For example, "[f_static_01]" looks up f_static_01, whose value "[f_static_01]"
            // matches, so the result is true. "xf_static_01y" finds the same field, but its value
            // differs from the key, so the result is false. getField also searches inherited
            // public fields.
            return key.equals(SmileUtils.class.getField(key.substring(1, key.length() - 1)).get(null));
        } catch (Exception e) {
            return false;
        }
    }
}
