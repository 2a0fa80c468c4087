/*
 * Wraps each backend call of ApiService in a function on a singleton, so callers get back whatever
 * the service method returns without handling Retrofit themselves. Every function gets a service
 * proxy from request() and forwards its arguments. A few functions instead build a body with
 * createRequestBody and leave out fields whose value is 0 or empty, so those keys are absent
 * rather than sent. No state changes between calls, so the functions can be called in any order.
 */
package com.garbenor.laidian.network

import cn.sinata.xldutils.createRequestBody

object HttpManager {
    private const val PAGE_SIZE = 20

    /**
     * Creates the proxy from RRetrofit.instance() each time it is called, and every public
     * function below goes through it, so a change to that instance or to ApiService reaches all of
     * them.
     */
    private fun request() = RRetrofit.instance().create(ApiService::class.java)

    fun getH5(type: Int) = request().getH5(type)

    fun getBanner(type: Int) = request().getBanner(type)

    /**
     * APP一键登录
     */
    fun loginByAppStart(phoneModel: String, phoneIMEI: String, address: String) = request().loginByAppStart(phoneModel, phoneIMEI, address)

    fun getCode(phone: String, type: Int) = request().getCode(phone, type)

    fun register(phone: String, pwd: String, code: String) = request().register(phone, pwd, code)

    fun completeInfo(avatar: String,
                     birthday: String,
                     code: String,
                     gradeId: Int,
                     name: String,
                     nickname: String,
                     password: String,
                     phone: String,
                     sex: Int) = request()
        .completeInfo(avatar, birthday, code, gradeId, name, nickname, password, phone, sex)

    fun userLogin(password: String, phone: String) = request().userLogin(password, phone)

    /**
     * The service receives the arguments as phone, userId, code, which is not the order declared
     * here, so callers using positional arguments must follow this function's order, not the
     * service's.
     */
    fun captchaLogin(phone: String,
                     code: String,
                     userId: Int,
                     phoneModel: String,
                     imei: String,
                     address: String) = request().captchaLogin(phone, userId, code, phoneModel, imei, address)

    fun videoClassList() = request().getVideoClassList()

    fun getVideoList(size: Int,
                     current: Int,
                     classId: String,
                     type: String) = request().getVideoList(
        createRequestBody {
            put("size", size)
            put("current", current)
            if(classId.isNotEmpty()){
                put("classId", classId)
            }
            put("type", type)
        }
    )

    fun collectVideo(videoId: Int) = request().collectVideo(videoId)

    fun hotSearchRank() = request().hotSearchRank()

    fun searchVideoList(size: Int,
                        current: Int,
                        content: String) = request().searchVideoList(size, current, content)

    fun settingCallUserSet(videoId: Int,
                           setType: Int,
                           type: Int,
                           videoType: Int,
                           phones: String) = request().settingUserSet(videoId, setType, type, videoType, phones)

    fun userIconSetList(size: Int,
                        current: Int,
                        type: Int) = request().userIconSetList(size, current, type)

    fun saveIndividuationSet(
            headIconId: Int,
            comeIconUpId: Int,
            comeIconDownId: Int,
            modality: String) = request().saveIndividuationSet(
        createRequestBody {
            // Each of the four fields is added only when set: ids of 0 and an empty modality are
            // dropped, so saveIndividuationSet(5, 0, 0, "") builds a body holding only headIconId,
            // and all defaults give an empty body.
            if(headIconId != 0){
                put("headIconId", headIconId)
            }
            if(comeIconUpId != 0){
                put("comeIconUpId", comeIconUpId)
            }
            if(comeIconDownId != 0){
                put("comeIconDownId", comeIconDownId)
            }
            if(modality.isNotEmpty()){
                put("modality", modality)
            }
        }
    )

    fun changeMusic(videoId: Int,
                    musicId: Int) = request().changeMusic(videoId, musicId)

    fun musicList(size: Int,
                  current: Int,
                  content: String) = request().musicList(size, current, content)

