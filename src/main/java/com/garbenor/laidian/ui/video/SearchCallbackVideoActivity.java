/*
 * Search screen for call videos, where a keyword from the edit box (keyboard search action or
 * button) or a tapped hot-search entry goes through getSearchVideoData. That method checks the
 * network, observes the search request and opens VideoListActivity when results come back, or
 * shows a toast when they don't. It then clears the box and reloads the hot-search list through
 * getHotSearchHistory. The hotSearchRanks list is the same instance the adapter renders, so it is
 * refilled in place rather than replaced. showDialog and dismissDialog bracket each request.
 */
package com.garbenor.laidian.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.activity.TitleActivity;

import com.garbenor.laidian.R;
import com.garbenor.laidian.adapter.HotSearchRankAdapter;
import com.garbenor.laidian.network.entity.HotSearchRankRespBean;
import com.garbenor.laidian.network.repository.home.HomeRequest;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.tencent.qcloud.ugckit.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.ToastsKt;

public class SearchCallbackVideoActivity extends TitleActivity {

    private EditText mSearchKeywordEtn; //编辑框
    private ImageView mClearIv; //清除按钮
    private Button mSearchBtn; //搜索
    private RecyclerView mHotSearchRankingRv;
    //热搜榜单
    private List<HotSearchRankRespBean> hotSearchRanks = new ArrayList<>();
    private HotSearchRankAdapter mHotSearchRankAdapter; //热搜榜单适配器

    /**
     * Static launcher that passes no extras; the screen builds all its state itself in onCreate.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context,SearchCallbackVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarDark(true);
        setContentView(R.layout.activity_search_callback_video);
        setTitle("\u641c\u7d22\u6765\u7535\u89c6\u9891");
        // Views are looked up under getRootLayout() from TitleActivity rather than directly on the
        // activity.
        mSearchKeywordEtn = getRootLayout().findViewById(R.id.mSearchKeywordEtn);//编辑框
        mClearIv = getRootLayout().findViewById(R.id.mClearIv); //清除按钮
        mSearchBtn = getRootLayout().findViewById(R.id.mSearchBtn); //搜索
        mHotSearchRankingRv = getRootLayout().findViewById(R.id.mHotSearchRankingRv); //热门排行榜

        // The adapter is given the field list itself, which is why later updates clear and addAll
        // instead of assigning a new list.
        mHotSearchRankAdapter = new HotSearchRankAdapter(hotSearchRanks);
        mHotSearchRankingRv.setLayoutManager(new LinearLayoutManager(this));
        mHotSearchRankingRv.setAdapter(mHotSearchRankAdapter);

        mSearchKeywordEtn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default editor handling.
                if(EditorInfo.IME_ACTION_SEARCH == actionId){
                    String searchKey = mSearchKeywordEtn.getText().toString().trim();
                    // The text is trimmed first, so input such as "   " counts as empty and gives
                    // a toast instead of a request.
                    if(TextUtils.isEmpty(searchKey)){
                        ToastsKt.toast(SearchCallbackVideoActivity.this,"\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9");
                        return true;
                    }
                    getSearchVideoData(searchKey);
                    hideInputMethod();
                    return true;
                }
                return false;
            }
        });
        mSearchKeywordEtn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows the trimmed text, so whitespace-only input keeps the clear
                // icon hidden.
                String strKey = s.toString().trim();
                if(strKey.length() > 0){
                    mClearIv.setVisibility(View.VISIBLE);
                }else {
                    mClearIv.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged above, which hides the clear icon again.
                mSearchKeywordEtn.setText("");
            }
        });
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchKey = mSearchKeywordEtn.getText().toString().trim();
                if(TextUtils.isEmpty(searchKey)){
                    ToastsKt.toast(SearchCallbackVideoActivity.this,"\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9");
                    return;
                }
                getSearchVideoData(searchKey);
                hideInputMethod();
            }
        });
        // A tapped entry is searched by its contentName directly; the edit box is not filled.
        mHotSearchRankAdapter.setOnItemClickListener((adapter, view, position) -> {
            String searchKey = hotSearchRanks.get(position).contentName;
            getSearchVideoData(searchKey);
            hideInputMethod();
        });
        // Runs after every listener is attached, so results that arrive for the first load find a
        // ready adapter.
        initData();
    }

    private void initData(){
        LoggerEventUtils.getInstance().operationLog(this,"\u641c\u7d22\u89c6\u9891","\u641c\u7d22\u89c6\u9891\u7ed3\u679c\u9875");
        getHotSearchHistory();
    }

    /**
     * 搜索结果
     * @param keyWord
     */
    private void getSearchVideoData(String keyWord){
        // The dialog opens before the network check, so the no-network branch has to dismiss it
        // itself before returning.
        showDialog(false);
        if(!NetworkUtil.isNetworkAvailable(this)){
            ToastsKt.toast(this,"\u5f53\u7f51\u7edc\u4e0d\u53ef\u7528,\u6362\u4e2a\u7f51\u7edc\u8bd5\u8bd5!");
            dismissDialog();
            return;
        }
        // The observer is bound to this activity's lifecycle, and each emission is handled the
        // same way: navigate or toast, then reset the box and reload the ranking.
        HomeRequest.INSTANCE.searchVideoList(this,20,1,keyWord).observe(this, videoBeans -> {
            // A null or empty result falls to the toast; a non-empty list is passed to
            // VideoListActivity through a raw ArrayList cast, together with the keyword and mode
            // 2.
            if(videoBeans != null && videoBeans.size() > 0){
                VideoListActivity.startActivity(SearchCallbackVideoActivity.this
                        ,keyWord,(ArrayList)videoBeans,2);

            }else{
                ToastsKt.toast(SearchCallbackVideoActivity.this,"\u6682\u65e0\u76f8\u5173\u5185\u5bb9");

            }
            // The box is cleared after every search, whether or not anything was found.
            mSearchKeywordEtn.setText("");
            getHotSearchHistory(); //刷新搜索排行
            dismissDialog();
        });
    }

    /**
     * 获取搜索排行展示
     */
    private void getHotSearchHistory(){
        showDialog(true);
        HomeRequest.INSTANCE.hotSearchRank(this).observe(this, new Observer<List<HotSearchRankRespBean>>() {
            @Override
            public void onChanged(List<HotSearchRankRespBean> hotSearchRankRespBeans) {
                // On a null or empty response the list is not cleared, so entries from an earlier
                // load stay visible and only the adapter's empty view is set.
                if(hotSearchRankRespBeans != null && hotSearchRankRespBeans.size() > 0){
                    hotSearchRanks.clear();
                    hotSearchRanks.addAll(hotSearchRankRespBeans);
                    mHotSearchRankAdapter.notifyDataSetChanged();
                }else{
                    View emptyView = LayoutInflater.from(SearchCallbackVideoActivity.this).inflate(R.layout.layout_hot_search_no_data,null);
                    mHotSearchRankAdapter.setEmptyView(emptyView);
                }
                // Dismisses the dialog opened at the start of this method in both branches.
                dismissDialog();

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getLoggerTag() {
        return null;
    }
}
