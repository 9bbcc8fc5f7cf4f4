/*
 * Finds codes of the form [name] made of lowercase letters, digits and underscores, looks up a
 * drawable with that name in the app package, and lays an ImageSpan over the code. Codes without a
 * drawable stay as plain text. The characters themselves never change, so converting back to a
 * string gives the codes again.
 */
package com.zaldemex.beautycloud.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：消息里的表情码 "[name]" 显示为图片 drawable/name
 */
public class SmileUtils {
    private static final Pattern SMILE = Pattern.compile("\\[([a-z0-9_]+)\\]");

    /**
     * 把文字中有对应图片的表情码换成图片显示，其余文字不变
     */
    public static Spannable getSmiledText(Context context, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Matcher matcher = SMILE.matcher(builder);
        while (matcher.find()) {
            // getIdentifier returns 0 when there is no such drawable. Example: in "hi [smile_1]"
            // the span covers characters 3 to 12, if that drawable exists.
            int res = context.getResources().getIdentifier(matcher.group(1), "drawable", context.getPackageName());
            if (res != 0) {
                builder.setSpan(new ImageSpan(context, res), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * 输入框内容转为发送的文字：表情在文字里就是表情码（getSmiledText 只给它配上图片）或 Unicode 表情，原样发送
     */
    public static String transmitToSmile(CharSequence content) {
        // ImageSpans do not change the text, so toString already yields the emoticon codes.
        return content.toString();
    }
}
