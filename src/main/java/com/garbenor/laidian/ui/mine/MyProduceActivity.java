/*
 * Lists the user's own videos in a two-column grid with paged loading, and lets the user select
 * and delete them or, when the list is empty, start creating a new one. The title-bar button
 * toggles isEdit, which flips every item's visible flag and shows the bottom button. In edit mode
 * a tap toggles an item's selected flag; otherwise it opens the video player. The bottom button
 * acts on its label: '删除' gathers the selected items into selectVideoLists and opens a
 * confirmation popup whose onConfirm sends their ids to deleteUserVideo, while '创作' checks
 * permissions and opens the picture picker. Paging works as on the liked list: refresh resets
 * currentPage, each response advances it, and page 1 decides the button label and title button.
 */
package com.garbenor.laidian.ui.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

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
import com.garbenor.laidian.callback.CheckMyVideoClickListener;
import com.garbenor.laidian.callback.OnDialogClickListener;
import com.garbenor.laidian.manager.Constant;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.network.repository.mine.MineRequest;
import com.garbenor.laidian.ui.video.VideoListActivity;
import com.garbenor.laidian.ui.videoproduce.picker.PicturePickerActivity;
import com.garbenor.laidian.utils.video.PermissionChecker;
import com.garbenor.laidian.views.dialog.DeleteVideoRemindPopupWindow;
import com.garbenor.laidian.views.recyclerview.CommonItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.ToastsKt;

/**
 * @Description: 我的作品列表页
 */
