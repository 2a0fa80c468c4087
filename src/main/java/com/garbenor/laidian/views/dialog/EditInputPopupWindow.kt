/*
 * A bottom popup with one filtered text field for entering a comment. Callers register an
 * EditInputListener, then call showPopWindow with a hint and a type tag. That call clears the
 * field, dims the background and raises the keyboard. The Done action hands non-empty text and the
 * type to the listener and closes the popup. Tapping the root layout closes the popup without
 * sending anything.
 */
package com.garbenor.laidian.views.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.PopupWindow
import cn.sinata.xldutils.hideSoftKeyboard
import cn.sinata.xldutils.showSoftKeyboard
import com.luck.picture.lib.tools.ToastUtils
import com.garbenor.laidian.R
import com.garbenor.laidian.callback.EditInputListener
import com.garbenor.laidian.views.FilterEditTextView

/**
 * 评论输入框
 *
 */
class EditInputPopupWindow(context: Context) : BasePopupWindow(context,false){
    /**
     * Assigned only in initView, which must therefore run before showPopWindow touches it.
     */
    private lateinit var mEditEt: FilterEditTextView
    private var onEditInputListener: EditInputListener? = null
    private var textNum = 0
    /**
     * Tag stored by showPopWindow and passed back unchanged through onEditText.
     */
    private var type = 0

    fun setOnEditListener(editInputListener: EditInputListener) {
        onEditInputListener = editInputListener
    }

    fun showPopWindow(hintText: String, type: Int) {
        this.mEditEt.hint = hintText// 修改提示语
        this.mEditEt.setText("")
        this.type = type
        setBackgroundAlpha(0.5f)
        showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0)
        // The keyboard request waits 100 ms so the popup window is already showing when the field
        // asks for input.
        mEditEt.postDelayed({
            showSoftKeyboard(mEditEt)
        },100)
    }

    override fun setAnimationStyle() = R.style.Animation_Design_BottomSheetDialog

    override fun resLayoutId() = R.layout.popup_edit_input

    override fun initView(view: View) {
        // The keyboard pushes the input up.
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mEditEt = view.findViewById(R.id.mEditEt)
        //点击除输入区域以外的区域，收起键盘
        val layout = view.findViewById<LinearLayout>(R.id.mRootView)

        // Returning true consumes every editor action.
        mEditEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val content = mEditEt.text.toString()
                // Empty text only shows a toast, leaving the popup and keyboard open for further
                // typing.
                if (content.isEmpty()) {
                    ToastUtils.s(view.context, "内容不能为空")
                } else {
                    hideSoftKeyboard(mEditEt)
                    // With no listener set, the text is dropped and the popup stays open with the
                    // keyboard hidden.
                    onEditInputListener?.run {
                        onEditText(content, type)
                        dismiss()
                    }
                }
            }
            true
        }
        layout.setOnClickListener {
            hideSoftKeyboard(mEditEt)
            this.dismiss()
        }

    }
}
