/*
 * Holds the relative endpoint paths used by ApiService along with the server addresses. The paths
 * are const val because Retrofit annotation arguments must be compile-time constants. They carry
 * no leading slash, so Retrofit appends them to BASE_URL. SOCKET_SERVER, SHARE_URL and TRIP_URL
 * are computed once, when the object is first initialised.
 */
package com.garbenor.laidian.network

/**
 * Non-const properties are initialised in declaration order on first access, so a property that
 * depends on another must be declared below it.
 */
object Apis {
    /**
     * Only SOCKET_SERVER's initializer reads this, once, at object init; as false it selects
     * LINE_IP.
     */
    private var isTest:Boolean=false
    //测试接口地址
    private const val TEST_IP="192.168.0.80"
    /**
     * Base URLs end with a slash so that a relative path like home/getVideoList is appended after
     * api/ instead of replacing that last path segment.
     */
    private const val TEST_URL="http://192.168.0.101:8082/api/"
    /**
     * This is the host SOCKET_SERVER picks while isTest is false, which makes it the host inside
     * SHARE_URL and TRIP_URL.
     */
    private const val LINE_IP="203.0.113.1"
    private const val LINE_URL="http://203.0.113.2:8777/api/"
    private const val CUSTOM_URL="http://203.0.113.3/ldv/api/"

    /**
     * H5界面
     */
    const val H5_URL="redirect/getProtocol"
    /**
     * 测试用H5地址
     */
    const val TEST_H5="https://www.baidu.com"

    //socket port
    const val SOCKET_PORT=8888

    /**
     * 获取手机验证码
     */
    const val getCode = "sms/getSmsCode" //phone,type //手机短信验证码

    /**
     * 第三方登录
     */
    const val loginByThirdParty="loginByThirdparty"

    /**
     * 验证码登录
     */
    const val captchaLogin="loginByPhone"

    //完善信息
    const val completeInfo="base/app/user/userRegisterTwo"
    /**
     * 忘记密码
     */
    const val forgetPassword="base/app/user/forgetPassword"
    //注销账号
    const val logoutAccount="user/cancellation/auth"
    /**
     * 注册//phone,password,code
     */
    const val register = "base/app/user/userRegister"
    /**
     * 登录//phone, password
     */
    const val userLogin="base/app/user/userLogin"
    /**
     * 被叫手机配置
     */
    const val getUserSetting="my/getUserSettings" //userId,phones

    /**
     * 被叫手机配置（修改接口）
     */
    const val settingUserSet="home/auth/userSetSave" //videoId,setType,type,videoType,phones

    /**
     * 用户编辑或更新本机数据表
     */
    const val userShieldSet="home/userShieldSet" // phone,userId
    /**
     * 自动登录
     */
    const val loginByAppStart="loginByAppStart"

    /**
     * 一键登录
     */
    const val loginByCardNumber="loginByCardNumber"
    /**
     * 获取人气视频榜
     */
    const val videoList="home/getVideoList"
    /**
     * ApiService.videoMusicPlay posts the id, type and state form fields here.
     */
    const val videoMusicPlay="home/videoMusic/play"
    /**
     * ApiService.videoPercentRate posts videoId and type here.
     */
    const val videoPercentRate="home/videoPercentage" //视频执行比率
    //搜索视频列表
    const val searchVideoList="home/getSearchVideoList"
    //视频分类选择
    const val videoClassList="home/getVideoClassList"
    //热搜排行榜
    const val hotSearchRank="home/getSearchTopList"
    //视频模板
    const val pictureTemplate="home/auth/getPictureTemplate"
    //视频制作
    const val produceVideo="home/auth/produceVideo"
    //用户头像
    const val userIconSetList="home/auth/getUserIconList"
    //保存视频个人化
    const val saveIndividuationSet="home/auth/personalizationSetSave"
    //歌曲搜索
    const val musicList="home/auth/getMusicList"
    //歌曲替换
    const val changeMusic="home/auth/changeMusic"
    //执行时长
    const val performHour="home/performHour"
    //操作日志
    const val operationLog="user/operationLog"
    //上传的头像资源
    const val getCustomUserInfo="redirect/getSetInfo"
    //获取用户信息
    const val getUserInfo="user/info/auth"
    //退出登录时提交后台
    const val loginOutAuth="user/loginOut/auth"
    //我上传的视频列表
    const val userVideoList="my/auth/getVideoUserList"
    //删除我发布的视频
    const val userVideoDelete="my/auth/videoUser/delete"
    //视频收藏列表
    const val videoCollectList="my/auth/getVideoCollectList"
    //意见反馈
    const val feedbackAdd="my/auth/feedbackAdd"
    //用户消息列表
    const val userMessageList="my/auth/getMessageList"
    //消息已读
    const val unMessageRead="my/auth/messageRead"
    //获取banner
    const val getBanner="redirect/getBanner"
    //获取版本更新
    const val updateVersion="redirect/getVersions"
    //修改用户信息
    const val modifyUserInfo="user/modified/auth"
    //绑定手机号
    const val bindingPhoneAuth="user/bindingPhone/auth"
    //上传崩溃日志
    const val uploadCrashLog="user/logCollapse/auth"
    //获取常见问题列表
    const val customQuestionList="my/auth/getStandardQuestionList"
    //用户收藏视频
    const val userCollectVideo="home/auth/user/collect"

    //==========================课程模块====================================
    //获取首页推荐老师
    const val hotTeacher="api/app/course/queryRecommendList"
    //获取首页推荐课程
    const val hotCourse= "api/app/course/queryRecommendCourseList"
    //获取老师详情
    const val queryTeacherById= "api/app/course/queryTeacherById"
    //关注~~~取关老师
    const val optFollow="api/app/student/optFollow"
    //优惠预约
    const val optAppointment="api/app/course/optAppointment"
    //查询轮播
    const val queryBanner="base/app/agreement/queryBannerListByType"
    //查询年纪科目
    const val querySubjectList="base/app/agreement/querySubjectList"
    //查询搜索课程/老师列表接口
    const val querySearchCourseList="api/app/course/querySearchCourseList"

    /**
     * Relative paths resolve under this URL: for example, videoList yields this base followed by
     * home/getVideoList.
     */
    var BASE_URL="https://app.service.example/api/"
        /**
         * Only code inside Apis can reassign this. Retrofit fixes its base URL when it is built,
         * so a new value would reach only instances built afterwards.
         */
        private set
    /**
     * This is evaluated once, at object init, so changing isTest later would not switch hosts.
     * SHARE_URL and TRIP_URL must stay declared after this line.
     */
    val SOCKET_SERVER:String = if(isTest) TEST_IP else LINE_IP

    /**
     * This is a String.format template whose %d takes an integer uid: formatting it with 42 gives
     * ...shareIndex.html?uid=42&type=1, on port 8080 of SOCKET_SERVER.
     */
    val SHARE_URL="http://$SOCKET_SERVER:8080/share/shareIndex.html?uid=%d&type=1"
    /**
     * %s takes the order id as text, so formatting with "A7" ends the URL in orderId=A7. The value
     * is not URL-encoded here, so callers should pass ids that are already safe in a query.
     */
    val TRIP_URL="http://$SOCKET_SERVER:8080/orderShare/index.html?orderId=%s"
}
