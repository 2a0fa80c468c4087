/*
 * Extends the push SDK's common service without overriding anything.
 */
package com.garbenor.laidian.service

import cn.jpush.android.service.JCommonService

class PushService : JCommonService(){
}
