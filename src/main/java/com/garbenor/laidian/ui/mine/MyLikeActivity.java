/*
 * Shows the user's liked videos in a two-column grid that pages in twenty at a time through
 * pull-to-refresh and load-more, backed by one list shared with the adapter. A refresh resets
 * currentPage to 1 and, like load-more, schedules getVideoCollectList after 250 ms. Each response
 * replaces or appends to mVideoListBeans and then advances currentPage, so the next load-more asks
 * for the following page. onResume reloads page 1 on every return after the first, since the
 * initial load comes from autoRefresh in onCreate. Tapping an item opens the video player over the
 * whole list; the empty view's button posts a sticky event and closes the screen.
 */
package com.garbenor.laidian.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.activity.TitleActivity;
import cn.sinata.xldutils.utils.ScreenUtilKt;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garbenor.laidian.R;
import com.garbenor.laidian.adapter.MyProduceAdapter;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.network.entity.event.EventBusSubscribe;
import com.garbenor.laidian.network.repository.mine.MineRequest;
import com.garbenor.laidian.ui.video.VideoListActivity;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.views.recyclerview.CommonItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 我喜欢的-列表页
 */
public class MyLikeActivity extends TitleActivity implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mVideoListRv;
    private View emptyView;//没数据时显示的空布局
    private MyProduceAdapter mMyProduceAdapter;
    /**
     * Passed to the adapter by reference, so changes here appear after a notify call; the item
     * click casts it to ArrayList, so it has to stay an ArrayList.
     */
    private List<VideoListBean> mVideoListBeans = new ArrayList<>();

    private int currentPage = 1;//记录的页码 初始为1
    /**
     * True only until the first onResume, which follows onCreate; it lets that first resume skip a
     * reload because autoRefresh already starts one.
     */
    private boolean isFirstPage = true;

    @Override
    public String getLoggerTag() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_like);
        setTitle("我喜欢的");
        setStatusBarDark(true);

        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mVideoListRv = findViewById(R.id.mVideoListRv);

        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_my_video_no_empty, null);
        ImageView empty_work_iv = emptyView.findViewById(R.id.empty_work_iv);
        TextView tv_empty_subscribe = emptyView.findViewById(R.id.tv_empty_subscribe);
        Button btn_look = emptyView.findViewById(R.id.btn_look);
        // Shown here so the empty state offers a way to leave; its click handler is set further
        // down.
        btn_look.setVisibility(View.VISIBLE);

        empty_work_iv.setImageResource(R.mipmap.empty_like);
        tv_empty_subscribe.setText("暂无喜欢，快去逛逛吧！");

        mMyProduceAdapter = new MyProduceAdapter(mVideoListBeans);
        mMyProduceAdapter.setDiffCallback(new DiffUtil.ItemCallback<VideoListBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull VideoListBean oldItem, @NonNull VideoListBean newItem) {
                // Items match by id, and contents are always reported as different, so any matched
                // item is rebound whenever the adapter diffs.
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull VideoListBean oldItem, @NonNull VideoListBean newItem) {
                return false;
            }
        });

        //两列的网格布局
        mVideoListRv.setLayoutManager(new GridLayoutManager(this, 2));
        int gap = ScreenUtilKt.dp(11);
        int topEdge = ScreenUtilKt.dp(17);
        int sideEdge = ScreenUtilKt.dp(14);
        int bottomEdge = ScreenUtilKt.dp(17);
        mVideoListRv.addItemDecoration(new CommonItemDecoration(gap, gap, sideEdge, topEdge, sideEdge, bottomEdge));
        mVideoListRv.setAdapter(mMyProduceAdapter);

        mMyProduceAdapter.setOnItemClickListener((adapter, view, position) -> {
            VideoListBean videoListBean = mVideoListBeans.get(position);
            if (videoListBean != null) {
                // Sets the collect flag of the tapped item to 2 before the list is handed to the
                // player; no other item is changed.
                videoListBean.setIsCollect(2);

                VideoListActivity.startActivity(this, (ArrayList<VideoListBean>) mVideoListBeans, "", position, 4);
            }
            LoggerEventUtils.getInstance().operationLog(this, "点击查看视频", "我喜欢列表页面");
        });

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        btn_look.setOnClickListener(v -> {
            // Posted as sticky so a subscriber that registers after this screen has closed still
            // receives the event.
            EventBus.getDefault().postSticky(new EventBusSubscribe(2));
            finish();
        });

        //自动刷新
        mSmartRefreshLayout.autoRefresh();

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more does not change the page number. It requests the currentPage that the previous
        // response already advanced.
        mSmartRefreshLayout.postDelayed(this::getVideoCollectList, 250);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh always restarts from page 1, so the response clears the list instead of
        // appending to it.
        currentPage = 1;
        mSmartRefreshLayout.postDelayed(this::getVideoCollectList, 250);

    }

    private void getVideoCollectList() {
        MineRequest.INSTANCE.videoCollectList(MyLikeActivity.this, 20, currentPage).observe(MyLikeActivity.this, videoListBeans -> {
            // A null or empty response ends paging; a non-empty one replaces the list on page 1
            // and appends on later pages.
            if (videoListBeans != null && videoListBeans.size() > 0) {
                if (currentPage == 1) {//第一页数据
                    mVideoListBeans.clear();
                    mVideoListBeans.addAll(videoListBeans);//新数据重新更新
                    mSmartRefreshLayout.finishRefresh();
                    // A full page of 20 means more may follow. Example: 35 likes arrive as 20 then
                    // 15; 20 % 20 is 0, so load-more stays on, and 15 % 20 is 15, so paging stops.
                    // If the total is an exact multiple of 20, paging ends only when a later
                    // request comes back empty.
                    if (videoListBeans.size() % 20 != 0) {
                        mSmartRefreshLayout.finishRefreshWithNoMoreData();
                    }
                } else {
                    mVideoListBeans.addAll(videoListBeans);
                    //结束当前的刷新或者加载
                    mSmartRefreshLayout.finishLoadMore();
                    if (videoListBeans.size() % 20 != 0) {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                mMyProduceAdapter.notifyDataSetChanged();
            } else {
                if (currentPage == 1) {
                    mVideoListBeans.clear();
                    mMyProduceAdapter.notifyDataSetChanged();
                    //没有更多数据
                    mSmartRefreshLayout.finishRefreshWithNoMoreData();
                    mMyProduceAdapter.setEmptyView(emptyView);
                } else {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();//完成加载并不再触发加载更多事件
                }
            }
            // Runs after every response, empty ones included, so currentPage always holds the page
            // that load-more will request next.
            currentPage++;


        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen after the first reloads page 1, so the list reflects the
        // current server data.
        if (!isFirstPage) {
            currentPage = 1;
            getVideoCollectList();
        }
        isFirstPage = false;
    }
}
