/*
 * A plain AppCompatTextView with only the two-argument constructor, so it can be inflated from XML
 * but not created with just a context.
 */
package cn.sinata.xldutils.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 显示数字的文字控件
 */
public class DinTextView extends AppCompatTextView {
    public DinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
