/*
 * Sends one POST request with a prepared body over HTTP or HTTPS and leaves the outcome in shared
 * global state rather than in its return value. doInBackground builds a fresh client per call and
 * writes the body. A non-empty response text goes into GlobalPayState.netResult; an empty response
 * or any exception from the request clears both netResult and currentTask, so polling callers can
 * tell failure from waiting. It then copies the JSESSIONID cookie into GlobalPayState.cookie for
 * the next request's header.
 */
package com.valbedor.mobilepayment;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import com.valbedor.mobilepayment.utils.LogUtils2;

import com.valbedor.mobilepayment.GlobalPayState;

/**
 * 联网请求
 */
public class HttpPostTask extends CallbackTask<Integer> {
    private String url;
    private String requestBody;

    public HttpPostTask(TaskListener listener, String url, String requestBody) {
        super(listener);
        this.url = url;
        this.requestBody = requestBody;
        // Marked not retryable, a flag that CallbackTask passes on to the listener's onError.
        this.retryable = false;
    }

    @Override
    public Integer doInBackground() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {

        // Cleared first so that a caller polling netResult does not pick up the previous request's
        // response.
        GlobalPayState.netResult = null;

        // The socket factory is built from an empty key store of the default type, loaded with no
        // stream and no password.
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);

        SSLSocketFactory sf = new TlsSocketFactory(trustStore);
        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

        // 设置我们的HttpClient支持HTTP和HTTPS两种模式
        SchemeRegistry schReg = new SchemeRegistry();
        // http URLs go over plain sockets with default port 80, https URLs through the socket
        // factory above with default port 443.
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schReg.register(new Scheme("https", sf, 443));

        // 使用线程安全的连接管理来创建HttpClient
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
        // The timeouts below are in milliseconds: 90000 gives 90 s to connect, and 1000000 gives
        // about 16.7 minutes between reads.
        DefaultHttpClient client = new DefaultHttpClient(conMgr, params);
        // 设置连接超时时间
        client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 90000);
        // 设置读取数据超时时间
        client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 1000000);
        // 设置socket缓存大小
        client.getParams().setIntParameter(HttpConnectionParams.SOCKET_BUFFER_SIZE, 4096);

        // 通过HttpPost发送数据
        HttpPost httpost = new HttpPost(url.trim());
        // 将sessionId，cookie放在请求头部
        httpost.setHeader("sessionId", GlobalPayState.sessionId);
        // The cookie header carries whatever the cookie loop below stored after the previous
        // request, so requests in sequence pass the same JSESSIONID along.
        httpost.setHeader("cookie", GlobalPayState.cookie);

        // Streams the body when the client sends the request; getBytes() encodes the string with
        // the platform default charset.
        class RequestBody implements ContentProducer {

            public String content;

            @Override
            public void writeTo(OutputStream outstream) throws IOException {
                DataOutputStream dataOs;
                dataOs = new DataOutputStream(outstream);
                dataOs.write(content.getBytes());
                dataOs.flush();
            }

        }

        RequestBody rBody = new RequestBody();
        rBody.content = requestBody;
        // EntityTemplate reports an unknown length of -1, so the body is produced through writeTo
        // at send time.
        HttpEntity requestBodyEntity = new EntityTemplate(rBody);
        // 设置请求体
        httpost.setEntity(requestBodyEntity);

        // BasicResponseHandler returns the body as a string and throws for any status of 300 or
        // above, which lands in the catch below.
        BasicResponseHandler responseHandler = new BasicResponseHandler();

        try {
            String respContent = client.execute(httpost, responseHandler);
            LogUtils2.info("HttpTask respContent=[" + respContent + "]");

            // Only a non-empty reply is published; the empty and failing cases also clear
            // currentTask, which is the signal the polling loops in InitTask and OrderTask check
            // to stop waiting.
            if (respContent != null && !respContent.equals("")) {
                GlobalPayState.netResult = respContent;
            } else {
                GlobalPayState.netResult = null;
                GlobalPayState.currentTask = null;
            }
        } catch (Exception e) {
            GlobalPayState.netResult = null;
            GlobalPayState.currentTask = null;
            e.printStackTrace();
        }

        // 获取cookie
        CookieStore cookies = client.getCookieStore();

        // Keeps only the first cookie named JSESSIONID, as "JSESSIONID=value"; if none is found,
        // the earlier stored cookie stays unchanged.
        List<Cookie> list2 = cookies.getCookies();
        Cookie cookie = null;
        for (int i = 0; i < list2.size(); i++) {
            cookie = list2.get(i);

            if ("JSESSIONID".equals(cookie.getName())) {
                GlobalPayState.cookie = "JSESSIONID=" + cookie.getValue();
                break;

            }
        }
        // Releases this client's connections; each call builds its own client, so no connection is
        // reused across requests.
        conMgr.shutdown();
        return Integer.valueOf(0);
    }

}
