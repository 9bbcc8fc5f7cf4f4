/*
 * Checks each edit by building the text as it would look afterwards and rejecting the edit unless
 * that text is digits with an optional dot and at most two decimals.
 */
package com.zaldemex.beautycloud.ui.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只收数字和一个小数点，小数点前要有数字，小数最多两位。删除总是允许。
 */
public class EditInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Returning "" drops the edit: "12.", "12.3" and "12.34" pass, while ".5" and "1.234" are
        // rejected.
        return result.matches("\\d+(\\.\\d{0,2})?") ? null : "";
    }
}
