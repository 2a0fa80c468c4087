/*
 * Shows the personalization home screen: a vertical list of three fixed entries, avatar frame,
 * button style and answer/hang-down mode, each opening its own settings screen. The video bean
 * passed in through startActivity is read in onCreate and handed on unchanged to whichever screen
 * the user opens. Each tap also records an operation log entry naming the tapped item and this
 * list page.
 */
package com.garbenor.laidian.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.activity.TitleActivity;

import com.garbenor.laidian.R;
import com.garbenor.laidian.adapter.IndividuationAdapter;
import com.garbenor.laidian.network.entity.IndividuationEntity;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.utils.LoggerEventUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性化首页
 */
public class IndividuationActivity extends TitleActivity {
    private RecyclerView mIndividuationRv;
    private IndividuationAdapter mIndividuationAdapter;
    private List<IndividuationEntity> mIndividuationLists = new ArrayList<>();
    /**
     * Intent extra key shared by startActivity and onCreate; both must use the same key for the
     * bean to arrive.
     */
    private static final String VIDEO_BEAN = "video_bean";
    private VideoListBean mVideoListBean;

    public static void startActivity(Context mContext, VideoListBean videoListBean) {
        Intent mIntent = new Intent(mContext, IndividuationActivity.class);
        mIntent.putExtra(VIDEO_BEAN, videoListBean);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was started without this extra; the value is still forwarded as
        // it is to the next screen.
        mVideoListBean = getIntent().getParcelableExtra(VIDEO_BEAN);
        setStatusBarDark(true);
        setContentView(R.layout.activity_individuation);
        mIndividuationRv = findViewById(R.id.mIndividuationRv);
        setTitle(R.string.indivaduation);
        mIndividuationRv.setLayoutManager(new LinearLayoutManager(this));
        // Insertion order fixes each entry's position, and the click switch below relies on it: 0
        // avatar frame, 1 button, 2 answer/hang-down mode. Reordering these lines means changing
        // the switch too.
        mIndividuationLists.add(new IndividuationEntity("个性头像框", "您的专属来电头像挂件", R.mipmap.bg_item_pink));
        mIndividuationLists.add(new IndividuationEntity("个性按钮", "接听、挂断按钮随心换", R.mipmap.bg_item_orange));
        mIndividuationLists.add(new IndividuationEntity("个性接挂", "多种接挂方式自由选择", R.mipmap.bg_item_blue));
        mIndividuationAdapter = new IndividuationAdapter(mIndividuationLists);
        mIndividuationRv.setAdapter(mIndividuationAdapter);
        mIndividuationAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (position) {
                case 0:
                    // The same screen serves both avatar frames and buttons; mode 1 selects frames
                    // here, while position 1 passes 2 for buttons.
                    IndividuationAvatarBoxOrButtonActivity.startActivity(IndividuationActivity.this, 1, mVideoListBean);
                    LoggerEventUtils.getInstance().operationLog(this, "点击个性化像框", "个性化列表页");
                    break;
                case 1:
                    IndividuationAvatarBoxOrButtonActivity.startActivity(IndividuationActivity.this, 2, mVideoListBean);
                    LoggerEventUtils.getInstance().operationLog(this, "点击个性化按钮", "个性化列表页");
                    break;
                case 2:
                    // The third entry opens the answer/hang-down mode screen instead, passing
                    // false as its last argument.
                    CallPhoneButtonModeActivity.startActivity(IndividuationActivity.this, mVideoListBean, false);
                    LoggerEventUtils.getInstance().operationLog(this, "点击个性接挂", "个性化列表页");
                    break;
                // Positions beyond the three entries are ignored.
                default:
                    break;
            }
        });
    }

    @Override
    public String getLoggerTag() {
        return null;
    }
}
