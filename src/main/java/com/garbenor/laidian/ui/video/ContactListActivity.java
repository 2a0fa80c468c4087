/*
 * Lets the user choose which contacts a call-show video applies to, or pick the "my income" row
 * instead, then sends that choice to the server and copies it into the local call-video table. The
 * search box, its clear icon and the search button all call setSearchResult. That method sorts the
 * passed-in contacts, fills mSearchResultList with one header row per first letter plus a trailing
 * "#" group, and records each header's row in mLetters for the side bar. Row clicks and the "my
 * income" row toggle selection and rebuild mPhoneNumLists. The confirm button joins that list into
 * strings for setCallTelegram. After the server replies, a background task writes each chosen
 * contact to the database and sets its ring before the success popup is shown.
 */
package com.garbenor.laidian.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.activity.TitleActivity;
import cn.sinata.xldutils.utils.SPUtils;

import com.garbenor.laidian.R;
import com.garbenor.laidian.adapter.ContactListAdapter;
import com.garbenor.laidian.callback.ContactClickListener;
import com.garbenor.laidian.callback.OnDialogClickListener;
import com.garbenor.laidian.db.CallVideoDao;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.entity.CallVideoEntity;
import com.garbenor.laidian.network.entity.SubmitAddressbookBean;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.network.repository.home.HomeRequest;
import com.garbenor.laidian.service.KeepAliveUtils;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.utils.SettingCallToneVolumeUtils;
import com.garbenor.laidian.utils.StringUtils;
import com.garbenor.laidian.views.dialog.RemindPhonePermissionPop;
import com.garbenor.laidian.views.dialog.SettingSuccessPop;
import com.garbenor.laidian.views.dialog.SharePopupWindow;
import com.garbenor.laidian.views.recyclerview.WrapContentLinearLayoutManager;
import com.garbenor.laidian.views.recyclerview.sticky.StickyItemDecoration;
import com.garbenor.laidian.views.slidebar.QuickSideBarTipsView;
import com.garbenor.laidian.views.slidebar.QuickSideBarView;
import com.garbenor.laidian.views.slidebar.listener.OnQuickSideBarTouchListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The activity is its own listener for side bar touches, contact row clicks and popup button
 * presses, so all of those callbacks are handled in this class.
 */
