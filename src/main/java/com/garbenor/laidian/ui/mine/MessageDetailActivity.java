/*
 * Displays one message body passed as rich text in the launching intent. The static startActivity
 * puts the text under RICH_TEXT, and onCreate reads it back and renders it through RichTextUtils
 * into the page's TextView.
 */
package com.garbenor.laidian.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.sinata.xldutils.activity.TitleActivity;

import com.garbenor.laidian.R;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.utils.RichTextUtils;

public class MessageDetailActivity extends TitleActivity {

    /**
     * Intent extra key shared by startActivity and onCreate.
     */
    private static final String RICH_TEXT = "rich_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        LoggerEventUtils.getInstance().operationLog(this, "查看消息详情" ,"消息详情页面");
        String richText = getIntent().getStringExtra(RICH_TEXT);
        setStatusBarDark(true);
        setTitle("消息");

        TextView mRichTv = findViewById(R.id.mRichView);
        // Without the extra the view stays as the layout defines it and nothing is rendered.
        if (richText != null) {
            RichTextUtils.INSTANCE.initRichText(this, richText, mRichTv);
        }
    }

    @Override
    public String getLoggerTag() {
        return null;
    }

    /**
     * The rich text is stored under RICH_TEXT and rendered as the message body.
     */
    public static void startActivity(Context mContext, String richText) {
        // Works from any Context the caller passes, since it only builds the intent and starts it
        // with that context.
        Intent mIntent = new Intent(mContext, MessageDetailActivity.class);
        mIntent.putExtra(RICH_TEXT, richText);
        mContext.startActivity(mIntent);
    }
}
