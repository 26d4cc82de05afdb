package com.neusoft.core.utils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * OkHttp 拦截器：把每个请求（请求行、头、正文）和应答（状态行、耗时、头、正文）逐行交给 Logger。
 * The response body is read through a peek copy, so the caller still gets the whole body.
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** 日志输出 */
    public interface Logger {
        void log(String message);
    }

    private final Logger logger;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        logger.log("--> " + request.method() + " " + request.url());
        logHeaders(request.headers());
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            if (requestBody.contentType() != null) {
                logger.log("Content-Type: " + requestBody.contentType());
            }
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            logger.log(buffer.readString(charsetOf(requestBody.contentType())));
            logger.log("--> END " + request.method() + " (" + requestBody.contentLength() + "-byte body)");
        } else {
            logger.log("--> END " + request.method());
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - startNs) / 1000000L;

        logger.log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        logHeaders(response.headers());
        ResponseBody peek = response.peekBody(Long.MAX_VALUE);
        logger.log(new String(peek.bytes(), charsetOf(peek.contentType())));
        logger.log("<-- END HTTP");
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            logger.log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static Charset charsetOf(MediaType contentType) {
        return contentType != null ? contentType.charset(UTF8) : UTF8;
    }
}
