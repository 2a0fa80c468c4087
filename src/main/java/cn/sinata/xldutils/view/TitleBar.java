/*
 * Builds a 48dp bar in code as a FrameLayout with three children: a left text view that calls the
 * host activity's onBackPressed, a centred single-line title, and a right LinearLayout of buttons.
 * addRightButton appends a button and styles it through setRightButton. setRightButton hides any
 * button that has neither text nor icon.
 */
package cn.sinata.xldutils.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sinata.xldutils.utils.ScreenUtilKt;

/**
 * TitleActivity 的标题栏：左侧返回、居中标题、右侧按钮。
 */
public class TitleBar extends FrameLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final LinearLayout rightLayout;
    /**
     * Holds the last colour resource id passed in, not the resolved colour, and is 0 until set.
     */
    private int titleColor;

    public TitleBar(Context context) {
        super(context);
        // Converted with the system density. All three children use this height.
        int height = ScreenUtilKt.dp(48);
        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(ScreenUtilKt.dp(12), 0, ScreenUtilKt.dp(12), 0);
        leftView.setOnClickListener(v -> {
            // Only an Activity context reacts to the tap; with any other context it does nothing.
            if (context instanceof Activity) ((Activity) context).onBackPressed();
        });
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // CENTER places the title in the middle of the whole bar, whatever the widths of the side
        // views.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));

        rightLayout = new LinearLayout(context);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END));
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public int getTitleColor() {
        return titleColor;
    }

    /** @param colorRes 颜色资源 id */
    public void setTitleColor(int colorRes) {
        titleColor = colorRes;
        // colorRes must be a colour resource id; a raw colour value fails the resource lookup.
        titleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** 在右侧添加一个按钮 */
    public TextView addRightButton(String text, int iconRes, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setPadding(ScreenUtilKt.dp(12), 0, ScreenUtilKt.dp(12), 0);
        // Copies the title's colour at the moment the button is created; later setTitleColor calls
        // do not change existing buttons.
        button.setTextColor(titleView.getCurrentTextColor());
        button.setOnClickListener(listener);
        rightLayout.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The new button is the last child, so its index is childCount - 1.
        setRightButton(rightLayout.getChildCount() - 1, text, iconRes);
        return button;
    }

    /** 修改第 index 个右侧按钮；没有该按钮时不做任何事。text 为空则不显示文字 */
    public void setRightButton(int index, String text, int iconRes) {
        if (index < 0 || index >= rightLayout.getChildCount()) return;
        // The cast relies on every right child being a TextView, which is true while
        // addRightButton is the only thing that adds them.
        TextView button = (TextView) rightLayout.getChildAt(index);
        button.setText(text);
        // The icon goes to the left of the text; an iconRes of 0 clears it.
        button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // Example: null text with iconRes 0 gives GONE, while null text with an icon stays
        // VISIBLE.
        button.setVisibility(TextUtils.isEmpty(text) && iconRes == 0 ? GONE : VISIBLE);
    }
}
