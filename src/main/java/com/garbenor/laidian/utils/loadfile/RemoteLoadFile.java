/*
 * Uploads files to an object store and builds signed download links. Every request is signed by
 * sign, which computes an HMAC-SHA1 over a newline-separated string of the method, the content
 * type or expiry, and /bucket/key, keyed with a private key taken from system properties.
 * singleUpload sends the file with a blocking PUT whose body reports progress through FileBody.
 * getDownloadUrlFromPrivateBucket puts the signature and the expiry into the query string.
 */
package com.garbenor.laidian.utils.loadfile;

import android.util.Base64;

import com.garbenor.laidian.callback.UpdateLoadingProgressCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * 对象存储（UFile）的上传与私有空间下载地址。
 * 存储地址默认 http://&lt;bucket&gt;.cn-gd.ufileos.com/，可由系统属性 laidian.bucket 指向别处（如本机的存储）；
 * 签名用的公钥、私钥取自系统属性 laidian.bucket.publicKey、laidian.bucket.privateKey。
 */
public class RemoteLoadFile {
    private static final RemoteLoadFile INSTANCE = new RemoteLoadFile();
    private final OkHttpClient client = new OkHttpClient();

    public static RemoteLoadFile getInstance() {
        return INSTANCE;
    }

    /**
     * 私有空间文件的下载地址，expires 毫秒内有效
     */
    public static String getDownloadUrlFromPrivateBucket(String key, String bucket, int expires) {
        // The expiry is an absolute time in seconds: with expires at 600000 ms and now at
        // 1,000,000 s, Expires is 1,000,600. Integer division drops sub-second parts, so 1500 ms
        // adds only 1 s.
        long expiresAt = System.currentTimeMillis() / 1000 + expires / 1000;
        // Uses the same five-field layout as the upload's string: the method, two empty fields,
        // the expiry, then the resource path.
        String signature = sign("GET\n\n\n" + expiresAt + "\n/" + bucket + "/" + key);
        return objectUrl(bucket, key) + "?UCloudPublicKey=" + encode(System.getProperty("laidian.bucket.publicKey", ""))
                + "&Expires=" + expiresAt + "&Signature=" + encode(signature);
    }

    /**
     * 上传文件，阻塞直到完成；返回文件的 key，失败返回 ""
     */
    public String singleUpload(File file, String key, String bucket, UpdateLoadingProgressCallback callback) {
        // The type signed in the header must match the body's type. The check is case-sensitive,
        // so "clip.MP4" is sent as application/octet-stream.
        String contentType = file.getName().endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        Request request = new Request.Builder()
                .url(objectUrl(bucket, key))
                .header("Authorization", "UCloud " + System.getProperty("laidian.bucket.publicKey", "") + ":"
                        + sign("PUT\n\n" + contentType + "\n\n/" + bucket + "/" + key))
                .put(new FileBody(file, MediaType.get(contentType), callback))
                .build();
        // execute blocks the calling thread for the whole upload, and try-with-resources closes
        // the response.
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) return key;
            // Failures reach the callback as a message, and the method returns "" rather than
            // throwing.
            if (callback != null) callback.onErrorProgress("上传失败：" + response.code());
        } catch (IOException e) {
            if (callback != null) callback.onErrorProgress("上传失败：" + e.getMessage());
        }
        return "";
    }

    /**
     * 大文件上传；本机的存储按整个文件接收，与 singleUpload 相同
     */
    public String multiUploadPart(File file, String key, String bucket, UpdateLoadingProgressCallback callback) {
        return singleUpload(file, key, bucket, callback);
    }

    /**
     * 文件的存储地址
     */
    public static String objectUrl(String bucket, String key) {
        // The property replaces the whole base, bucket included, and must end with "/" because the
        // key is appended directly.
        String base = System.getProperty("laidian.bucket", "http://" + bucket + ".cn-gd.ufileos.com/");
        return base + key;
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            byte[] secret = System.getProperty("laidian.bucket.privateKey", "").getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(secret.length == 0 ? new byte[1] : secret, "HmacSHA1"));
            // NO_WRAP keeps the Base64 on one line so it fits in a header line or a query value.
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            // Base64's "+", "/" and "=" become "%2B", "%2F" and "%3D", so the signature survives
            // as a query parameter.
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 文件请求体，写出时报告进度（0~100） */
    private static class FileBody extends RequestBody {
        private final File file;
        private final MediaType type;
        private final UpdateLoadingProgressCallback callback;

        FileBody(File file, MediaType type, UpdateLoadingProgressCallback callback) {
            this.file = file;
            this.type = type;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            // A known length lets OkHttp send Content-Length instead of chunking the body.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            if (callback != null) callback.onStartProgress();
            // total is at least 1 so an empty file cannot divide by zero; 8192 bytes written of
            // 16384 reports 50.
            long total = Math.max(file.length(), 1), written = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    sink.write(buffer, 0, n);
                    written += n;
                    if (callback != null) callback.onProgressLoading((int) (written * 100 / total));
                }
            }
            if (callback != null) callback.onDismissProgress();
        }
    }
}
