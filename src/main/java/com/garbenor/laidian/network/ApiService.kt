/*
 * Declares the app's backend endpoints as a Retrofit interface, so Retrofit generates the
 * implementation and each method maps to one relative path constant in Apis. Every method returns
 * a Flowable of ResultData wrapping the expected payload, so the Retrofit instance needs an RxJava
 * 2 call adapter, and the HTTP request runs only when the Flowable is subscribed. Methods marked
 * @FormUrlEncoded send @Field and @FieldMap values as a POST form body, while the GET methods put
 * @Query and @QueryMap values into the URL. Int arguments are sent as their decimal text, and null
 * single @Field or @Query arguments are left out of the request. Retrofit rejects a null value
 * inside a @FieldMap or @QueryMap map even though the Kotlin type allows one, so callers must omit
 * such keys. Paged lists take size and current as query parameters.
 */
package com.garbenor.laidian.network

import cn.sinata.xldutils.data.ResultData

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.garbenor.laidian.network.entity.Banner
import com.garbenor.laidian.network.entity.CustomUserInfoBean
import com.garbenor.laidian.network.entity.HotSearchRankRespBean
import com.garbenor.laidian.network.entity.MessageBean
import com.garbenor.laidian.network.entity.MusicListRespBean
import com.garbenor.laidian.network.entity.QuestionListBean
import com.garbenor.laidian.network.entity.ToComeCallPhoneBean
import com.garbenor.laidian.network.entity.UpdateVersionBean
import com.garbenor.laidian.network.entity.UserIconSetBean
import com.garbenor.laidian.network.entity.UserInfoBean
import com.garbenor.laidian.network.entity.UserShieldSetBean
import com.garbenor.laidian.network.entity.VideoClassListBean
import com.garbenor.laidian.network.entity.VideoListBean
import com.garbenor.laidian.ui.videoproduce.TemplateImageBean

import io.reactivex.Flowable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Without this annotation Kotlin compiles parameters such as Map<String, Any?> to Java wildcard
 * types like Map<String, ? extends Object>. Retrofit refuses wildcard parameter types when it
 * parses a method, so the modifyUserInfo, getVideoList, produceVideo, saveIndividuationSet and
 * userVideoList calls would fail at runtime.
 */
@JvmSuppressWildcards
interface ApiService {
    //验证码登录
    @FormUrlEncoded
    @POST(Apis.captchaLogin)
    fun captchaLogin(@Field("phone") phone:String?,
                     @Field("userId") userId:Int,
                     @Field("code") code:String?,
                     @Field("phoneModel") phoneModel:String?,
                     @Field("phoneIMEI") phoneIMEI:String?,
                     @Field("address") address:String?): Flowable<ResultData<JsonObject>>
    //第三方登录
    @FormUrlEncoded
    @POST(Apis.loginByThirdParty)
    fun loginByThirdParty(@Field("sid") sid:String?,
                          @Field("type") type:Int,
                          @Field("userId") userId:Int,
                          @Field("nickName") nickName:String?,
                          @Field("headImg") headImg:String?,
                          @Field("phoneModel") phoneModel:String?,
                          @Field("phoneIMEI") phoneIMEI:String?,
                          @Field("address") address:String?): Flowable<ResultData<UserInfoBean?>>

    //完善个人信息
    @FormUrlEncoded
    @POST(Apis.completeInfo)
    fun completeInfo(@Field("avatar") avatar:String?,
                     @Field("birthday") birthday:String?,
                     @Field("code") code:String?,
                     @Field("gradeId") gradeId:Int,
                     @Field("name") name:String?,
                     @Field("nickname") nickname:String?,
                     @Field("password") password:String?,
                     @Field("phone") phone:String?,
                     @Field("sex") sex:Int): Flowable<ResultData<JsonObject>>

    //绑定手机号
    @FormUrlEncoded
    @POST(Apis.bindingPhoneAuth)
    fun bindingPhoneAuth(@Field("phone") phone:String?,@Field("code") code:String?): Flowable<ResultData<UserInfoBean>>
    /**
     * 自动登录
     */
    @FormUrlEncoded
    @POST(Apis.loginByAppStart)
    fun loginByAppStart(@Field("phoneModel")phoneModel:String?,
                        @Field("phoneIMEI") phoneIMEI:String?,
                        @Field("address") address:String?): Flowable<ResultData<JsonObject>>

    /**
     * 手机号一键登录
     */
    @FormUrlEncoded
    @POST(Apis.loginByCardNumber)
    fun loginByCardNumber(
        @Field("token") token:String?,
        @Field("opToken") opToken:String?,
        @Field("operator") operator:String?,
        @Field("phoneModel")phoneModel:String?,
        @Field("phoneIMEI") phoneIMEI:String?,
        @Field("address") address:String?): Flowable<ResultData<JsonObject>>

