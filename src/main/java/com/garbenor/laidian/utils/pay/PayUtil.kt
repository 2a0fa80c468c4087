package com.garbenor.laidian.utils.pay

/**
 * 支付
 *
 */

object PayUtil {
}
