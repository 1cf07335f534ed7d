/*
 * Turns Chinese characters into pinyin with pinyin4j. getAlpha and converterToFirstSpell run the
 * same steps and give uppercase first letters. getPingYin gives full lowercase syllables without
 * tones. Characters at or below 128 pass through unchanged in all three.
 */
package com.evvevia.sdk.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * @Description: 汉字转换位汉语拼音首字母，英文字符不变
 */
public class PinyinUtils {

    /**
     * 获得首字母
     */
    public static String getAlpha(String str) {
        // 将字符串转换成字符数组
        char[] char_str = str.toCharArray();
        // 定义返回的拼音字符串
        String pinyin_str = "";
        // 指定音调的类型，大写，没有音调
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        // Every char above 128 that has a pinyin is replaced by the uppercase first letter of it.
        // Other chars are copied unchanged, e.g. "李a" gives "La". A null str throws.
        outputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < char_str.length; i++) {
            // 当为中文时，读取到的值为>128
            if (char_str[i] > 128) {
                try {
                    // Only characters above 128 are looked up; characters at or below 128 skip
                    // pinyin4j entirely.
                    String[] result = PinyinHelper.toHanyuPinyinStringArray(char_str[i], outputFormat);
                    // 获取到对应的拼音，只取拼音的首字母
                    pinyin_str += result.length == 0 ? char_str[i] : result[0].charAt(0);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // When this exception is thrown the character is not appended, so the output
                    // is one character shorter.
                    e.printStackTrace();
                }
            } else {
                // 不为中文时，直接拼串
                pinyin_str += char_str[i];
            }
        }
        return pinyin_str;
    }

    /**
     * 将一个汉字转换成拼音
     */
    public static String getPingYin(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as "v"; for example, 绿 gives "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        if (inputString == null || inputString.length() <= 0 || "null".equals(inputString)) {
            // Null, empty and the literal text "null" all give "*"; a string of only spaces passes
            // this check and gives "" after trim.
            return "*";
        }

        char[] input = inputString.trim().toCharArray();
        String output = "";
        try {
            for (char anInput : input) {
                // Only characters from U+4E00 to U+9FA5 are converted; for example, "中a" gives
                // "zhonga".
                if (java.lang.Character.toString(anInput).matches(
                        "[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(anInput,
                            format);
                    // Full syllables are appended with no separator, so "北京" gives "beijing".
                    output += temp[0];
                } else {
                    output += java.lang.Character.toString(anInput);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The catch is outside the loop, so an exception ends conversion and returns only the
            // text built so far.
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 功能：中文转换为拼音，只转换其拼音首字母
     */
    public static String converterToFirstSpell(String chines) {
        String pinyinName = "";
        // A null argument throws NullPointerException here.
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char aNameChar : nameChar) {
            if (aNameChar > 128) {
                try {
                    String[] spell = PinyinHelper.toHanyuPinyinStringArray(aNameChar, defaultFormat);
                    // Same rule as getAlpha: the first letter of the first reading, or the
                    // character itself when pinyin4j returns no readings.
                    pinyinName += spell.length == 0 ? aNameChar : spell[0].charAt(0);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += aNameChar;
            }
        }
        return pinyinName;
    }

}