public class MyProduceActivity extends TitleActivity implements OnRefreshLoadMoreListener, OnDialogClickListener, CheckMyVideoClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mVideoListRv;
    private Button mDeleteBtn;
    private View emptyView;//没数据时显示的空布局
    private MyProduceAdapter mMyProduceAdapter;
    private List<VideoListBean> mVideoListBeans = new ArrayList<>();
    /**
     * Rebuilt from mVideoListBeans on each delete press that has a selection; onConfirm builds the
     * id string from it and deleteUserVideo removes exactly these items.
     */
    private List<VideoListBean> selectVideoLists = new ArrayList<>();
    private DeleteVideoRemindPopupWindow mDeleteVideoRemindPopupWindow;

    private int currentPage = 1;//记录的页码 初始为1
    /**
     * Index in mVideoListBeans where the latest page was appended; reset to 0 before each request.
     */
    int rangeStartPosition = 0;
    /**
     * Toggled only by the title-bar button; it decides whether an item tap selects the item or
     * opens the player, and page-1 reloads keep the title label in step with it.
     */
    private boolean isEdit; //判断是否处在编辑状态下


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_my_video_no_empty, null);
        setContentView(R.layout.activity_my_produce);
        setStatusBarDark(true);
        setTitle("我的作品");

        getTitleBar().setRightButton(0, "编辑", 0);
        mVideoListRv = findViewById(R.id.mVideoListRv);
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mDeleteBtn = findViewById(R.id.btn_delete);
        getTitleBar().addRightButton("编辑", 0, v -> {
            if (!isEdit) {
                //状态1：正常态 -》 状态2：编辑态
                //删除按钮可见，右侧按钮变为取消
                getTitleBar().setRightButton(0, "取消", 0);
                for (int i = 0; i < mVideoListBeans.size(); i++) {
                    mVideoListBeans.get(i).setVisible(true);//进入编辑状态
                }
                mDeleteBtn.setVisibility(View.VISIBLE);
            } else {
                //状态2-》状态1
                getTitleBar().setRightButton(0, "编辑", 0);
                for (int i = 0; i < mVideoListBeans.size(); i++) {
                    mVideoListBeans.get(i).setVisible(false);//退出编辑状态
                }
                // The bottom button is hidden only while it reads '删除'; when the list is empty it
                // reads '创作' and stays visible outside edit mode.
                if (mDeleteBtn.getText().toString().equals("删除")) {
                    mDeleteBtn.setVisibility(View.GONE);
                }
            }
            // Flipped after the UI has been switched, so the branches above test the state being
            // left.
            isEdit = !isEdit;
            // Full rebind because every item's visible flag changed.
            mMyProduceAdapter.notifyDataSetChanged();
        });

        //给SmartRefreshLayout设置 下拉刷新和上拉加载 监听
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        //自动刷新
        mSmartRefreshLayout.autoRefresh();


        // Created once in onCreate; this activity receives its confirm and cancel clicks.
        mDeleteVideoRemindPopupWindow = new DeleteVideoRemindPopupWindow(this);
        mDeleteVideoRemindPopupWindow.setOnDialogClickListener(this);
        mMyProduceAdapter = new MyProduceAdapter(mVideoListBeans);
        mMyProduceAdapter.setDiffCallback(new DiffUtil.ItemCallback<VideoListBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull VideoListBean oldItem, @NonNull VideoListBean newItem) {
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull VideoListBean oldItem, @NonNull VideoListBean newItem) {
                return false;
            }
        });

        mMyProduceAdapter.setCheckMyVideoClickListener(this);
        //两列的网格布局
        mVideoListRv.setLayoutManager(new GridLayoutManager(this, 2));
        //设置Item间距
        int gap = ScreenUtilKt.dp(11);
        int topEdge = ScreenUtilKt.dp(17);
        int sideEdge = ScreenUtilKt.dp(14);
        int bottomEdge = ScreenUtilKt.dp(17);

        mVideoListRv.addItemDecoration(new CommonItemDecoration(gap, gap, sideEdge, topEdge, sideEdge, bottomEdge));
        mVideoListRv.setAdapter(mMyProduceAdapter);
        mMyProduceAdapter.setOnItemClickListener((adapter, view, position) -> {
            //编辑状态下
            if (isEdit) {
                VideoListBean videoListBean = mVideoListBeans.get(position);
                // Toggles the flag on the same object; the set call stores that same reference
                // back at its position.
                videoListBean.setSelected(!videoListBean.isSelected());
                mVideoListBeans.set(position, videoListBean);
                mMyProduceAdapter.notifyItemChanged(position);
            } else {
                VideoListActivity.startActivity(this, (ArrayList<VideoListBean>) mVideoListBeans, "", position, 3);
            }
        });
        //删除(创作)按钮
        mDeleteBtn.setOnClickListener(v -> {
            //编辑状态下，点击删除按钮
            if (mDeleteBtn.getText().toString().equals("删除")) {
                //列表没有数据时不处理
                if (mVideoListBeans != null && mVideoListBeans.size() > 0) {
                    // Cleared on each press so that items deselected since an earlier press are
                    // not deleted.
                    selectVideoLists.clear();
                    for (int i = 0; i < mVideoListBeans.size(); i++) {
                        if (mVideoListBeans.get(i).isSelected()) {
                            selectVideoLists.add(mVideoListBeans.get(i));
                        }
                    }
                    // With nothing selected, a toast is shown and the popup stays closed.
                    if (selectVideoLists.size() <= 0) {
                        ToastsKt.toast(MyProduceActivity.this, "请您选择删除的视频");
                        return;
                    }
                    //如果当前未展示，则展示删除视频提醒弹窗
                    if (mDeleteVideoRemindPopupWindow != null && !mDeleteVideoRemindPopupWindow.isShowing())
                        mDeleteVideoRemindPopupWindow.showPopupWindow();
                }
            } else {
                if (isPermissionOK()) {
                    // Sets the shared Constant.SAVE_PRODUCE flag to 1 before opening the picker,
                    // and only when the permission check passes.
                    Constant.SAVE_PRODUCE = 1;
                    Intent intent = new Intent(MyProduceActivity.this, PicturePickerActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

    private boolean isPermissionOK() {
        PermissionChecker permissionChecker = new PermissionChecker(this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissionChecker.checkPermission()) {//如果是6.0以前的版本 直接返回true 或者  6.0以后 检查权限通过了返回true
            return true;
        }
        return false;
    }

    //获取我的作品列表数据接口
    private void getMyProduceListData() {
        rangeStartPosition = 0;
        MineRequest.INSTANCE.userVideoList(MyProduceActivity.this, 20, currentPage, 0).observe(MyProduceActivity.this, videoListBeans -> {
            if (videoListBeans != null && videoListBeans.size() > 0) {
                if (currentPage == 1) {//第一页数据
                    // A non-empty page 1 restores the normal state: bottom button hidden and
                    // labelled '删除', title button matching isEdit, even if an earlier empty result
                    // had switched to '创作'.
                    mDeleteBtn.setVisibility(View.GONE);
                    mDeleteBtn.setText("删除");
                    getTitleBar().setRightButton(0, isEdit ? "取消" : "编辑", 0);
                    mVideoListBeans.clear();
                    mVideoListBeans.addAll(videoListBeans);//新数据重新更新
                    // Uses the same full-page rule with a page size of 20. Example: 45 videos load
                    // as 20, 20 and 5; the third page gives 5 % 20 = 5, so load-more is disabled.
                    if (videoListBeans.size() % 20 != 0) {
                        //没有更多数据,如果不足20条，直接当做没有更多数据直接处理
                        mSmartRefreshLayout.finishRefreshWithNoMoreData();
                    } else {
                        //结束当前的刷新或者加载
                        mSmartRefreshLayout.finishRefresh();
                    }
                    mMyProduceAdapter.notifyDataSetChanged();
                } else {
                    //处理分页时进行数据添加刷新，而不是刷新整个列表
                    rangeStartPosition = mVideoListBeans.size();
                    mVideoListBeans.addAll(videoListBeans);
                    if (videoListBeans.size() % 20 != 0) {
                        //没有更多数据,如果不足20条，直接当做没有更多数据直接处理
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        //结束当前的刷新或者加载
                        mSmartRefreshLayout.finishLoadMore();
                    }
                    // Example: with 20 items shown and a page of 20 arriving, rangeStartPosition
                    // is 20, so positions 20 to 39 are announced as inserted and the first 20 are
                    // not rebound.
                    mMyProduceAdapter.notifyItemRangeInserted(rangeStartPosition, videoListBeans.size());
                }
            } else {
                if (currentPage == 1) {
                    // An empty first page turns the bottom button into the create entry, so it is
                    // shown here rather than hidden.
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    //没有更多数据
                    mSmartRefreshLayout.finishRefreshWithNoMoreData();
                    //创作按钮
                    mDeleteBtn.setText("创作");
                    //作品列表没数据时，标题右侧的编辑按钮隐藏
                    getTitleBar().setRightButton(0, "", 0);
                    mMyProduceAdapter.setEmptyView(emptyView);
                } else {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();//完成加载并不再触发加载更多事件
                }
            }

            // Advanced after every response, empty ones included; the next load-more requests this
            // page.
            currentPage++;


        });
    }

    private void deleteUserVideo(String selectVideoIds) {

        // A null message counts as failure and leaves the list untouched; any non-null message is
        // shown to the user as the result.
        MineRequest.INSTANCE.userVideoDelete(MyProduceActivity.this, selectVideoIds).observe(MyProduceActivity.this, message -> {
            if (message != null) {
                ToastsKt.toast(MyProduceActivity.this, message);
                // removeAll drops the items held in selectVideoLists from the shown list, matching
                // them by equals, and the whole grid is then rebound.
                mVideoListBeans.removeAll(selectVideoLists);
                mMyProduceAdapter.notifyDataSetChanged();
                //作品被删除完后，显示空页面+创作按钮
                if (mVideoListBeans.size() <= 0) {
                    mDeleteBtn.setText("创作");
                    //作品列表没数据时，标题右侧的编辑按钮隐藏
                    getTitleBar().setRightButton(0, "", 0);
                    mMyProduceAdapter.setEmptyView(emptyView);
                }
            } else {
                ToastsKt.toast(MyProduceActivity.this, "删除失败");
            }
        });

    }

    //上拉加载
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Does not change currentPage; the previous response already advanced it to the next page.
        mSmartRefreshLayout.postDelayed(this::getMyProduceListData, 250);
    }

    //下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //重新调整currentPage为1
        currentPage = 1;
        mSmartRefreshLayout.postDelayed(this::getMyProduceListData, 250);
    }

    //删除视频提醒弹窗，点击删除
    @Override
    public void onConfirm(int pos) {
        // Joins the selected ids with commas and no trailing comma; for example, ids 5, 8 and 13
        // give "5,8,13". The popup opens only when at least one item is selected, so the string is
        // never empty.
        StringBuilder selectVideoIds = new StringBuilder();
        for (int i = 0; i < selectVideoLists.size(); i++) {
            if (i != selectVideoLists.size() - 1) {
                selectVideoIds.append(selectVideoLists.get(i).getId());
                selectVideoIds.append(",");
            } else {
                selectVideoIds.append(selectVideoLists.get(i).getId());
            }
        }

        //删除作品请求
        deleteUserVideo(selectVideoIds.toString());
    }

    /**
     * Cancelling keeps both the selection and the edit state as they are.
     */
    @Override
    public void onCancel(int pos) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a confirmation popup that is still open, so it does not outlive the activity.
        if (mDeleteVideoRemindPopupWindow != null) {
            if (mDeleteVideoRemindPopupWindow.isShowing()) {
                mDeleteVideoRemindPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void onCheckMyVideo(int clickPosition) {
        // Performs the same toggle as an item tap in edit mode, but is reached through the
        // adapter's check-video callback registered in onCreate.
        VideoListBean videoListBean = mVideoListBeans.get(clickPosition);
        videoListBean.setSelected(!videoListBean.isSelected());
        mVideoListBeans.set(clickPosition, videoListBean);
        mMyProduceAdapter.notifyItemChanged(clickPosition);
    }

    @Override
    public String getLoggerTag() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