    //忘记密码
    @FormUrlEncoded
    @POST(Apis.forgetPassword)
    fun forgetPassword(@Field("code") code:String?,
                       @Field("password") password:String?,
                       @Field("phone") phone:String?): Flowable<ResultData<JsonObject>>


    /**
     * 修改用户资料
     * @param maps 需要修改那个字段就传递那个字段
     */
    @FormUrlEncoded
    @POST(Apis.modifyUserInfo)
    fun modifyUserInfo(@FieldMap maps:Map<String,Any?>):Flowable<ResultData<UserInfoBean?>>
    //删除账号
    @FormUrlEncoded
    @POST(Apis.logoutAccount)
    fun loginOutAccount(@Field("code") code: String?): Flowable<ResultData<String?>>
    //获取验证码
    @FormUrlEncoded
    @POST(Apis.getCode)
    fun getCode(@Field("phone") phone: String?,@Field("type") type:Int): Flowable<ResultData<String?>>

    //获取首页Banner
    @GET(Apis.getBanner)
    fun getBanner(@Query("type") type:Int): Flowable<ResultData<ArrayList<Banner?>?>>
    //获取用户个人信息
    @GET(Apis.getUserInfo)
    fun getUserInfo(): Flowable<ResultData<UserInfoBean>>
    //退出登录时提交后台
    @POST(Apis.loginOutAuth)
    fun loginoutAuth(): Flowable<ResultData<String?>>

    /**
     * 注册
     * @param phone String?
     * @param password String?
     * @param code String?
     * @return Flowable<ResultData<JsonNull>>
     */
    @FormUrlEncoded
    @POST(Apis.register)
    fun register(@Field("phone") phone:String?,@Field("password") password:String?,@Field("code") code:String?):Flowable<ResultData<JsonNull>>
    //登录
    @FormUrlEncoded
    @POST(Apis.userLogin)
    fun userLogin(@Field("password") password: String?,@Field("phone") phone:String?): Flowable<ResultData<JsonObject>>
    /**
     * 被叫手机配置
     */
    @GET(Apis.getUserSetting)
    fun getUserSettings( @Query("userId") userId:String?,@Query("phones") phones:String?): Flowable<ResultData<List<ToComeCallPhoneBean>?>>
    /**
     * 被叫手机配置（修改接口）
     */
    @FormUrlEncoded
    @POST(Apis.settingUserSet)
    fun settingUserSet(@Field("videoId") videoId:Int,@Field("setType") setType:Int,
                       @Field("type") type:Int,@Field("videoType") videoType:Int,
                       @Field("phones") phones:String?): Flowable<ResultData<String?>>

    //用户编辑或更新本机数据表
    @FormUrlEncoded
    @POST(Apis.userShieldSet)
    fun userShieldSet(@Field("phone") phone: String?,@Field("userId") userId:Int): Flowable<ResultData<UserShieldSetBean?>>

    /**
     * 人气视频榜
     */
    @GET(Apis.videoList)
    fun getVideoList(@QueryMap map:Map<String,Any?>): Flowable<ResultData<List<VideoListBean?>?>>
    /**
     * 视频状态修改
     */
    @FormUrlEncoded
    @POST(Apis.videoMusicPlay)
    fun videoMusicPlay(@Field("id") id:Int, @Field("type") type:Int,@Field("state") state:Int): Flowable<ResultData<String?>>
    //上传视频百分比
    @FormUrlEncoded
    @POST(Apis.videoPercentRate)
    fun videoPercentRate(@Field("videoId") videoId: Int,@Field("type") type: Int): Flowable<ResultData<String?>>
    //搜索视频列表
    @GET(Apis.searchVideoList)
    fun searchVideoList(@Query("size") size:Int,@Query("current")current:Int,@Query("content") content:String): Flowable<ResultData<List<VideoListBean>?>>
    //视频分类列表
    @GET(Apis.videoClassList)
    fun getVideoClassList(): Flowable<ResultData<List<VideoClassListBean?>?>>
    //获取热搜排行榜
    @GET(Apis.hotSearchRank)
    fun hotSearchRank(): Flowable<ResultData<List<HotSearchRankRespBean?>?>>
    //获取影视模板
    @GET(Apis.pictureTemplate)
    fun pictureTemplate(): Flowable<ResultData<List<TemplateImageBean?>?>>
    /**
     * 视频制作
     */
    @FormUrlEncoded
    @POST(Apis.produceVideo)
    fun produceVideo(@FieldMap maps: Map<String, Any?>): Flowable<ResultData<Int?>>

