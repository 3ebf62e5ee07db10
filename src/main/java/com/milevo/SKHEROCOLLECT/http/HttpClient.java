/*
 * Process-wide HTTP client that sends JSON requests to one game server, chosen at initialization.
 * initialize must run with a Context before getInstance, which throws otherwise; it takes the
 * WebView user agent and sets a 15 second timeout. Callers build requests with get or post, add
 * headers with addDefaultHeader, and pass them to execute. execute sends them through a shared
 * connection manager and context, keeps the resulting cookie store, and wraps the status, body
 * bytes or failure in a Response. Bodies are read fully into memory and are gzip-decoded when the
 * response declares it.
 */
package com.milevo.SKHEROCOLLECT.http;

import android.content.Context;
import android.webkit.WebView;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.Crypt;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

/**
 * 서버 통신 클라이언트
 *
 * 프로토콜은 JSON
 */
public class HttpClient {
    private static HttpClient instance = null;
    private static final String REAL_SERVER ="http://game.example";
    private static final String BETA_SERVER ="http://beta-game.example";
    private static final String ALPHA_SERVER ="http://alpha-game.example";
    private static final String DEV_SERVER ="http://dev-game.example";

    private String connectServer;
    /**
     * When true, get() targets the beta server regardless of the connect type given at
     * construction. post() is not affected, because it uses the uri exactly as given.
     */
    private boolean isBetaConnect = false;

    public void setBetaConnect(boolean _isBetaConnect) {
        this.isBetaConnect = _isBetaConnect;
    }

    public boolean getBetaConnect() {
        return this.isBetaConnect;
    }
    /**
     * Static and not reassigned in this class, so post sends the output of Crypt.encrypt. The
     * StringEntity branch runs only when this is false.
     */
    private static boolean cipher = true;
    private final DefaultHttpClient client;
    private final BasicHttpContext context;
    private final String userAgent;
    private final BasicHttpParams clientParams;
    private final ClientConnectionManager manager;
    /**
     * Holds the cookie store captured after each execute. setCookieStore puts it back into the
     * context, and clearCookieStore drops it.
     */
    private CookieStore cookie;

    private HttpClient(GameConst.ConnectType _type, String userAgent, int timeOut) {
        this.manager = this.newManager();
        this.context = this.newContext();
        this.clientParams = this.newClientParams(timeOut);
        this.userAgent = userAgent;

        // Any connect type other than the four listed falls back to the real server.
        if (_type == GameConst.ConnectType.REAL) {
            this.connectServer = REAL_SERVER;
        } else if (_type == GameConst.ConnectType.BETA) {
            this.connectServer = BETA_SERVER;
        } else if (_type == GameConst.ConnectType.ALPHA) {
            this.connectServer = ALPHA_SERVER;
        } else if (_type == GameConst.ConnectType.DEV) {
            this.connectServer = DEV_SERVER;
        } else {
            this.connectServer = REAL_SERVER;//default
        }

        // Built last because it needs both the manager and the parameters created above.
        this.client = new DefaultHttpClient(this.manager, this.clientParams);
    }

