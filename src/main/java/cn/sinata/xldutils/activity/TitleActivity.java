/*
 * Wraps each screen in a vertical LinearLayout, with a TitleBar on top and a FrameLayout filling
 * the rest. setContentView(int) inflates into that frame instead of replacing the window content.
 * Title changes are passed on to the bar.
 */
package cn.sinata.xldutils.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.sinata.xldutils.view.TitleBar;

/**
 * 带标题栏的界面：setContentView 的布局放在标题栏之下，setTitle 显示在标题栏上。
 */
public class TitleActivity extends BaseActivity {
    private TitleBar titleBar;
    private LinearLayout rootLayout;
    private FrameLayout content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        rootLayout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content = new FrameLayout(this);
        // Height 0 with weight 1 gives the content all the height the title bar leaves.
        rootLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // super is called because this class's own setContentView(int) writes into content. The
        // View overloads of setContentView are not overridden here.
        super.setContentView(rootLayout);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Old content is cleared so that repeated calls replace the layout instead of stacking
        // layouts.
        content.removeAllViews();
        // Requires onCreate to have run first, because content is created there.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The null check covers calls that arrive before onCreate has built the bar.
        if (titleBar != null) titleBar.setTitle(title);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /** 标题栏与内容的外层布局 */
    public View getRootLayout() {
        return rootLayout;
    }
}
