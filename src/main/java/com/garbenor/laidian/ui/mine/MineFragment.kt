/*
 * Backs the "mine" screen: on first visibility it caches the customer service phone in shared
 * preferences and wires click listeners that open related screens and log each tap. Each resume
 * re-requests the user profile, and the observer stores it in userInfoBean and fills the avatar,
 * name and count views. The profile-opening listeners pass on whatever userInfoBean holds when
 * tapped. The share popup is created on first access and dismissed in onDestroy if showing.
 */
package com.garbenor.laidian.ui.mine

import androidx.lifecycle.Observer
import cn.sinata.xldutils.activity.BaseActivity
import cn.sinata.xldutils.defaultScheduler
import cn.sinata.xldutils.fragment.BaseFragment
import cn.sinata.xldutils.utils.SPUtils
import com.garbenor.laidian.R
import com.garbenor.laidian.network.HttpManager
import com.garbenor.laidian.network.entity.UserInfoBean
import com.garbenor.laidian.network.repository.mine.MineRequest
import com.garbenor.laidian.utils.ImageUtils
import com.garbenor.laidian.utils.LoggerEventUtils
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile
import com.garbenor.laidian.views.dialog.SharePopupWindow
import kotlinx.android.synthetic.main.framgnet_mine.*
import org.jetbrains.anko.startActivity

class MineFragment : BaseFragment() {

    /**
     * Built on first access rather than at construction, because requireContext throws while the
     * fragment is not attached.
     */
    private val sharePopupWindow: SharePopupWindow by lazy {
        SharePopupWindow(this, requireContext())
    }

    override fun contentViewId(): Int {
        return R.layout.framgnet_mine
    }

    override fun onFirstVisibleToUser() {
        //客服电话，客服中心页从 customer_service_phone 读取
        HttpManager.getCustomServicePhoneInfo(1).defaultScheduler()
            .subscribe({ it.data?.content?.let { phone -> SPUtils.instance().put("customer_service_phone", phone).apply() } }, {})

        //我的创作
        mMyProduceClickV.setOnClickListener {
            requireActivity().startActivity<MyProduceActivity>()
            LoggerEventUtils.getInstance().operationLog(mActivity, "点击查看我的创作列表", "我的页面")
        }

        //我的喜欢
        mLikeClickV.setOnClickListener {
            requireActivity().startActivity<MyLikeActivity>()
            LoggerEventUtils.getInstance().operationLog(mActivity, "点击查看我的喜欢列表", "我的页面")
        }

        //我的消息
        mMsgClickV.setOnClickListener {
            requireActivity().startActivity<MessageActivity>()
            LoggerEventUtils.getInstance().operationLog(mActivity, "点击查看我的消息", "我的页面")
        }

        //查看我的信息
        head_view.setOnClickListener {
            // Passes the profile stored by the last successful load, which is null before the
            // first one arrives.
            MySelfMessageActivity.startActivity(requireContext(), userInfoBean)
            LoggerEventUtils.getInstance().operationLog(mActivity, "点击查看我的资料", "我的页面")
        }


        //点击我的资料
        tv_myself_msg.setOnClickListener {
            MySelfMessageActivity.startActivity(requireContext(), userInfoBean)
            LoggerEventUtils.getInstance().operationLog(mActivity, "点击查看我的资料", "我的页面")
        }


        //点击客服中心
        tv_service_center.setOnClickListener {
            requireActivity().startActivity<CustomerServiceCenterActivity>()
            LoggerEventUtils.getInstance().operationLog(mActivity, "点击查看客服中心", "我的页面")
        }


        //点击设置
        tv_setting.setOnClickListener {
            requireActivity().startActivity<SettingActivity>()
            LoggerEventUtils.getInstance().operationLog(mActivity, "跳转设置页", "我的页面")
        }

        //点击分享
        tv_share.setOnClickListener {
            // Shows the popup only when it is not already visible, so repeated taps do not reopen
            // it.
            if (sharePopupWindow != null && !sharePopupWindow.isShowing) {
                sharePopupWindow.showPopupWindow()
            }
            LoggerEventUtils.getInstance().operationLog(mActivity, "点击分享", "我的页面")
        }

        //点击用户头像
        sdv_head_img.setOnClickListener {
            MySelfMessageActivity.startActivity(requireContext(), userInfoBean)
            LoggerEventUtils.getInstance().operationLog(mActivity, "点击查看我的资料", "我的页面")
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (sharePopupWindow != null && sharePopupWindow.isShowing) {
            sharePopupWindow.dismiss()
        }

        // Also notifies the logging singleton that the screen is gone.
        LoggerEventUtils.getInstance().onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so profile edits and count changes made on other screens appear
        // on return.
        getUserInfoData()
    }

    /**
     * Written only by the observer in getUserInfoData; read by the three listeners that open the
     * profile screen.
     */
    private var userInfoBean: UserInfoBean? = null
    fun getUserInfoData() {

        // The observer is tied to this fragment's lifecycle. The cast throws ClassCastException
        // unless the host activity is a BaseActivity.
        MineRequest.getUserInfo(mActivity as BaseActivity).observe(this, Observer { info ->
            info ?: return@Observer

            // A null emission returns early before this line, so the previous profile and views
            // stay as they were.
            userInfoBean = info

            //显示头像
            if (info.headImg.isNullOrEmpty())
                ImageUtils.loadDrawable(sdv_head_img, R.mipmap.moren)
            else {
                // Both the https and http host prefixes are stripped so only the object key
                // remains; any other URL is loaded directly.
                if (info.headImg.contains("laidiandaren")) {
                    // 私有存储桶中的图片需要先换取带时效的下载地址
                    val key = info.headImg.replace("https://laidiandaren.cn-gd.ufileos.com/", "")
                        .replace("http://laidiandaren.cn-gd.ufileos.com/", "")
                    val downUrl = RemoteLoadFile.getDownloadUrlFromPrivateBucket(
                        key,
                        "laidiandaren",
                        3600000
                    )
                    ImageUtils.loadUri(sdv_head_img, downUrl)
                } else {
                    ImageUtils.loadUri(sdv_head_img, info.headImg)
                }
            }

            //显示用户名
            if (info.nickName.isNullOrEmpty()) {
                //如果没昵称就显示手机号
                //手机号中间四位以*显示
                if (info.phone?.length == 11) {
                    // An 11-character phone such as 13812345678 keeps its first three and last
                    // four characters and shows as 138****5678.
                    tv_nick_name.text = info.phone.substring(0, 3) + "****" +
                            info.phone.substring(info.phone.length - 4, info.phone.length)
                } else {
                    // Numbers of any other length are shown unmasked, and a null phone leaves the
                    // name empty.
                    tv_nick_name.text = info.phone ?: ""
                }
            } else tv_nick_name.text = info.nickName

            //作品数量
            tv_produce_num.text = "${info.productionCount}"

            //喜欢数量
            tv_like_num.text = "${info.likesCount}"

            //消息数量
            tv_msg_num.text = "${info.messageCount}"
        })
    }
}
