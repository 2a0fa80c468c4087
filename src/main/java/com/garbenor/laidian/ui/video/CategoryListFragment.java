/*
 * Shows the videos of one category, whose id comes from the fragment arguments, in a two-column
 * grid with pull-to-refresh and load-more in pages of 20. onFirstVisibleToUser builds the adapter
 * and starts an automatic refresh. That refresh reaches onRefresh, which resets the page to 1 and
 * calls getCategoryVideoData after 250 ms. Each response either replaces the list (page 1) or
 * appends to it, then advances currentPage. The adapter holds the same list object as the
 * fragment, so changes made to mVideoListBeans show up once the adapter is notified. Tapping a
 * cover opens VideoListActivity with the whole list and the tapped position.
 */
package com.garbenor.laidian.ui.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.activity.BaseActivity;
import cn.sinata.xldutils.fragment.BaseFragment;
import cn.sinata.xldutils.utils.ScreenUtilKt;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.HomeRefreshCallback;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.network.repository.home.HomeRequest;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile;
import com.garbenor.laidian.views.recyclerview.CommonItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 分类视频列表Fragment
 */
public class CategoryListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mCategoryListRv;
    private TextView mEmptyView;
    /**
     * Shared by reference with the adapter, so it must be changed in place with clear and addAll,
     * never reassigned. It is an ArrayList, which the cast in the click handler depends on.
     */
    List<VideoListBean> mVideoListBeans = new ArrayList<>();
    /**
     * The next page to request. It starts at 1, is reset by onRefresh and is advanced after every
     * response.
     */
    private int currentPage = 1;
    private String classId;
    private CategoryVideoListAdapter mCategoryVideoListAdapter;
    private HomeRefreshCallback homeRefreshCallback;
    /**
     * The adapter index where newly appended items begin, used for the range-insert notification.
     */
    private int rangeStartPosition = 0;

    public static CategoryListFragment getNewInstance(String classId) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putString("classId", classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSmartRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mCategoryListRv = view.findViewById(R.id.mVideoListRv);
        mEmptyView = view.findViewById(R.id.empty_tv);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public int contentViewId() {
        return R.layout.fragment_category;
    }

    @Override
    public void onFirstVisibleToUser() {
        //查看视频分类列表
        LoggerEventUtils.getInstance().operationLog(mActivity, "查看分类列表", "分类页面");
        // Reads the category id only when the fragment first becomes visible, so any request made
        // before this point would carry a null classId.
        classId = Objects.requireNonNull(getArguments()).getString("classId");
        if (classId == null || classId.isEmpty()) {
            classId = Objects.requireNonNull(getArguments()).getString("classId");
        }
        mCategoryVideoListAdapter = new CategoryVideoListAdapter(mVideoListBeans, classId);
        mCategoryListRv.addItemDecoration(new CommonItemDecoration(ScreenUtilKt.dp(11), ScreenUtilKt.dp(10), ScreenUtilKt.dp(14), 0, ScreenUtilKt.dp(14), ScreenUtilKt.dp(10)));
        mCategoryListRv.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        mCategoryListRv.setAdapter(mCategoryVideoListAdapter);
        mSmartRefreshLayout.autoRefresh();
    }

    private void getCategoryVideoData() {
        rangeStartPosition = 0;
        // Asks for 20 items of the current page in this category. The observer runs on the main
        // thread and compares against currentPage as it stands when the response arrives.
        HomeRequest.INSTANCE.getVideoList((BaseActivity) requireActivity(), 20, currentPage, classId, "3").observe(this, responseData -> {
            if (responseData != null && responseData.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
                if (currentPage == 1) {//第一页
                    mVideoListBeans.clear();
                    if (homeRefreshCallback != null)
                        homeRefreshCallback.onRefreshFinished();
                    // A page that is not a multiple of 20 means fewer than a full page came back,
                    // so no more data is expected: 13 items ends paging, while 20 items allows
                    // another load.
                    if (responseData.size() % 20 != 0) {//请求的数据没有20条, 说明是最后一页
                        mSmartRefreshLayout.finishRefreshWithNoMoreData();
                    } else {
                        mSmartRefreshLayout.finishRefresh();
                    }
                    // Scrolls to the top before the list is replaced so the grid does not stay at
                    // an old offset.
                    mCategoryListRv.scrollToPosition(0);
                    mVideoListBeans.addAll(responseData);
                    mCategoryVideoListAdapter.notifyDataSetChanged();
                } else {//第二页以及以上
                    // The index is taken before addAll so the insert range is right: with 40 items
                    // shown and 20 new ones, items 40 to 59 are notified.
                    rangeStartPosition = mVideoListBeans.size();
                    if (responseData.size() % 20 != 0) {//请求的数据没有20条, 说明是最后一页
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                    mVideoListBeans.addAll(responseData);
                    mCategoryVideoListAdapter.notifyItemRangeInserted(rangeStartPosition, responseData.size());
                }
            } else {
                // An empty or null first page clears the list and shows the empty view. An empty
                // later page only stops load-more and leaves the list as it was.
                if (currentPage == 1) {//第一页
                    if (homeRefreshCallback != null)
                        homeRefreshCallback.onRefreshFinished();
                    mVideoListBeans.clear();
                    mEmptyView.setVisibility(View.VISIBLE);
                    mSmartRefreshLayout.finishRefreshWithNoMoreData();
                    mCategoryVideoListAdapter.notifyDataSetChanged();
                } else {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            // Advances even after an empty or null response, so the next load-more asks for the
            // following page; a refresh starts again from 1.
            currentPage++;
        });
    }

    static class CategoryVideoListViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mVideoCoverSdv;
        private TextView mVideoNameTv;

        public CategoryVideoListViewHolder(View itemView) {
            super(itemView);
            mVideoCoverSdv = itemView.findViewById(R.id.mVideoCoverSdv);
            mVideoNameTv = itemView.findViewById(R.id.mVideoDescribeTv);
        }
    }

    /**
     * 分类视频Adapter
     */
    static class CategoryVideoListAdapter extends RecyclerView.Adapter<CategoryVideoListViewHolder> {
        private List<VideoListBean> videoListBeans;
        private String classId;

        /**
         * Keeps the fragment's list object, not a copy, and the classId passed here is forwarded
         * to VideoListActivity when a cover is tapped.
         */
        public CategoryVideoListAdapter(List<VideoListBean> videoListBeans, String classId) {
            this.videoListBeans = videoListBeans;
            this.classId = classId;
        }

        @Override
        @NonNull
        public CategoryVideoListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(viewGroup.getContext());
            View view = mLayoutInflater.inflate(R.layout.item_category_video, viewGroup, false);
            return new CategoryVideoListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryVideoListViewHolder categoryVideoListViewHolder, final int position) {
            try {
                VideoListBean mVideoListBean = videoListBeans.get(position);
                // Names longer than 10 characters are cut to their first 10 and followed by "...",
                // so a 12-character name shows 10 characters plus the ellipsis.
                if (mVideoListBean.getName().length() > 10) {
                    categoryVideoListViewHolder.mVideoNameTv.setText(mVideoListBean.getName().substring(0, 10) + "...");
                } else {
                    categoryVideoListViewHolder.mVideoNameTv.setText(mVideoListBean.getName());
                }
                // Covers on the private bucket host have their scheme and host removed to get the
                // object key, and are loaded through a time-limited download URL with a lifetime
                // of 60 * 60 * 1000. All other covers load straight from their stored URL.
                if (mVideoListBean.getImg().contains("media-bucket.files.example")) {
                    String coverKey = mVideoListBean.getImg().replace("http://media-bucket.files.example/", "").replace("https://media-bucket.files.example/", "");
                    String privateCoverUrl = RemoteLoadFile.getDownloadUrlFromPrivateBucket(coverKey,
                            "media-bucket", 60 * 60 * 1000);
                    categoryVideoListViewHolder.mVideoCoverSdv.setImageURI(privateCoverUrl);
                } else {
                    categoryVideoListViewHolder.mVideoCoverSdv.setImageURI(mVideoListBean.getImg());
                }
                // The whole list and the tapped position go to the player screen, so it opens on
                // this video and can move through its neighbours.
                categoryVideoListViewHolder.mVideoCoverSdv.setOnClickListener(v -> VideoListActivity.startActivity(categoryVideoListViewHolder.mVideoCoverSdv.getContext(), (ArrayList<VideoListBean>) videoListBeans, classId, position, 1));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return videoListBeans.size();
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests whatever page currentPage holds after the last response, with the same 250 ms
        // delay as a refresh.
        mSmartRefreshLayout.postDelayed(this::getCategoryVideoData, 250);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage = 1;
        mSmartRefreshLayout.postDelayed(this::getCategoryVideoData, 250);
    }


    public void refreshData() {
        // Goes through the refresh layout, which calls onRefresh, so the page reset and the
        // delayed fetch come along with it.
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * 刷新完成回调
     */
    public void setRefreshFinished(HomeRefreshCallback refreshFinished) {
        // This callback is only called when a page-1 response arrives, whether or not it has data.
        homeRefreshCallback = refreshFinished;
    }

}
