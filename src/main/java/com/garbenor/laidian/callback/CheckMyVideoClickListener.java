/*
 * Passes the list position of a tapped item to the listener as an int.
 */
package com.garbenor.laidian.callback;

public interface CheckMyVideoClickListener {

    //查看个人视频界面
    void onCheckMyVideo(int position);
}
