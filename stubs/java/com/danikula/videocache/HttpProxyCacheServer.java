// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache, no registry
// serves it): a proxy on 127.0.0.1 that streams a video from its URL and keeps the file once it
// has been read whole; a kept file is played from disk.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final File mCacheDir;
    private final long mMaxCacheSize;
    private final ServerSocket mServerSocket;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /** URLs whose file is being written, so a second reader does not write it too. */
    private final Set<String> mWriting = new HashSet<>();

    private HttpProxyCacheServer(Builder builder) {
        mCacheDir = builder.cacheDirectory;
        mMaxCacheSize = builder.maxCacheSize;
        mCacheDir.mkdirs();
        try {
            mServerSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("can't start the video cache proxy", e);
        }
        mExecutor.submit(() -> {
            while (!mServerSocket.isClosed()) {
                try {
                    Socket socket = mServerSocket.accept();
                    mExecutor.submit(() -> serve(socket));
                } catch (IOException e) {
                    Log.w(TAG, "accept: " + e);
                }
            }
        });
    }

    /** A file URI when the video is kept on disk, else the proxy's address for it. */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        try {
            return "http://127.0.0.1:" + mServerSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the whole video is kept on disk. */
    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    private File cacheFile(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String extension = dot >= 0 && name.length() - dot <= 5 ? name.substring(dot) : "";
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(mCacheDir, String.format("%032x", new BigInteger(1, md5)) + extension);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            long offset = 0;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                Matcher m = RANGE.matcher(line);
                if (line.toLowerCase().startsWith("range:") && m.find()) {
                    offset = Long.parseLong(m.group(1));
                }
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            OutputStream out = s.getOutputStream();
            File file = cacheFile(url);
            if (file.exists()) {
                serveFile(file, offset, out);
            } else {
                serveRemote(url, file, offset, out);
            }
        } catch (IOException e) {
            // the player or the preloader stopped reading
        }
    }

    private void serveFile(File file, long offset, OutputStream out) throws IOException {
        long length = file.length();
        StringBuilder head = new StringBuilder(offset > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Accept-Ranges: bytes\r\nContent-Length: ").append(length - offset).append("\r\n");
        if (offset > 0) {
            head.append("Content-Range: bytes ").append(offset).append('-').append(length - 1).append('/').append(length).append("\r\n");
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        head.append("Content-Type: ").append(type != null ? type : "video/mp4").append("\r\n\r\n");
        out.write(head.toString().getBytes("UTF-8"));
        try (InputStream in = new FileInputStream(file)) {
            in.skip(offset);
            copy(in, out, null);
        }
    }

    private void serveRemote(String url, File file, long offset, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            long length = connection.getContentLengthLong();
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ')
                    .append(connection.getResponseMessage()).append("\r\nAccept-Ranges: bytes\r\n");
            if (length >= 0) {
                head.append("Content-Length: ").append(length).append("\r\n");
            }
            for (String name : Arrays.asList("Content-Type", "Content-Range")) {
                if (connection.getHeaderField(name) != null) {
                    head.append(name).append(": ").append(connection.getHeaderField(name)).append("\r\n");
                }
            }
            out.write(head.append("\r\n").toString().getBytes("UTF-8"));
            if (code >= 400) {
                return;
            }
            // Only a whole download from the start is kept, by one reader at a time.
            boolean keep = code == 200 && offset == 0 && claim(url);
            File temp = new File(mCacheDir, file.getName() + ".download");
            try (InputStream in = connection.getInputStream();
                 OutputStream fileOut = keep ? new FileOutputStream(temp) : null) {
                long copied = copy(in, out, fileOut);
                if (keep && (length < 0 || copied == length) && temp.renameTo(file)) {
                    trim();
                }
            } finally {
                if (keep) {
                    // A read that stops before the end loses its .download file here, unlike
                    // AndroidVideoCache, which keeps a partly read file and fills it further at
                    // the next request for that URL.
                    temp.delete();
                    release(url);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Unlike AndroidVideoCache, where all readers of one URL share a single download and cache
     * file, a reader that finds the URL already claimed here fetches its own stream from the
     * server and stores nothing.
     */
    private synchronized boolean claim(String url) {
        return mWriting.add(url);
    }

    private synchronized void release(String url) {
        mWriting.remove(url);
    }

    /** Deletes the least recently used files while the kept ones exceed the maximum size. */
    private synchronized void trim() {
        File[] files = mCacheDir.listFiles((dir, name) -> !name.endsWith(".download"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (int i = 0; i < files.length && total > mMaxCacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static long copy(InputStream in, OutputStream out, OutputStream copyTo) throws IOException {
        byte[] buffer = new byte[8 * 1024];
        long total = 0;
        for (int n; (n = in.read(buffer)) != -1; total += n) {
            if (copyTo != null) {
                copyTo.write(buffer, 0, n);
            }
            out.write(buffer, 0, n);
        }
        out.flush();
        return total;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    public static final class Builder {
        private File cacheDirectory;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
