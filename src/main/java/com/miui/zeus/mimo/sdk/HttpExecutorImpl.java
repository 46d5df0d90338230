/*
 * Performs blocking HTTP GET or POST requests over HttpURLConnection and wraps the outcome in a
 * RequestResult. executeWithTimeout calls openConnection, which applies headers, method, timeouts
 * and, for POST, a URL-encoded form body before connecting. It follows at most one 301 or 302
 * redirect. Status 200 returns success with the body stream, and any other status returns an error
 * carrying a DiagnosisStepResult. Any exception becomes an error whose diagnosis step depends on
 * whether the request is a download. The static initialiser also replaces the default HTTPS socket
 * factory for the whole process.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import mimo_1011.text.codec.StringDecoder;

public class HttpExecutorImpl implements HttpExecutor {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Three times Constants.MILLIS_PER_SECOND; execute() uses it in milliseconds as both the
     * connect timeout and the read timeout.
     */
    public static final int DEFAULT_TIMEOUT = Constants.MILLIS_PER_SECOND * 3;

    static {
        // Runs once when the class loads and affects every HttpsURLConnection in the process, not
        // only those opened here. If building the delegate throws, the exception is printed and
        // the previous default factory stays.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {

                private SSLSocketFactory delegate;
                {
                    // Passing nulls to init makes the context use the platform's default key
                    // managers, trust managers and random source.
                    SSLContext context = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, ""));
                    context.init(null, null, null);
                    delegate = context.getSocketFactory();
                }

                // Every socket the delegate creates passes through here. SSL sockets have their
                // enabled protocols set to the two decoded names, and other sockets are returned
                // unchanged.
                private Socket wrapSocket(Socket socket) {
                    if (socket instanceof SSLSocket) {
                        SSLSocket sslSocket = (SSLSocket) socket;
                        sslSocket.setEnabledProtocols(new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")});
                    }
                    return socket;
                }

                @Override
                public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                    return wrapSocket(delegate.createSocket(s, host, port, autoClose));
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    // Cipher suite lists come straight from the delegate.
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    return wrapSocket(delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
                    return wrapSocket(delegate.createSocket(host, port, localHost, localPort));
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    return wrapSocket(delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                    return wrapSocket(delegate.createSocket(address, port, localAddress, localPort));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RequestResult<HttpResponse> execute(HttpRequest request) {
        return executeWithTimeout(request, DEFAULT_TIMEOUT);
    }

    /**
     * Blocks the calling thread while connecting and reading. The timeout, in milliseconds,
     * applies to both connect and read on each connection opened, including the redirected one.
     */
    public RequestResult<HttpResponse> executeWithTimeout(HttpRequest request, int timeout) {
        HttpURLConnection conn;

        try {
            conn = openConnection(request.getUrl(), request, timeout);

            int respCode = conn.getResponseCode();
            String respMsg = conn.getResponseMessage();

            // follow a single redirect
            if (respCode == HttpURLConnection.HTTP_MOVED_PERM || respCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // The header named by the decoded string gives the next URL. The first connection
                // is dropped, and the same headers, method, timeout and body are sent to the new
                // URL. A missing header gives a null URL, which throws into the catch below. Only
                // one hop is taken, so a second 301 lands in the non-200 branch.
                String location = conn.getHeaderField(StringDecoder.decode(new byte[]{}, ""));
                conn.disconnect();
                Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, "") + respCode + StringDecoder.decode(new byte[]{}, "") + respMsg + StringDecoder.decode(new byte[]{}, "") + location + StringDecoder.decode(new byte[]{}, ""));
                conn = openConnection(location, request, timeout);
                respCode = conn.getResponseCode();
                respMsg = conn.getResponseMessage();
            }

            if (TextUtils.isEmpty(respMsg)) {
                Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, "") + respCode);
            } else {
                Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, "") + respCode + StringDecoder.decode(new byte[]{}, "") + respMsg);
            }

            // Only 200 counts as success; for example, a 204 becomes an error result.
            if (respCode == HttpURLConnection.HTTP_OK) {
                InputStream stream = conn.getInputStream();

                // 处理GZIP数据
                if (!TextUtils.isEmpty(conn.getContentEncoding())) {
                    // When the lower-cased Content-Encoding contains the decoded marker, the
                    // connection's input stream is wrapped in a GZIPInputStream, so readers get
                    // decompressed bytes.
                    String encoding = conn.getContentEncoding().toLowerCase(Locale.getDefault());
                    if (!TextUtils.isEmpty(encoding)) {
                        if (encoding.indexOf(StringDecoder.decode(new byte[]{}, "")) >= 0) {
                            stream = new GZIPInputStream(conn.getInputStream());
                        }
                    }
                }

                // The connection stays open, and the response carries the live stream for the
                // caller to read and close. The content length is -1 when unknown and, for a
                // wrapped stream, counts the encoded bytes.
                return RequestResult.success(new HttpResponse(respCode, respMsg, conn.getContentLength(), stream));
            } else {
                // A non-200 response carries no body and a length of 0. Its diagnosis step is
                // chosen by request type, and the detail records the status code and message.
                HttpResponse httpResponse = new HttpResponse(respCode, respMsg, 0L, null);
                Error error = Error.NULL_RESPONSE;
                DiagnosisStep step = request.isDownloadRequest() ? DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_HTTP_STATUS_CODE_IS_NOT_200 : DiagnosisStep.KEY_FAIL_WHEN_AD_SERVER_HTTP_STATUS_CODE_IS_NOT_200;
                String stepMsg = StringDecoder.decode(new byte[]{}, "");
                DiagnosisStepResult.ResultDetail detail = new DiagnosisStepResult.ResultDetail(respCode, respMsg, StringDecoder.decode(new byte[]{}, ""));
                DiagnosisStepResult result = new DiagnosisStepResult(step, stepMsg, detail);
                return RequestResult.error(httpResponse, error, result);
            }
        } catch (Exception e) {
            // Any exception, from a malformed URL to a read timeout, leads here. The error is
            // built without an HttpResponse.
            DiagnosisStep step;
            if (request.isDownloadRequest()) {
                step = DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_DOWNLOAD_REQUEST;
            } else {
                step = DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST;
            }

            String stepMsg = StringDecoder.decode(new byte[]{}, "");
            DiagnosisStepResult result = new DiagnosisStepResult(step, stepMsg, e);
            return RequestResult.error(Error.NULL_RESPONSE, result);
        }
    }

    /**
     * Headers, method and timeouts are set before anything can connect, because HttpURLConnection
     * rejects those changes once connected. For POST, getOutputStream in writeFormBody already
     * connects, so the later connect() is ignored.
     */
    private HttpURLConnection openConnection(String urlString, HttpRequest request, int timeout) throws Exception {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // 设置headers
        List<StringPair> headers = request.getHeaders();
        // A null list adds no headers, and for a repeated name the last value wins because
        // setRequestProperty replaces earlier ones.
        if (headers != null) {
            for (StringPair pair : headers) {
                conn.setRequestProperty(pair.getFirstValue(), pair.getSecondValue());
            }
        }

        // 设置请求method
        String method = request.getMethod() == HttpRequest.Method.GET
                ? StringDecoder.decode(new byte[]{}, "")
                : StringDecoder.decode(new byte[]{}, "");
        // GET selects the first decoded method name, and every other Method value, POST included,
        // gets the second.
        conn.setRequestMethod(method);

        // 设置超时
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);

        // 设置表单数据
        if (request.getMethod() == HttpRequest.Method.POST) {
            writeFormBody(conn, request);
        }
        conn.connect();
        return conn;
    }

    /**
     * Each pair is written as its encoded name, a decoded separator, its encoded value and another
     * decoded separator, and the final character is deleted at the end. Null pairs and pairs with
     * an empty name or value are skipped; for example, [(a,1),(b,"")] writes only the a pair. A
     * null or empty list returns before the output stream is opened, so no body is sent.
     */
    private void writeFormBody(HttpURLConnection conn, HttpRequest httpRequest) throws IOException {
        OutputStreamWriter writer = null;
        try {
            conn.setDoOutput(true);

            StringBuilder paramStr;

            List<StringPair> params = httpRequest.getParams();
            if (params != null && params.size() > 0) {
                paramStr = new StringBuilder();
                for (int i = 0; i < params.size(); i++) {
                    StringPair kv = params.get(i);
                    if (kv != null && !TextUtils.isEmpty(kv.getFirstValue()) && !TextUtils.isEmpty(kv.getSecondValue())) {
                        paramStr.append(URLEncoder.encode(kv.getFirstValue(), StringDecoder.decode(new byte[]{}, "")));
                        paramStr.append(StringDecoder.decode(new byte[]{}, ""));
                        paramStr.append(URLEncoder.encode(kv.getSecondValue(), StringDecoder.decode(new byte[]{}, "")));
                        paramStr.append(StringDecoder.decode(new byte[]{}, ""));
                    }
                }

                if (paramStr.length() > 0) {
                    paramStr.deleteCharAt(paramStr.length() - 1);
                }
            } else {
                return;
            }

            // Closing the writer in finally also closes the connection's output stream, which ends
            // the body before the response is read.
            writer = new OutputStreamWriter(conn.getOutputStream());
            writer.write(paramStr.toString());
            writer.flush();
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }
}
