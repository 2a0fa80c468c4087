// Stand-in for UGCKit's UGCKitResult (com.tencent.qcloud.ugckit, a source module of Tencent's
// short-video SDK, no registry serves it): the video an edit produced.
package com.tencent.qcloud.ugckit.basic;

public class UGCKitResult {
    public String outputPath;
}
