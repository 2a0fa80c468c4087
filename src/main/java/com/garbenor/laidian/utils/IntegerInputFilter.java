/*
 * Limits an EditText to digits. It rejects a leading zero typed into an empty field and refuses
 * any edit whose resulting number would exceed the maximum given to the constructor.
 */
package com.garbenor.laidian.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入过滤器，效验输入的是否 <=整数最大值Integer.MAX_VALUE
 */
public class IntegerInputFilter implements InputFilter {
    private Pattern mPattern;

    /*
     * 要限制的最大值,默认为整数最大值 Integer.MAX_VALUE
     */
    private double MAX_VALUE = Integer.MAX_VALUE;

    public IntegerInputFilter(int maxValue) {
        MAX_VALUE = maxValue;
        mPattern = Pattern.compile("([0-9])*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String sourceStr = source.toString();
        String destStr = dest.toString().trim();
        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }
        //这里要使用matcher对输入数字进行效验是因为InputFilter默认传的参数只是新输入的字符不能对整体进行效验
        //例如：dest=2222222，在最前面在添加一个2，source=2，这时传过来的参数不包括整个2222222
        Matcher matcher = mPattern.matcher(source);
        if (!matcher.matches()) {
            return "";
        }
        if (destStr.length() == 0 && sourceStr.equals("0")) {
            return "";
        }
        // Rebuilds the full text the edit would produce. For example, with max 100, dest "10" and
        // "5" typed at the end, newText is "105", which is over 100, so the empty replaced range
        // is returned and nothing is inserted.
        String newText = dest.subSequence(0, dstart) + sourceStr + dest.subSequence(dend, dest.length());
        double newValue = Double.parseDouble(newText);
        // A maxValue of zero or below turns the upper limit off.
        if (MAX_VALUE > 0 && newValue > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
