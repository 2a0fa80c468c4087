/*
 * Binds each message to a row: its title, its add time as year-month-day hour:minute, its content
 * rendered as rich text, and an unread dot.
 */
package com.garbenor.laidian.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garbenor.laidian.R;
import com.garbenor.laidian.network.entity.MessageBean;
import com.garbenor.laidian.utils.RichTextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageListAdapter(List<MessageBean> data) {
        super(R.layout.item_message_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_message_title, item.getTitle());
        // getAddTime is read as milliseconds since the epoch. A new formatter is built on every
        // bind and uses the device's default time zone.
        helper.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.getAddTime())));
        TextView tvMessage = helper.getView(R.id.tv_message);
        RichTextUtils.INSTANCE.initRichText(tvMessage.getContext(), item.getContent(), tvMessage);
        // The dot shows only when isRead is 0; any other value hides it.
        helper.setVisible(R.id.v_message_dot, item.getIsRead() == 0);
    }

}