    public static synchronized void initialize(GameConst.ConnectType _type, Context context) {
        if (instance == null) {
            // A temporary WebView is created only to read the platform browser's user agent
            // string, and it is destroyed right away.
            WebView wv = new WebView(context);
            String userAgent = wv.getSettings().getUserAgentString();
            wv.destroy();
            // Once the instance exists, later calls are ignored even with a different type. The
            // timeout of 15 * 1000 = 15000 ms applies to both connecting and socket reads.
            instance = new HttpClient(_type, userAgent, 15 * 1000);
        }
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            throw new ApplicationException("HttpClient not initialized error.");
        }
        return instance;
    }

    public void clearCookieStore() {
        // Both the saved reference and the context attribute are cleared, so calling
        // setCookieStore afterwards restores nothing.
        this.cookie = null;
        this.context.setAttribute(ClientContext.COOKIE_STORE, null);
    }

    public void setCookieStore(){
        this.context.setAttribute(ClientContext.COOKIE_STORE, this.cookie);
    }

    public Response execute(HttpUriRequest request) {
        HttpResponse httpResponse = null;
        Response response = null;
        try {
            httpResponse = this.client.execute(request, this.context);
            // Uses the literal key that ClientContext.COOKIE_STORE stands for, and remembers
            // whichever store the context held during this request.
            this.cookie = (CookieStore) this.context.getAttribute("http.cookie-store");
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            SNGUtil.logD("HttpClient statusCode:" + statusCode);

            // A status of 400 or above gives a Response with no content and no cause. The body is
            // still consumed so that the connection can be released for reuse.
            if ((400) <= statusCode) {
                response = new Response(httpResponse, null, null);
                HttpEntity errorEntity = httpResponse.getEntity();
                if (errorEntity != null) {
                    errorEntity.consumeContent();
                }
            } else {
                try {
                    boolean bFoundGzip = false;
                    Header[] headers = httpResponse.getHeaders("Content-Encoding");
                    // Only a header value exactly equal to "gzip" selects decompression. Any other
                    // value, including a different letter case, is read as raw bytes.
                    for(Header header : headers)
                    {
                        if(header.getValue().equals("gzip"))
                        {
                            bFoundGzip = true;
                            break;
                        }
                    }

                    if(bFoundGzip)
                    {
                        response = new Response(httpResponse, this.readAllGzip(httpResponse.getEntity()), null);
                    }
                    else
                    {
                        response = new Response(httpResponse, this.readAll(httpResponse.getEntity()), null);
                    }
                } catch (Exception e) {
                    SNGUtil.logW(e);
                    response = new Response(httpResponse, null, e);
                }
            }
        } catch (Exception e) {
            SNGUtil.logW(e);
            // Failures before any response exists, such as connection errors or timeouts, give a
            // Response with no HTTP response, whose code is 999.
            response = new Response(null, null, e);
        }
        return response;
    }

    public HttpGet get(String uri) {
        // The uri is joined after a slash, so callers pass it without a leading slash.
        HttpGet ret = new HttpGet((isBetaConnect ? BETA_SERVER : connectServer) + "/" + uri);
        return ret;
    }
    public HttpGet get(String uri, String encoding, JSONObject json) {
        // The JSON text follows '?', URL-encoded in the given encoding.
        StringBuilder builder = new StringBuilder().append(isBetaConnect ? BETA_SERVER : connectServer).append("/").append(uri).append('?');
        // An unknown encoding name is turned into an unchecked IllegalArgumentException. With
        // UTF-8, the JSON {"a":1} is appended as %7B%22a%22%3A1%7D.
        try {
            builder.append(URLEncoder.encode(json.toString(), encoding));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        SNGUtil.logI(builder.toString());
        HttpGet ret = new HttpGet(builder.toString());
        return ret;
    }

    /**
     * @throws UnsupportedEncodingException
     */
    public HttpPost post(String uri, String encoding, JSONObject json) throws UnsupportedEncodingException {
        // Unlike get, no server prefix is added, so the caller must pass a complete URL.
        HttpPost request = new HttpPost(uri);

        SNGUtil.logD(uri);
        SNGUtil.logD(json.toString());

        if (cipher) {
            // The JSON text is turned into bytes in the given encoding before Crypt.encrypt, and
            // the result is sent as a raw byte entity. An unknown encoding throws
            // UnsupportedEncodingException to the caller.
            byte[] encypt = Crypt.encrypt(json.toString().getBytes(encoding));
            ByteArrayEntity tmp = new ByteArrayEntity(encypt);
            request.setEntity(tmp);
        } else {
            request.setEntity(new StringEntity(json.toString(), encoding));
        }

        return request;
    }

    public void addDefaultHeader(HttpUriRequest request) {
        // Uses the same Content-Type whether post sends plain JSON or the Crypt.encrypt bytes.
        request.addHeader("Content-Type", "application/json");
    }

    public void addDefaultHeader(HttpUriRequest request, String referer) {
        addDefaultHeader(request);
        this.addReferer(request, referer);
    }

    private void addReferer(HttpUriRequest request, String referer) {
        request.addHeader("Referer", referer);
    }

    private ClientConnectionManager newManager() {
        HttpParams params = new BasicHttpParams();
        SchemeRegistry registry = new SchemeRegistry();
        // Registers plain sockets on port 80 and the default SSL factory on port 443. The
        // thread-safe manager lets requests from several threads share pooled connections.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return new ThreadSafeClientConnManager(params, registry);
    }

    private BasicHttpContext newContext() {
        BasicHttpContext context = new BasicHttpContext();
        // Starts with an empty cookie store, so cookies received through this shared context carry
        // over to later requests.
        context.setAttribute(ClientContext.COOKIE_STORE, new BasicCookieStore());
        return context;
    }

    private BasicHttpParams newClientParams(int timeOut) {
        BasicHttpParams params = new BasicHttpParams();
        params.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
        HttpConnectionParams.setConnectionTimeout(params, timeOut);
        HttpConnectionParams.setSoTimeout(params, timeOut);
        return params;
    }

    private ByteBuffer readAll(HttpEntity entity) throws IOException {
        if (entity == null) {
            return null;
        }
        try {
            BufferedInputStream bis = new BufferedInputStream(entity.getContent(),
                    entity.getContentLength() > 0 ? (int) entity.getContentLength() : 128);
            ByteBuffer result = this.readAll(bis, (int) entity.getContentLength());
            bis.close();
            return result;
        } finally {
            // Runs even when reading throws, so the entity is consumed on both success and
            // failure.
            entity.consumeContent();
        }
    }

    private ByteBuffer readAllGzip(HttpEntity entity) throws IOException {
        if (entity == null) {
            return null;
        }
        try {
            GZIPInputStream gzipis = new GZIPInputStream(entity.getContent());
            // The hint is the compressed length. The decoded data can be larger, and the Buffer
            // grows as needed.
            ByteBuffer result = this.readAll(gzipis, (int) entity.getContentLength());
            gzipis.close();
            return result;
        } finally {
            entity.consumeContent();
        }
    }

    private ByteBuffer readAll(InputStream input, int sizeHint) throws IOException {
        byte[] bytes = new byte[1024 * 4];
        final int limit = bytes.length;
        // The starting capacity is never below 4096: a hint of -1 gives 4096, and a hint of 10000
        // gives 10000.
        Buffer buffer = new Buffer(Math.max(limit, sizeHint));
        // Reads up to 4096 bytes per call until read returns -1 at end of stream.
        for (int length; -1 != (length = input.read(bytes, 0, limit));) {
            buffer.write(bytes, 0, length);
        }
        return buffer.getBuffer();
    }

    public static boolean isCipher() {
        return cipher;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    private static class Buffer extends ByteArrayOutputStream {
        public Buffer(int sizeHint) {
            super(sizeHint);
        }

        public ByteBuffer getBuffer() {
            // Wraps the internal array without copying. The limit is the number of bytes written,
            // while the capacity may be larger.
            return ByteBuffer.wrap(this.buf, 0, this.size());
        }
    }

    public static class Response {
        private final HttpResponse httpResponse;
        private final int responseCode;
        private final ByteBuffer content;
        private final Exception cause;

        public Response(HttpResponse httpResponse, ByteBuffer content, Exception cause) {
            this.httpResponse = httpResponse;
            if (this.httpResponse != null) {
                this.responseCode = this.httpResponse.getStatusLine().getStatusCode();
            } else {
                // 999 marks the case where no HTTP response exists at all.
                this.responseCode = 999;
            }
            this.content = content;
            this.cause = cause;
        }

        public boolean hasResponse() {
            return this.httpResponse != null;
        }

        public HttpResponse getHttpResponse() {
            return this.httpResponse;
        }

        public Header[] getHeaders(String name) {
            // Fails with NullPointerException when there is no HTTP response, so call hasResponse
            // first.
            return this.httpResponse.getHeaders(name);
        }

        public ByteBuffer getContent() {
            return this.content;
        }

        public Exception getCause() {
            return this.cause;
        }

        public int getResponseCode() {
            return this.responseCode;
        }
    }
}
