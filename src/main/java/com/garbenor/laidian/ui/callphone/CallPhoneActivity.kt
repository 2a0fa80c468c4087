/*
 * Declares CallPhoneActivity as an empty class with no body.
 */
package com.garbenor.laidian.ui.callphone

class CallPhoneActivity
