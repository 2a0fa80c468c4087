/*
 * Lets an EditText hold a non-negative decimal number with at most one point and two fractional
 * digits. It refuses a leading point, any digit after a lone leading zero, and any value larger
 * than the constructor's maximum. A rejection returns either an empty string, dropping the typed
 * text, or the replaced range of dest, leaving the field unchanged; null accepts the edit.
 */
package com.garbenor.laidian.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入过滤器，效验输入的是否为不超过最大值的小数
 */
public class NumberInputFilter implements InputFilter {
    private static final String ZERO = "0";
    private static final String POINTER = ".";//小数点的默认字符串
    private static final int POINTER_LENGTH = 2;//小数点位数
    private double MAX_VALUE = Integer.MAX_VALUE; //要限制的最大值,默认为整数最大值 Integer.MAX_VALUE
    Pattern mPattern;

    public NumberInputFilter(double maxValue) {
        MAX_VALUE = maxValue;
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String sourceStr = source.toString();
        String destStr = dest.toString();

        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }
        //这里要使用matcher对输入数字进行效验是因为InputFilter默认传的参数只是新输入的字符不能对整体进行效验
        //例如：dest=2222222，在最前面在添加一个2，source=2，这时传过来的参数不包括整个2222222
        Matcher matcher = mPattern.matcher(source);
        if (destStr.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceStr.contains(POINTER)) { //数据拼接时已经存在小数点了，这次不能再输入小数点了
                    return "";
                }
                //如果小数点位数大于要求位数，拒绝本次输入
                final int pointerIndex = destStr.indexOf(POINTER);
                // Counts how far past the point the edit ends. With dest "3.1" and pointerIndex 1,
                // a digit typed at the end (dend 3) gives 2 and is accepted, making "3.14"; a
                // further digit at dend 4 gives 3 and is refused. Edits before the point give a
                // negative count and pass.
                int diffLength = dend - pointerIndex;
                if (diffLength > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }

            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(sourceStr) && TextUtils.isEmpty(destStr)) {
                    //首次为空，不能输入小数点
                    return "";
                }
                if ((ZERO.equals(destStr)) && (!sourceStr.equals(POINTER))) {//首次为0，只能输入小数点
                    return "";
                }
            }
        }

        String newText = dest.subSequence(0, dstart) + sourceStr + dest.subSequence(dend, dest.length());
        double newValue = Double.parseDouble(newText);
        // Unlike IntegerInputFilter, this limit applies whatever the sign of MAX_VALUE.
        if (newValue > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }


        return null;
    }
}
