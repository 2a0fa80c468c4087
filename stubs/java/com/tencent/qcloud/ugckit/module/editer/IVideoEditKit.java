// Stand-in for UGCKit's IVideoEditKit (com.tencent.qcloud.ugckit, a source module of Tencent's
// short-video SDK, no registry serves it): the listener of an edit.
package com.tencent.qcloud.ugckit.module.editer;

import com.tencent.qcloud.ugckit.basic.UGCKitResult;

public interface IVideoEditKit {
    interface OnEditListener {
        /** The video could not be made. */
        void onEditCanceled();

        /** Making the video begins. */
        void onEditStart();

        void onEditCompleted(UGCKitResult result);
    }
}