    fun produceVideo(videoId: Int,
                     videoUrl: String,
                     videoImg: String,
                     videoName: String,
                     musicId: Int) = request().produceVideo(
        createRequestBody {
            // videoId and musicId are left out when they are 0, while videoUrl, videoImg and
            // videoName are always put, even when empty; produceVideo(0, u, i, n, 0) therefore
            // sends three keys.
            if(videoId != 0){
                put("videoId",videoId)
            }
            put("videoUrl", videoUrl)
            put("videoImg", videoImg)
            put("videoName", videoName)
            if(musicId != 0){
                put("musicId", musicId)
            }

        }
    )

    fun getUserInfo() = request().getUserInfo()

    fun modifyUserInfo(
            nickname: String,
            headImg: String) = request().modifyUserInfo(
        createRequestBody {
            // The parameter nickname goes out under the key nickName, and empty strings are
            // skipped, so passing two empty strings produces a body with no keys.
            if(nickname.isNotEmpty()){
                put("nickName", nickname)
            }
            if(headImg.isNotEmpty()){
                put("headImg", headImg)
            }
        }
    )

    fun userVideoList(size: Int,
                      current: Int,
                      videoId: Int? = 0) = request().userVideoList(
        createRequestBody{
            put("size", size)
            put("current", current)
            // videoId defaults to 0, which leaves the key out; a null argument is not equal to 0,
            // so it passes this check and is handed to put.
            if(videoId != 0){
                put("videoId", videoId)
            }
        }
    )

    fun userVideoDelete(videoId: String) = request().userVideoDelete(videoId)

    fun videoCollectList(
            size: Int,
            current: Int) = request().videoCollectList(size, current)

    fun userMessageList(
            size: Int,
            current: Int) = request().userMessageList(size, current)

    fun questionList(
            size: Int,
            current: Int) = request().customQuestionList(size, current)

    fun addFeedback(content: String,
                    imgs: String) = request().addFeedback(content, imgs)

    fun updateVersion() = request().updateVersion()

    fun loginoutAuth() = request().loginoutAuth()

    fun loginOutAccount(code: String) = request().loginOutAccount(code)

    /**
     * 壁纸模板
     */
    fun getPictureTemplate() = request().pictureTemplate()

    /**
     * 用户屏蔽设置
     */
    fun userShieldSet(phone: String, userId: Int) = request().userShieldSet(phone, userId)

    // 第三方登录
    fun loginByThirdParty(
            sid: String,
            type: Int,
            userId: Int,
            nickName: String?,
            headImg: String?,
            phoneModel: String?,
            phoneIMEI: String?,
            address: String?
    ) = request().loginByThirdParty(
            sid,
            type,
            userId,
            nickName,
            headImg,
            phoneModel,
            phoneIMEI,
            address
    )

    /**
     * 第三方登录 绑定手机号
     */
    fun bindingPhoneAuth(
            phone : String,
            code : String
    ) = request().bindingPhoneAuth(phone,code)

    /**
     * 上报异常
     */
    fun uploadCrashLog(
            type: Int,
            phoneModel: String,
            phoneIMEI: String,
            content: String
    ) = request().uploadCrashLog(
            type,
            phoneModel,
            phoneIMEI,
            content)

    fun performHour(
            id: Int,
            type: Int,
            moment: Int
    ) = request().performHour(id,type,moment)

    fun videoMusicPlay(id: Int,
                            type: Int,
                            state: Int
    ) = request().videoMusicPlay(id,type,state)

    // 视频完成率统计
    fun videoPercentRate(videoId: Int,
                            type: Int
    ) = request().videoPercentRate(videoId,type)

    /**
     * The four strings reach the service in the declared order with no checks, so empty values are
     * forwarded as they are.
     */
    fun operationLog(
            phoneModel: String,
            phoneIMEI: String,
            logContent: String,
            logName: String
    ) = request().operationLog(phoneModel,phoneIMEI,logContent,logName)

    /**
     * 所有网络的  通用一键登录接口
     */
    fun loginByCardNumber(
        opToken: String,
        token: String,
        operator: String,
        phoneModel: String,
        phoneIMEI: String,
        address: String) = request().loginByCardNumber(token, opToken, operator, phoneModel, phoneIMEI, address)

    fun unMessageRead(messageId : Int) = request().unMessageRead(messageId)

    fun getUserSettings(userId : String, phones : String) = request().getUserSettings(userId,phones)

    /**
     * 获取客服电话
     */
    fun getCustomServicePhoneInfo(type : Int) = request().getCustomUserInfo(type)
}
