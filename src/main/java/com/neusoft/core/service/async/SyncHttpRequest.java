/*
 * Builds a GET request that is sent only when bytes() or body() runs. bytes() opens a new
 * HttpURLConnection with 15-second connect and read timeouts and reads the whole 200 response into
 * memory. body() decodes those bytes as UTF-8. Every call opens its own connection, so calling
 * body() twice sends the request twice.
 */
package com.neusoft.core.service.async;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步 HTTP 请求(HttpURLConnection)，要在后台线程调用：
 * SyncHttpRequest.get(url).body() 取字符串，.bytes() 取字节。
 * 应答码不是 200 时返回 null，网络错误抛 IOException。
 */
public class SyncHttpRequest {

    /**
     * In milliseconds. It is set separately as the connect timeout and the read timeout. The read
     * timeout limits each blocking read, not the whole download.
     */
    private static final int TIMEOUT = 15 * 1000;

    private String mUrl;

    private SyncHttpRequest(String url) {
        mUrl = url;
    }

    /**
     * GET 请求，调用 body() 或 bytes() 时才发送
     *
     * @param url 请求地址
     */
    public static SyncHttpRequest get(String url) {
        return new SyncHttpRequest(url);
    }

    /**
     * 发送请求并返回应答内容(UTF-8)
     */
    public String body() throws IOException {
        // A null from bytes() is passed through unchanged. A caller can therefore tell a non-200
        // reply (null) from a 200 with an empty body (an empty string).
        byte[] bytes = bytes();
        if (bytes == null) {
            return null;
        }
        return new String(bytes, "UTF-8");
    }

    /**
     * 发送请求并返回应答字节
     */
    public byte[] bytes() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // getResponseCode() is the call that actually sends the request and waits for the
            // status line. Any other status gives null, including other 2xx codes such as 204.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int len;
                // Copies in 4096-byte chunks until read() returns -1. The whole body is kept in
                // memory before it is returned.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            // Runs on every exit path: after the stream is closed, on the null return, and when
            // connecting or reading throws.
            conn.disconnect();
        }
    }
}