    //获取用户头像列表
    @GET(Apis.userIconSetList)
    fun userIconSetList(@Query("size") size:Int,@Query("current")current:Int,@Query("type")type:Int): Flowable<ResultData<List<UserIconSetBean?>?>>

    //保存视频个人化设置
    @FormUrlEncoded
    @POST(Apis.saveIndividuationSet)
    fun saveIndividuationSet(@FieldMap maps: Map<String, Any?>): Flowable<ResultData<String?>>

    //收藏视频
    @FormUrlEncoded
    @POST(Apis.userCollectVideo)
    fun collectVideo(@Field("videoId") videoId:Int): Flowable<ResultData<String?>>

    /**
     * 音乐搜索列表
     */
    @GET(Apis.musicList)
    fun musicList(@Query("size") size: Int,@Query("current")current:Int,@Query("content")content:String): Flowable<ResultData<List<MusicListRespBean?>?>>
    /**
     * 视频替换音乐
     */
    @FormUrlEncoded
    @POST(Apis.changeMusic)
    fun changeMusic(@Field("videoId") videoId:Int, @Field("musicId") musicId:Int): Flowable<ResultData<String?>>

    //执行时长
    @FormUrlEncoded
    @POST(Apis.performHour)
    fun performHour(@Field("id") id:Int,@Field("type") type:Int,@Field("moment") moment:Int): Flowable<ResultData<String?>>

    //操作日志
    @FormUrlEncoded
    @POST(Apis.operationLog)
    fun operationLog(@Field("phoneModel")phoneModel:String?,
                     @Field("phoneIMEI") phoneIMEI:String?,
                     @Field("logContent") logContent:String?,
                     @Field("logName") logName:String?): Flowable<ResultData<String?>>

    //优惠预约
    @FormUrlEncoded
    @POST(Apis.optAppointment)
    fun optAppointment(@Field("gradeId") gradeId:Int,@Field("subjectsId") subjectsId:Int): Flowable<ResultData<JsonObject>>

    //关注或取关老师
    @FormUrlEncoded
    @POST(Apis.optFollow)
    fun optFollow(@Field("optType") optType:Int,@Field("teacherId") teacherId:Int): Flowable<ResultData<JsonObject>>

    //获取上传的头像资源
    @GET(Apis.getCustomUserInfo)
    fun getCustomUserInfo(@Query("type") type:Int): Flowable<ResultData<CustomUserInfoBean?>>

    //获取h5 用户隐私、预约、会员等界面
    @GET(Apis.H5_URL)
    fun getH5(@Query("type") type:Int): Flowable<ResultData<JsonObject?>>

    //获取我上传的视频列表
    @GET(Apis.userVideoList)
    fun userVideoList(@QueryMap maps:Map<String,Any?>): Flowable<ResultData<List<VideoListBean?>?>>

    //删除我发布的视频
    @FormUrlEncoded
    @POST(Apis.userVideoDelete)
    fun userVideoDelete(@Field("videoId")videoId:String?): Flowable<ResultData<String?>>

    //获取我收藏的视频列表
    @GET(Apis.videoCollectList)
    fun videoCollectList(@Query("size")size:Int,@Query("current") current:Int): Flowable<ResultData<List<VideoListBean?>?>>

    //意见反馈
    @FormUrlEncoded
    @POST(Apis.feedbackAdd)
    fun addFeedback(@Field("content")content:String?,@Field("imgs")imgs:String?): Flowable<ResultData<String?>>

    //获取用户消息列表
    @GET(Apis.userMessageList)
    fun userMessageList(@Query("size") size:Int,@Query("current") current:Int): Flowable<ResultData<List<MessageBean?>?>>

    //已读消息
    @FormUrlEncoded
    @POST(Apis.unMessageRead)
    fun unMessageRead(@Field("messageId") messageId:Int): Flowable<ResultData<String?>>

    //获取检测更新
    @GET(Apis.updateVersion)
    fun updateVersion(): Flowable<ResultData<UpdateVersionBean?>>

    //上传崩溃日志
    @FormUrlEncoded
    @POST(Apis.uploadCrashLog)
    fun uploadCrashLog(@Field("type") type:Int,
                       @Field("phoneModel") phoneModel:String?,
                       @Field("phoneIMEI") phoneIMEI:String?,
                       @Field("content") content:String?): Flowable<ResultData<Any?>>

    //获取常见问题
    @GET(Apis.customQuestionList)
    fun customQuestionList(@Query("size")size:Int,@Query("current") current:Int): Flowable<ResultData<List<QuestionListBean?>?>>

}
