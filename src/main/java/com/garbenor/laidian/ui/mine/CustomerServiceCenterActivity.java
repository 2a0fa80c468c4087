/*
 * Builds the customer service page: a list of common questions loaded from the server, a hotline
 * card and a feedback card. Tapping a question opens CustomQuestionActivity with that item's
 * content, the hotline card opens the phone dialer with the number saved in shared preferences,
 * and the feedback card opens FeedbackActivity. Each tap is logged before the action runs.
 */
package com.garbenor.laidian.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.activity.TitleActivity;
import cn.sinata.xldutils.utils.SPUtils;

import com.garbenor.laidian.R;
import com.garbenor.laidian.adapter.QuestionListAdapter;
import com.garbenor.laidian.network.entity.QuestionListBean;
import com.garbenor.laidian.network.repository.mine.MineRequest;
import com.garbenor.laidian.utils.LoggerEventUtils;

public class CustomerServiceCenterActivity extends TitleActivity {

    private CardView mServicePhone;
    private TextView mCustomServicePhoneTv;
    private RecyclerView mQuestionListRv;
    private QuestionListAdapter mQuestionListAdapter;
    private CardView mFeedback;
    private String mCustomServicePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_service_center);
        setStatusBarDark(true);
        setTitle("客服中心");

        mQuestionListRv = findViewById(R.id.question_rv);
        mServicePhone = findViewById(R.id.service_phone);
        mCustomServicePhoneTv = findViewById(R.id.tv_custom_service);
        mFeedback = findViewById(R.id.feedback);

        mQuestionListAdapter = new QuestionListAdapter();
        mQuestionListRv.setLayoutManager(new LinearLayoutManager(this));
        mQuestionListRv.setAdapter(mQuestionListAdapter);
        // Items match only when they are the same object, and their contents are never reported
        // equal, so a matching item is always rebound when a new list arrives.
        mQuestionListAdapter.setDiffCallback(new DiffUtil.ItemCallback<QuestionListBean>() {
            @Override
            public boolean areItemsTheSame(QuestionListBean oldItem, QuestionListBean newItem) {
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(QuestionListBean oldItem, QuestionListBean newItem) {
                return false;
            }
        });

        mQuestionListAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            LoggerEventUtils.getInstance().operationLog(this, "点击查看问题列表详情", "客服中心页面");
            // Reads the item from the adapter's current data at the tapped position, so the
            // content matches what is shown.
            CustomQuestionActivity.startActivity(this, mQuestionListAdapter.getData().get(position).content);
        });

        mServicePhone.setOnClickListener(view -> {
            LoggerEventUtils.getInstance().operationLog(this, "拨打服务热线", "客服中心页面");

            // The number is read at tap time, so the value loaded later in onCreate is the one
            // used; with no saved number the tap is only logged.
            if (!TextUtils.isEmpty(mCustomServicePhone))
                callPhone(mCustomServicePhone);
        });

        mFeedback.setOnClickListener(view -> {
            LoggerEventUtils.getInstance().operationLog(this, "跳转问题反馈页", "客服中心页面");
            startActivity(new Intent(this, FeedbackActivity.class));
        });

        // Read after the listeners are set; the label keeps its layout text if no number is saved.
        mCustomServicePhone = SPUtils.Companion.instance().getString("customer_service_phone", "");
        if (!TextUtils.isEmpty(mCustomServicePhone))
            mCustomServicePhoneTv.setText(mCustomServicePhone);

        getCustomQuestionList();
    }


    private void getCustomQuestionList() {
        // Integer.MAX_VALUE as page size with page 1 asks for every question in a single request,
        // so the list needs no paging.
        int pageSize = Integer.MAX_VALUE;
        MineRequest.INSTANCE.customQuestionList(this, pageSize, 1).observe(this, baseBeanPageListBean -> {
            mQuestionListAdapter.setDiffNewData(baseBeanPageListBean);
        });

    }

    private void callPhone(String phone) {
        // The dial action only opens the dialer with the number filled in; the user must still
        // place the call, so no call permission is needed.
        Intent intent = new Intent("android.intent.action.DIAL");
        Uri uri = Uri.parse("tel:" + phone);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public String getLoggerTag() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggerEventUtils.getInstance().onDestroy();
    }
}
