/*
 * Shows each question as a row holding only its title. The adapter is created without data, so
 * items are supplied later through the base adapter.
 */
package com.garbenor.laidian.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garbenor.laidian.R;
import com.garbenor.laidian.network.entity.QuestionListBean;

public class QuestionListAdapter extends BaseQuickAdapter<QuestionListBean, BaseViewHolder> {

    public QuestionListAdapter() {
        super(R.layout.item_quest_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionListBean item) {
        helper.setText(R.id.tv_question_name, item.title);
    }

}
