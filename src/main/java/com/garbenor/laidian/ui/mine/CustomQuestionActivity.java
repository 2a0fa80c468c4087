/*
 * Shows the text of one common question, passed in through an intent extra and rendered as rich
 * text in a single TextView. Callers open it with the static startActivity helper so the extra key
 * stays in one place.
 */
package com.garbenor.laidian.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.sinata.xldutils.activity.TitleActivity;

import com.garbenor.laidian.R;
import com.garbenor.laidian.utils.RichTextUtils;

/**
 * 常见问题
 */
public class CustomQuestionActivity extends TitleActivity {
    private TextView tv_custom_question;
    private final static String CUSTOM_QUESTION = "custom_question";

    /**
     * Pass the question body, not its title; it is stored under the private extra key that
     * onCreate reads.
     */
    public static void startActivity(Context context, String question) {
        Intent intent = new Intent(context, CustomQuestionActivity.class);
        intent.putExtra(CUSTOM_QUESTION, question);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_question);
        String custom_question = getIntent().getStringExtra(CUSTOM_QUESTION);
        setStatusBarDark(true);
        setTitle("常见问题");
        tv_custom_question = findViewById(R.id.tv_custom_question);
        // A missing extra leaves the text view as laid out instead of passing null to the
        // rich-text renderer.
        if (custom_question != null) {
            RichTextUtils.INSTANCE.initRichText(this, custom_question, tv_custom_question);
        }

    }

    @Override
    public String getLoggerTag() {
        return null;
    }
}
