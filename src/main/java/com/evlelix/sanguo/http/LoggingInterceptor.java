/*
 * Writes each non-GET HTTP exchange to Logcat under the tag "HTTP", and optionally to the app's
 * log stream, while the game config enables HTTP logging. The request part is built and logged
 * before the call proceeds. The status line, headers and a small decoded body are then appended to
 * the same builder, which is logged again line by line and copied to the file. The response is
 * returned as received, with its body still fully readable by the caller.
 */
package com.evlelix.sanguo.http;

import android.util.Log;

import com.evlelix.sanguo.App;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    /**
     * Used when the response has no content type or its content type names no charset.
     */
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every call, so switching logging on or off takes effect without rebuilding the
        // client.
        if (!App.gameConfig.isHttpLog()) {
            return chain.proceed(request);
        } else {
            // 去掉所有 GET 请求
            if ("GET".equals(request.method())) {
                return chain.proceed(request);
            }

            StringBuilder sb = new StringBuilder();

            RequestBody requestBody = request.body();
            Connection connection = chain.connection();
            // For an interceptor added with addInterceptor, as NetworkManager does, OkHttp
            // supplies no connection, so the label falls back to HTTP/1.1.
            Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
            sb.append("\n\n---------------------------------------------------------------------------------------\n");
            String requestStartMessage = ("--> " + request.method() + ' ' + request.url() + ' ' + protocol);
            if (requestBody == null) {
                sb.append("返回为NULL\n");
            } else {
                requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
                sb.append(requestStartMessage + "\n");
                if (requestBody.contentType() != null) {
                    sb.append("Content-Type: " + requestBody.contentType() + "\n");
                }
                // A length of -1 means the body size is unknown, so no length line is written.
                if (requestBody.contentLength() != -1L) {
                    sb.append("Content-Length: " + requestBody.contentLength() + "\n");
                }
            }

            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; ++i) {
                String name = headers.name(i);
                // These two headers are skipped here because they were already printed from the
                // body above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    sb.append(name + ": " + headers.value(i) + "\n");
                }
            }

            sb.append("-------> END " + request.method() + "\n");

            // Logged before proceeding, so the request still appears if the call throws; an
            // IOException from proceed escapes and nothing about the response is logged.
            Log.d("HTTP", sb.toString());

            long startNs = System.nanoTime();
            Response response = chain.proceed(request);
            // The time covers the rest of the chain, including later interceptors and the network
            // call.
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

            ResponseBody responseBody = response.body();
            long contentLength = responseBody.contentLength();
            // response.request() is the request as it finally went out, so this URL shows query
            // parameters, such as a token, added by interceptors after this one.
            sb.append("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url() + " (" + tookMs + "ms )\n");
            headers = response.headers();

            for (int i = 0, count = headers.size(); i < count; ++i) {
                sb.append(headers.name(i) + ": " + headers.value(i) + "\n");
            }

            final okio.BufferedSource source = responseBody.source();
            // Pulls the whole body into the source's buffer. The code below reads a clone of that
            // buffer, so the caller can still read the entire body.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8_CHARSET;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // charset(UTF8_CHARSET) returns the charset named in the content type, or
                    // UTF-8 when none is named.
                    charset = contentType.charset(UTF8_CHARSET);
                } catch (UnsupportedCharsetException e) {
                    sb.append("Couldn't decode the response body; charset is likely malformed.\n");
                    charset = null;
                }
            }

            // Only small bodies are printed: length 512 prints, 20000 is skipped, and 0 is
            // skipped. An unknown length of -1 also passes the < 10240 check, so a chunked body is
            // printed whatever its real size.
            if (charset != null && contentLength != 0L && contentLength < 10240L) {
                sb.append(buffer.clone().readString(charset) + "\n");
            }

            // buffer.size() is the number of bytes actually buffered, so it is reported even when
            // the text was skipped.
            sb.append("<-- END HTTP (" + buffer.size() + "-byte body)\n");

            // sb still holds the request section, so that part is logged a second time here, this
            // time with each line as its own Logcat entry.
            String[] outLines = sb.toString().split("\n");
            for (String outLine : outLines) {
                Log.d("HTTP", outLine);
            }

            // getBytes() encodes with the platform default charset. Write failures are printed and
            // swallowed, so file logging never stops the response from being returned.
            if (App.gameConfig.isFileLog() && App.getLogStream() != null) {
                try {
                    App.getLogStream().write(sb.toString().getBytes());
                    App.getLogStream().flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }
    }
}
