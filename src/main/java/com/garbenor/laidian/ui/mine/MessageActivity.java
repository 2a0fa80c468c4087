/*
 * Shows a paged list of messages with pull-to-refresh and load-more. Both gestures wait 250 ms and
 * then call getMessageListData for currentPage, which replaces the list on page 1 and appends on
 * later pages. The refresh layout's no-more-data state is set from whether a page came back with
 * fewer than 20 items. Tapping a message marks it read locally, opens its URL in H5Activity and
 * reports the read to the server.
 */
package com.garbenor.laidian.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.activity.TitleActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garbenor.laidian.R;
import com.garbenor.laidian.adapter.MessageListAdapter;
import com.garbenor.laidian.network.entity.MessageBean;
import com.garbenor.laidian.network.repository.mine.MineRequest;
import com.garbenor.laidian.ui.H5Activity;
import com.garbenor.laidian.utils.LoggerEventUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */
public class MessageActivity extends TitleActivity implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mMessageListRv;
    private MessageListAdapter mMessageListAdapter;
    /**
     * The 1-based page number. Refresh resets it to 1 and load more
     * increments it before the request.
     */
    private int currentPage = 1;//默认从第一页开始加载
    /**
     * The list is handed to the adapter at construction, and the click handler indexes it by
     * adapter position.
     */
    private List<MessageBean> mMessageBeans = new ArrayList<>();
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("消息");
        setStatusBarDark(true);
        // Inflated with no parent and attached to the adapter only when the first page comes back
        // empty.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_my_video_no_empty, null);
        ImageView mEmptyTip = mEmptyView.findViewById(R.id.empty_work_iv);
        TextView mEmptyTv = mEmptyView.findViewById(R.id.tv_empty_subscribe);
        mEmptyTip.setImageResource(R.mipmap.empty_news);
        mEmptyTv.setText("暂无消息");

        LoggerEventUtils.getInstance().operationLog(this, "查看消息列表" ,"消息页面");
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mMessageListRv = findViewById(R.id.mMessageListRv);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mMessageListRv.setLayoutManager(new LinearLayoutManager(this));
        mMessageListAdapter = new MessageListAdapter(mMessageBeans);

        mMessageListAdapter.setDiffCallback(new DiffUtil.ItemCallback<MessageBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull MessageBean oldItem, @NonNull MessageBean newItem) {
                // Items are matched by id.
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull MessageBean oldItem, @NonNull MessageBean newItem) {
                // Contents never compare as equal, so DiffUtil rebinds every item it matches by
                // id.
                return false;
            }
        });
        mMessageListRv.setAdapter(mMessageListAdapter);

        mMessageListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes mMessageBeans, the same list the adapter was built on.
            MessageBean messageBean = mMessageBeans.get(position);
            Intent mIntent = new Intent(this, H5Activity.class);
            if (messageBean.getUrl().startsWith("http://") || messageBean.getUrl().startsWith("https://")) {
                mIntent.putExtra("url", messageBean.getUrl());
            } else {
                mIntent.putExtra("url", "http://" + messageBean.getUrl());
            }
            mIntent.putExtra("title", messageBean.getTitle());
            mIntent.putExtra("type", 0);
            // Marked read locally and redrawn before the server call, so the row shows as read
            // even though the request's result is ignored.
            messageBean.setIsRead(1);
            mMessageBeans.set(position, messageBean);
            mMessageListAdapter.notifyItemChanged(position);
            startActivity(mIntent);

            MineRequest.INSTANCE.unMessageRead(this, messageBean.getId()).observe(this, aBoolean -> {

            });

            LoggerEventUtils.getInstance().operationLog(this, "点击消息并查看详情" ,"消息列表页");
        });
        // Triggers onRefresh, which loads page 1; this is the only initial load.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page advances before the request and is never rolled back, even when that page comes
        // back empty.
        currentPage++;
        mSmartRefreshLayout.postDelayed(() -> {
            getMessageListData();
        }, 250);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage = 1;
        mSmartRefreshLayout.postDelayed(() -> {
            getMessageListData();
        }, 250);
    }

    private void getMessageListData() {
        // Asks for 20 items per page, the same number that the remainder checks below compare
        // against.
        MineRequest.INSTANCE.userMessageList(this, 20, currentPage).observe(this, messageBeans -> {
            if (messageBeans != null && messageBeans.size() > 0) {
                if (currentPage == 1) {// 刷新
                    mSmartRefreshLayout.finishRefresh();
                    mMessageBeans.clear();
                    mMessageBeans.addAll(messageBeans);
                    // A page that is not a multiple of 20 is treated as the last one. For example,
                    // 13 items gives 13 % 20 = 13, so loading stops; exactly 20 items leaves
                    // load-more on, and the next, empty page ends it.
                    if (messageBeans.size() % 20 != 0) {//如果每页的条数不够20条
                        mSmartRefreshLayout.finishRefreshWithNoMoreData();
                    }
                } else {// 加载
                    mSmartRefreshLayout.finishLoadMore();
                    if (messageBeans.size() % 20 != 0) { //如果每页的条数不够20条
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();//加载更多
                    }
                    mMessageBeans.addAll(messageBeans);
                }
                mMessageListAdapter.notifyDataSetChanged();
            } else {
                // An empty first page clears any old rows and shows the empty view; an empty later
                // page only stops load-more.
                if (currentPage == 1) {
                    mMessageBeans.clear();
                    mMessageListAdapter.notifyDataSetChanged();
                    mMessageListAdapter.setEmptyView(mEmptyView);
                    mSmartRefreshLayout.finishRefreshWithNoMoreData();
                } else {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    public String getLoggerTag() {
        return null;
    }
}
