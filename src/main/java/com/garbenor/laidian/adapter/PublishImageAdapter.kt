/*
 * Binds image path strings to item_publish_image rows, loading each into mCameraIv with the add
 * mipmap resource, and shows that view only in the first three positions.
 */
package com.garbenor.laidian.adapter

import android.widget.ImageView

import code.shiming.com.imageloader471.ImageLoader

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbenor.laidian.R

class PublishImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_publish_image) {


    override fun convert(helper: BaseViewHolder, item: String) {
        when {
            // Positions 0, 1 and 2 show an image; from position 3 on the view is hidden, so at
            // most three images appear.
            helper.layoutPosition >= 3 -> {
                helper.setVisible(R.id.mCameraIv,false)
            }
            else -> {
                helper.setVisible(R.id.mCameraIv,true)
                val view = helper.getView<ImageView>(R.id.mCameraIv)
                ImageLoader.getInstance().displayImage(context, item, view
                    ,R.mipmap.add)
            }
        }
    }


}