public class ContactListActivity extends TitleActivity implements OnQuickSideBarTouchListener,
        ContactClickListener, OnDialogClickListener {

    private EditText mSearchKeywordEtn;
    private ImageView mClearIv;
    private QuickSideBarView mQuickSideBarView;
    private QuickSideBarTipsView mQuickSideBarTipsView;
    private RecyclerView mContactListRv;
    private Button mSearchBtn;
    private Button mSureSettingBtn;
    private TextView mEmptyTv, mIncomeNameTv, mIncomeHeadTv;
    private RemindPhonePermissionPop mRemindPhonePermissionPop;
    private SettingSuccessPop mSettingSuccessPop;
    private SharePopupWindow mSharePopupWindow;
    /**
     * 是否选择了我的来电
     */
    private boolean isMyIncome = false;
    /**
     * Shows whether the "my income" row is selected. It is looked up in initClick, not in
     * initView, and onItemClick also clears it.
     */
    private ImageView mIncomeCallPhone;

    /**
     * Packs the arguments into extras under this class's keys, and getIntentData reads them back.
     * The callShowType argument is stored under SHOW_TYPE and comes back as mCallRingType. The
     * page's own show type always starts at 1.
     */
    public static void startActivity(Context context, int callShowType, int contactType, ArrayList<SubmitAddressbookBean> contacts, VideoListBean videoListBean, String url) {
        Intent intent = new Intent(context, ContactListActivity.class);
        intent.putExtra(SHOW_TYPE, callShowType);
        intent.putExtra(CONTACTS, contacts);
        intent.putExtra(VIDEO_BEAN, videoListBean);
        intent.putExtra(CONTACT_TYPE, contactType);
        intent.putExtra(VIDEO_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarDark(true);
        setContentView(R.layout.activity_contact_list);

        setTitle("选择联系人");
        // The extras must be read before initView, because the adapter and the later search both
        // use mContacts.
        getIntentData();
        initView();
        initClick();
        // An empty keyword lists every contact. When the contact type is 2, this first pass also
        // selects all contacts and enables the confirm button.
        setSearchResult("");
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Both types default to 1 when the extra is absent. Callers pass the call direction (1
        // incoming, 2 outgoing) as SHOW_TYPE; the page itself starts on the contacts (show type 1).
        mCallRingType = intent.getIntExtra(SHOW_TYPE, 1);
        mCallShowType = 1;
        mContactType = intent.getIntExtra(CONTACT_TYPE, 1);
        // May be null if the extra is missing, in which case setSearchResult shows only the empty
        // text.
        mContacts = intent.getParcelableArrayListExtra(CONTACTS);
        mVideoListBean = intent.getParcelableExtra(VIDEO_BEAN);
        mVideoUrl = intent.getStringExtra(VIDEO_URL);
    }

    private void initView() {
        mSearchKeywordEtn = findViewById(R.id.mSearchKeywordEtn);
        mClearIv = findViewById(R.id.mClearIv);
        mSearchBtn = findViewById(R.id.mSearchBtn);
        mContactListRv = findViewById(R.id.mContactListRv);
        mQuickSideBarTipsView = findViewById(R.id.mQuickSideBarTipsView);
        mQuickSideBarView = findViewById(R.id.mQuickSideBarView);
        mSureSettingBtn = findViewById(R.id.mSureSettingBtn);
        mEmptyTv = findViewById(R.id.mEmptyTv);

        mIncomeNameTv = findViewById(R.id.mNameTv);
        mIncomeHeadTv = findViewById(R.id.mContactHeadTv);

        // The adapter is given the final mSearchResultList. setSearchResult therefore refills that
        // same list in place and only has to notify the adapter.
        mContactListAdapter = new ContactListAdapter(this, mSearchResultList);
        mContactListAdapter.setOnItemClickListener(this);
        mContactListRv.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mContactListRv.addItemDecoration(new StickyItemDecoration());
        mContactListRv.setAdapter(mContactListAdapter);

        mQuickSideBarView.setOnQuickSideBarTouchListener(this);

        mRemindPhonePermissionPop = new RemindPhonePermissionPop(this);
        mRemindPhonePermissionPop.setOnDialogClickListener(this);

        mSettingSuccessPop = new SettingSuccessPop(this);
        mSettingSuccessPop.setOnDialogClickListener(this);

        mSharePopupWindow = new SharePopupWindow(this, this);
    }

    private void initClick() {
        // 触摸搜索框时弹出键盘
        mSearchKeywordEtn.setOnTouchListener((view, event) -> {
            showInputMethod(mSearchKeywordEtn);
            return false;
        });

        // 键盘搜索事件
        mSearchKeywordEtn.setOnEditorActionListener((view, actionId, event) -> {
            // Returning true consumes the search action. Any other IME action returns false and
            // falls through to the default handling.
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                String keyword = mSearchKeywordEtn.getText().toString().trim();
                hideInputMethod();
                setSearchResult(keyword);
                return true;
            }
            return false;
        });

        // 搜索框监听事件
        mSearchKeywordEtn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each edit refilters immediately, so the search button and the IME search repeat
                // the same work on the current text. Tapping the clear icon sets the text to "",
                // which comes through here and restores the full list.
                String keyword = charSequence.toString().trim();
                mClearIv.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
                setSearchResult(keyword);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 搜索按钮点击事件
        mSearchBtn.setOnClickListener(view -> {
            String keyword = mSearchKeywordEtn.getText().toString().trim();
            setSearchResult(keyword);
        });

        // 确定设置
        mSureSettingBtn.setOnClickListener(v -> {
            // The button stays disabled until the reply path re-enables it, so a second tap cannot
            // start another request while one is pending.
            mSureSettingBtn.setEnabled(false);
            showDialog(false, true);
            // A value of 1 means specific contacts. The "my income" row switches this to 2.
            if (mCallShowType == 1) {
                // 指定联系人
                StringBuilder phoneStr = new StringBuilder();
                StringBuilder phoneStrAll = new StringBuilder();
                for (int i = 0; i < mPhoneNumLists.size(); i++) {
                    if (mPhoneNumLists.size() - 1 == i) {
                        // phoneStr keeps only the phone part of each entry, comma-joined, while
                        // phoneStrAll keeps whole entries joined by ENTRY; neither has a trailing
                        // separator. For example, "555␟u␟Ann␟17" and "666␟v␟Bob␟9" give "555,666"
                        // and "555␟u␟Ann␟17␞666␟v␟Bob␟9".
                        phoneStr.append(mPhoneNumLists.get(i).split(FIELD)[0]);
                        phoneStrAll.append(mPhoneNumLists.get(i));
                    } else {
                        phoneStr.append(mPhoneNumLists.get(i).split(FIELD)[0]);
                        phoneStr.append(",");
                        phoneStrAll.append(mPhoneNumLists.get(i));
                        phoneStrAll.append(ENTRY);
                    }
                }
                // The comma list of phones goes to the server. The full entries are only used by
                // setCallTelegram to fill the local database.
                setCallTelegram(mVideoListBean.getId(), mContactType, mCallRingType, mVideoListBean.getType(),
                        phoneStr.toString(), phoneStrAll.toString());
            } else {
                // 全局
                String phone = SPUtils.Companion.instance().getString("phone", "");
                setCallTelegram(mVideoListBean.getId(), 2, 2, mVideoListBean.getType(), phone, "");
            }

        });

        // 清空事件
        mClearIv.setOnClickListener(v -> mSearchKeywordEtn.setText(""));

        // 我的来电
        mIncomeCallPhone = findViewById(R.id.my_income_call_phone);
        findViewById(R.id.income_call_phone_rl).setOnClickListener(view -> {
            // 取消已选联系人
            if (mPhoneNumLists.size() > 0) {
                // Picking "my income" clears the selected flag on the shown rows and on the
                // contacts a search leaves out.
                for (int i = 0; i < mSearchResultList.size(); i++) {
                    SubmitAddressbookBean contact = mSearchResultList.get(i);
                    contact.setSelected(false);
                    mSearchResultList.set(i, contact);
                }
                for (SubmitAddressbookBean contact : mContacts) contact.setSelected(false);
                mContactListAdapter.notifyDataSetChanged();
            }

            // Tapping the row twice returns to specific-contact mode. The contacts were already
            // deselected by then, so the button ends up disabled with its plain label.
            isMyIncome = !isMyIncome;
            mIncomeCallPhone.setSelected(isMyIncome);
            mIncomeNameTv.setSelected(isMyIncome);
            mIncomeHeadTv.setSelected(isMyIncome);
            // A show type of 2 sends the confirm button down the global branch.
            mCallShowType = isMyIncome ? 2 : 1;
            mSureSettingBtn.setEnabled(isMyIncome);
            mSureSettingBtn.setText("确定设置");
        });


    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        mQuickSideBarTipsView.setText(letter, position, y);
        // 有此key则获取位置并滚动到该位置
        if (mLetters.containsKey(letter)) {
            mContactListRv.scrollToPosition(mLetters.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        // INVISIBLE rather than GONE keeps the tip view's layout space while it is hidden.
        mQuickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onItemClick(int position) {
        // Touching a contact leaves "my income" mode and clears its highlight, so the two modes
        // never stay selected together.
        if (mCallShowType == 2) {
            mCallShowType = 1;
            isMyIncome = false;
            mIncomeHeadTv.setSelected(false);
            mIncomeNameTv.setSelected(false);
            mIncomeCallPhone.setSelected(false);
        }
        // The selection list is rebuilt on each click from every selected contact, shown or left
        // out by a search, so it follows list order rather than click order.
        mPhoneNumLists.clear();
        SubmitAddressbookBean submitAddressbookBean = mSearchResultList.get(position);
        // Rows in mSearchResultList are the same objects as in mContacts. Flipping the flag here
        // is therefore what the loop below sees when it scans mContacts.
        submitAddressbookBean.setSelected(!submitAddressbookBean.isSelected());
        for (int i = 0; i < mContacts.size(); i++) {
            if (mContacts.get(i).isSelected()) {
                // Each selected contact is stored as phone, photoURI, name and nameRawId joined by
                // FIELD, and setCallTelegram reads it back by splitting on FIELD by position. For
                // example, "555␟uri␟Ann-Li␟17" gives phone "555", photo "uri", name "Ann-Li" and 17
                // for the volume list.
                mPhoneNumLists.add(mContacts.get(i).getPhone() + FIELD + mContacts.get(i).getPhotoURI() + FIELD + mContacts.get(i).getName() + FIELD + mContacts.get(i).getNameRawId());
            }
        }

        // Only the clicked row is redrawn, because the flag change affects no other row.
        mContactListAdapter.notifyItemChanged(position);
        // The label carries the selection count. For example, three selected contacts give "确定设置
        // (3)", and zero selected restores the plain label and disables the button.
        if (mPhoneNumLists.size() > 0) {
            mSureSettingBtn.setText("确定设置" + " (" + mPhoneNumLists.size() + ")");
            mSureSettingBtn.setEnabled(true);
        } else {
            mSureSettingBtn.setText("确定设置");
            mSureSettingBtn.setEnabled(false);
        }
    }

    /**
     * Posts the choice to the server, then handles the reply in the observer. The observer hides
     * the progress dialog and hands the database and ring work to a one-task executor. The phones
     * argument is the comma list for the server. The phoneAll argument holds the FIELD-joined
     * entries in specific-contact mode.
     */
    private void setCallTelegram(int id, int contactType, int callShowType, int type, String phones, String phoneAll) {
        HomeRequest.INSTANCE.settingCallUserSet(ContactListActivity.this, id, contactType,
                        callShowType, type, phones, false)
                .observe(this, response -> {
                    // The reply may be null. A null reply skips the battery request and the
                    // success popup, but the button is still re-enabled after the delay.
                    showDialog(false);
                    ExecutorService executorService = Executors.newScheduledThreadPool(
                            Integer.MAX_VALUE);
                    if (!executorService.isShutdown()) {
                        executorService.execute(() -> {
                            CallVideoDao callVideoDao = LaiDianDatabase.getInstance(
                                    getApplicationContext()).getCallVideoDao();
                            ArrayList<Integer> contactVolume = new ArrayList<>();
                            if (callShowType == 1) {
                                //指定联系人
                                if (phoneAll.contains(ENTRY)) {
                                    String[] phoneAllStr = phoneAll.split(ENTRY);
                                    for (String s : phoneAllStr) {
                                        // The row is looked up by phone. A phone with no row is
                                        // inserted together with its photo URI and name as a
                                        // call-video entry; otherwise the existing row is updated
                                        // with the new URL, photo and name.
                                        if (callVideoDao.queryCallVideo(s.split(FIELD)[0]) == null) {
                                            callVideoDao.insertCallVideo(new CallVideoEntity(mVideoUrl
                                                    , s.split(FIELD)[0]
                                                    , s.split(FIELD)[1]
                                                    , s.split(FIELD)[2]
                                                    , CallVideoEntity.CALL_VIDEO_TYPE));
                                        } else {
                                            callVideoDao.updateCallVideo(mVideoUrl
                                                    , s.split(FIELD)[0]
                                                    , s.split(FIELD)[1]
                                                    , s.split(FIELD)[2]);
                                        }
                                        // Field 3 is nameRawId. It is parsed back to an int and
                                        // collected in entry order for setAssignRing.
                                        contactVolume.add(Integer.parseInt(s.split(FIELD)[3]));
                                    }
                                } else {
                                    if (callVideoDao.queryCallVideo(
                                            phoneAll.split(FIELD)[0]) == null) {
                                        callVideoDao.insertCallVideo(new CallVideoEntity(mVideoUrl
                                                , phoneAll.split(FIELD)[0]
                                                , phoneAll.split(FIELD)[1]
                                                , phoneAll.split(FIELD)[2]
                                                , CallVideoEntity.CALL_VIDEO_TYPE));
                                    } else {
                                        callVideoDao.updateCallVideo(mVideoUrl
                                                , phoneAll.split(FIELD)[0]
                                                , phoneAll.split(FIELD)[1]
                                                , phoneAll.split(FIELD)[2]);
                                    }
                                    contactVolume.add(Integer.parseInt(phoneAll.split(FIELD)[3]));
                                }

                                // copyValueOf hands setAssignRing its own String for the URL. Only
                                // a status of -1 goes on to dismiss the dialog, show the popup and
                                // re-enable the button. runOnUiThread moves that work to the main
                                // thread, where it waits 250 ms.
                                SettingCallToneVolumeUtils.setAssignRing(ContactListActivity.this,
                                        String.copyValueOf(mVideoUrl.toCharArray()), contactVolume,

                                        status -> {
                                            if (status == -1) {
                                                runOnUiThread(() -> {
                                                    dismissDialog();
                                                    new Handler().postDelayed(() ->
                                                            {
                                                                if (response != null) {
                                                                    // Battery-optimization exemption exists only from
                                                                    // API 23 (M), hence the version check, and it is
                                                                    // requested only when the app is not already exempt.
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                                                            !KeepAliveUtils.isIgnoringBatteryOptimizations(
                                                                                    ContactListActivity.this)) {
                                                                        KeepAliveUtils.requestIgnoreBatteryOptimizations(
                                                                                ContactListActivity.this);
                                                                    }
                                                                    if (mSettingSuccessPop != null && !mSettingSuccessPop.isShowing()) {
                                                                        mSettingSuccessPop.showPopupWindow("设置成功，\n联系人给你打电话时，\n手机将显示此短视频！");
                                                                    }
                                                                }
                                                                mSureSettingBtn.setEnabled(true);
                                                            }
                                                            , 250);
                                                });
                                            }
                                        });

                                // The log is written as soon as setAssignRing has been called, not
                                // when it reports a status. A contact type of 1 is logged as 指定,
                                // and any other value as 全局.
                                LoggerEventUtils.getInstance().operationLog(this,
                                        "来电秀" + (contactType == 1 ? "指定" : "全局"),
                                        "通讯录页面");
                            } else {
                                // 全局
                                dismissDialog();
                                // Global mode writes nothing to the local table. View.postDelayed
                                // runs the delayed block on the main thread, which is why the
                                // popup and the button can be touched inside it.
                                mSureSettingBtn.postDelayed(() -> {
                                    if (response != null) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !KeepAliveUtils.isIgnoringBatteryOptimizations(ContactListActivity.this)) {
                                            KeepAliveUtils.requestIgnoreBatteryOptimizations(ContactListActivity.this);
                                        }
                                        if (mSettingSuccessPop != null && !mSettingSuccessPop.isShowing()) {
                                            mSettingSuccessPop.showPopupWindow(" 设置成功，\n给通讯录其他来电达人用户打电话时，\n对方手机将显示此短视频！", "分享", "我知道了", true);
                                        }
                                    }
                                    mSureSettingBtn.setEnabled(true);
                                    LoggerEventUtils.getInstance().operationLog(ContactListActivity.this,
                                            "去电秀设置",
                                            "通讯录页面");
                                }, 250);
                            }
                        });
                        // The pool ends its thread once the task has run.
                        executorService.shutdown();
                    }
                });
    }

    @Override
    public void onCancel(int type) {
        // Every cancel from a popup that reports to this activity closes the page, whatever its
        // type.
        finish();
    }

    @Override
    public void onConfirm(int type) {
        //设置成功确定后，根据选择的 全局/指定->不同的操作
        if (type == -1) {
            // For incoming calls of chosen contacts confirming closes the page; otherwise (global, or
            // outgoing calls) it opens sharing instead.
            if (mCallShowType == 1 && mCallRingType == 1) {// 指定联系人
                finish();
            } else {// 全局
                if (mSharePopupWindow != null && !mSharePopupWindow.isShowing())
                    mSharePopupWindow.showPopupWindow();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Showing popups are dismissed so that their windows do not outlive the destroyed
        // activity.
        if (mRemindPhonePermissionPop != null && mRemindPhonePermissionPop.isShowing()) {
            mRemindPhonePermissionPop.dismiss();
        }
        if (mSettingSuccessPop != null && mSettingSuccessPop.isShowing()) {
            mSettingSuccessPop.dismiss();
        }
        if (mSharePopupWindow != null && mSharePopupWindow.isShowing()) {
            mSharePopupWindow.dismiss();
        }
    }

    /**
     * Extra keys shared by startActivity and getIntentData. Both must use the same strings.
     */
    private static final String SHOW_TYPE = "show_type";
    private static final String CONTACTS = "contacts";
    private static final String VIDEO_BEAN = "video_bean";
    private static final String CONTACT_TYPE = "contact_type";
    private static final String VIDEO_URL = "video_url";
    // Join the fields of a selected contact's entry, and the entries, with characters that no name,
    // number or photo URI holds (a name may hold "-" or ","); the comments show them as ␟ and ␞.
    private static final String FIELD = "\u001f";
    private static final String ENTRY = "\u001e";

    /**
     * A value of 1 means specific contacts and 2 means "my income" or global. Row clicks and the
     * "my income" row switch between the two.
     */
    private int mCallShowType;
    /**
     * Set once from the SHOW_TYPE extra. A value of 1 together with show type 1 makes the success
     * confirm close the page.
     */
    private int mCallRingType;
    /**
     * A value of 2 means select all. With an empty keyword, setSearchResult then marks every
     * contact and header and fills mPhoneNumLists.
     */
    private int mContactType;
    private List<SubmitAddressbookBean> mContacts;
    private ContactListAdapter mContactListAdapter;
    /**
     * Rows the adapter shows: letter headers with type 1 and contacts with type 2. The contact
     * rows are the same objects held in mContacts.
     */
    private final List<SubmitAddressbookBean> mSearchResultList = new ArrayList<>();
    /**
     * Maps a letter to its header's row index. Insertion order becomes the side bar order.
     */
    private final LinkedHashMap<String, Integer> mLetters = new LinkedHashMap<>();
    /**
     * Contacts matching the current keyword. It is cleared and refilled on each non-empty search.
     */
    private final List<SubmitAddressbookBean> mAddressBeans = new ArrayList<>();
    private VideoListBean mVideoListBean;
    /**
     * FIELD-joined entries for the selected contacts. onItemClick rebuilds it on every click, and
     * select-all rebuilds it in setSearchResult.
     */
    private final List<String> mPhoneNumLists = new ArrayList<>();
    private String mVideoUrl;

    @Override
    public String getLoggerTag() {
        return null;
    }

    /**
     * Rebuilds the shown list for a keyword, where null or "" means all contacts. It adds pinyin
     * prefixes, sorts, strips the prefixes, then groups rows under letter headers, with "#"
     * contacts last. The sort runs on every call, including each keystroke.
     */
    public void setSearchResult(String keyword) {
        // With no contacts, only the empty text changes. The previous rows and side bar letters
        // are left as they were.
        if (mContacts == null || mContacts.size() <= 0) {
            mEmptyTv.setVisibility(View.VISIBLE);
            return;
        }
        mSearchResultList.clear();
        noLetters.clear();
        mLetters.clear();

        StringBuilder strBuffer;
        // 中文名前加上拼音，便于排序
        for (int i = 0; i < mContacts.size(); i++) {
            String name = mContacts.get(i).getName();
            // Empty names are skipped only here. They are still sorted and go through the grouping
            // below.
            if (name.length() == 0) continue;
            String firstWord = name.substring(0, 1);
            // A first character in the CJK range U+4E00–U+9FA5 gets an alphabet prefix and "&", so
            // the sort compares by the prefix. For example, if getAlphabet gives "W", then "王五"
            // becomes "W&王五".
            if (firstWord.matches("[\\u4e00-\\u9fa5]+")) {
                // 这里表示是中文首字
                String alphabet = StringUtils.getAlphabet(name);
                strBuffer = new StringBuilder(alphabet + "&" + name);
                mContacts.get(i).setName(strBuffer.toString());
            }
        }

        // 按名字排序
        Collections.sort(mContacts, (o1, o2) -> {
            // The collator uses the Chinese locale, so Latin and prefixed names sort together. A
            // new collator is fetched on every comparison.
            Comparator<Object> collator = Collator.getInstance(Locale.CHINA);
            return collator.compare(o1.getName(), o2.getName());
        });

        // 去掉排序用的拼音前缀
        for (int i = 0; i < mContacts.size(); i++) {
            String name = mContacts.get(i).getName();
            if (name.contains("&")) {
                // The prefix is stripped only when "&" sits at index 1, as in "W&王五" becoming
                // "王五". A name with "&" at another index keeps it.
                if (name.indexOf("&") == 1) {
                    mContacts.get(i).setName(name.split("&")[1]);
                }
            }
        }

        if (keyword != null && !keyword.isEmpty()) {
            // 搜索数据适配状态
            mAddressBeans.clear();
            for (SubmitAddressbookBean addressBook : mContacts) {
                // Matching is a case-sensitive prefix match on name or phone. For example, "Li"
                // matches "Lily" and a phone typed as "138" matches "13800", but "Li" does not
                // match "Ann Li".
                if (Objects.requireNonNull(addressBook.getName()).startsWith(keyword) ||
                        addressBook.getPhone().startsWith(keyword)) {
                    mAddressBeans.add(addressBook);
                }
            }
            if (mAddressBeans.size() <= 0) {
                mEmptyTv.setVisibility(View.VISIBLE);
            } else {
                mEmptyTv.setVisibility(View.GONE);
                for (int i = 0; i < mAddressBeans.size(); i++) {
                    String name = mAddressBeans.get(i).getName();
                    if (name == null) return;
                    // A first letter of "#" sends the contact to noLetters, which is shown after
                    // the "#" header. Any other letter puts the contact under that letter's
                    // header.
                    String firstLetter = StringUtils.getFirstLetter(name).toUpperCase();
                    SubmitAddressbookBean contactBean = mAddressBeans.get(i);
                    //整理出有首字母的
                    if (firstLetter.equals("#")) {
                        contactBean.setType(2);
                        noLetters.add(contactBean);
                    } else {
                        // A header row is added the first time a letter is met. Its index is the
                        // list size just before it is appended.
                        if (!mLetters.containsKey(firstLetter)) {
                            // The stored value is the row of the letter's header in the shown
                            // list; onLetterChanged uses it as the scroll position.
                            mLetters.put(firstLetter, mSearchResultList.size());
                            SubmitAddressbookBean letterBean = new SubmitAddressbookBean();
                            letterBean.setType(1);
                            letterBean.setName(firstLetter);

                            // 2是全选 设置字母选中
                            if (2 == mContactType && TextUtils.isEmpty(keyword)) {
                                letterBean.setSelected(true);
                            }
                            mSearchResultList.add(letterBean);
                        }
                        // 如果是全选则选中该联系人
                        contactBean.setType(2);
                        if (mContactType == 2 && TextUtils.isEmpty(keyword)) {
                            contactBean.setSelected(true);
                        }
                        mSearchResultList.add(contactBean);
                    }
                }
            }
        } else {
            // 获取所有数据适配状态
            mEmptyTv.setVisibility(View.GONE);
            for (int i = 0; i < mContacts.size(); i++) {
                String name = mContacts.get(i).getName();
                if (name == null) return;
                String firstLetter = StringUtils.getFirstLetter(name).toUpperCase();
                SubmitAddressbookBean contactBean = mContacts.get(i);
                //整理出有首字母的
                if (firstLetter.equals("#")) {
                    contactBean.setType(2);
                    noLetters.add(contactBean);
                } else {
                    if (!mLetters.containsKey(firstLetter)) {
                        mLetters.put(firstLetter, mSearchResultList.size());
                        SubmitAddressbookBean letterBean = new SubmitAddressbookBean();
                        letterBean.setType(1);
                        letterBean.setName(firstLetter);

                        // 2是全选 设置字母选中
                        if (2 == mContactType && TextUtils.isEmpty(keyword)) {
                            letterBean.setSelected(true);
                        }
                        mSearchResultList.add(letterBean);
                    }
                    // 如果是全选则选中该联系人
                    contactBean.setType(2);
                    if (mContactType == 2 && TextUtils.isEmpty(keyword)) {
                        contactBean.setSelected(true);
                    }
                    mSearchResultList.add(contactBean);
                }
            }
        }

        // Select-all with no keyword encodes every contact into mPhoneNumLists and shows the full
        // count on the button, so confirming needs no clicks. The list includes "#"-grouped
        // contacts and those with empty names.
        if (mContactType == 2 && (keyword == null || keyword.isEmpty())) {
            mPhoneNumLists.clear();
            for (int i = 0; i < mContacts.size(); i++) {
                mPhoneNumLists.add(mContacts.get(i).getPhone() + FIELD
                        + mContacts.get(i).getPhotoURI() + FIELD
                        + mContacts.get(i).getName() + FIELD
                        + mContacts.get(i).getNameRawId()
                );
            }
            mSureSettingBtn.setText("确定设置" + " (" + mContacts.size() + ")");
            mSureSettingBtn.setEnabled(true);
        }

        // "#" always goes last, and its value is the row of its header.
        mLetters.put("#", mSearchResultList.size());

        // The "#" header is always appended, even when no contact falls under it.
        mSearchResultList.add(new SubmitAddressbookBean("#", "", false, "", 1, 0));

        if (noLetters.size() > 0) {
            mSearchResultList.addAll(noLetters);
        }

        // 设置索引字母
        Set<String> keys = mLetters.keySet();
        letters.clear();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String s = it.next();
            letters.add(s);
        }
        mQuickSideBarView.setLetters(letters);
        // A full redraw is needed because rows may have been added, removed or reordered.
        mContactListAdapter.notifyDataSetChanged();
    }

    /**
     * Reused list of side bar letters, cleared and refilled on each call to setSearchResult.
     */
    private final List<String> letters = new ArrayList<>();

    // 无字母数据
    private final List<SubmitAddressbookBean> noLetters = new ArrayList<>();

}
