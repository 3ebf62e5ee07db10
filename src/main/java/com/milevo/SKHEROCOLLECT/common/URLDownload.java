/*
 * Runs one HTTP GET on its own thread and reports the result to a ResourceLoader. The loader
 * receives this thread first, then the response from exec, then either downloadDidFinish or
 * didFailWithError. A finished download is still flagged as an error when the server declared a
 * body length that differs from the bytes received. A socket timeout gets one retry.
 */
package com.milevo.SKHEROCOLLECT.common;

import com.milevo.SKHEROCOLLECT.res.ResourceLoader;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class URLDownload extends Thread {
    /**
     * Unknown-length marker, matching the -1 that HttpClient reports when no Content-Length is
     * declared.
     */
    private static final long NSURLResponseUnknownLength = -1;

    private HttpGet request;

    private ResourceLoader resourceLoader;

    private long dataLength;

    private byte[] recvData;

    private boolean isError;

    /**
     * Starts the download at once; exceptions from construction or start are swallowed, so the
     * loader hears nothing if the thread never runs.
     */
    public static void initWithRequest(URL _req, ResourceLoader _dg) {
        try {
            URLDownload dl = new URLDownload(_req, _dg);
            dl.start();
        } catch (Exception e) {
        }
    }

    /**
     * Both timeouts are in milliseconds; exec passes 5000 for connecting and for each wait on
     * socket data.
     */
    private static BasicHttpParams newClientParams(int timeout) {
        BasicHttpParams params = new BasicHttpParams();
        params.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        return params;
    }

    private URLDownload(URL _req, ResourceLoader _dg) {
        try {
            this.request = new HttpGet(_req.toURI());
            this.request.setHeader("Connection", "Keep-Alive");
            this.resourceLoader = _dg;
            this.dataLength = NSURLResponseUnknownLength;
            this.isError = false;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public void run() {
        this.resourceLoader.setDl(this);
        try {
            exec();
            if (isError == false) {
                // A declared length of 2048 with 2000 bytes read sets isError, yet
                // downloadDidFinish is still called, so the loader has to check isError.
                if (this.dataLength != NSURLResponseUnknownLength && this.dataLength != this.recvData.length) {
                    isError = true;
                }
            }
            this.resourceLoader.downloadDidFinish(this);
        } catch (ClientProtocolException e) {
            isError = true;
            this.resourceLoader.didFailWithError(this, e);
        } catch (SocketTimeoutException e) {
            // タイムアウト時は一度だけ再試行する
            try {
                // Waits 100 ms and repeats the same HttpGet; any failure of the retry, including a
                // second timeout, goes to didFailWithError.
                Thread.sleep(100);
                exec();
                if (isError == false) {
                    if (this.dataLength != NSURLResponseUnknownLength) {
                        if (this.dataLength != this.recvData.length) {
                            isError = true;
                        }
                    }
                }
                this.resourceLoader.downloadDidFinish(this);
            } catch (Exception e1) {
                isError = true;
                this.resourceLoader.didFailWithError(this, e1);
            }
        } catch (IOException e) {
            isError = true;
            this.resourceLoader.didFailWithError(this, e);
        }
    }

    public void exec() throws ClientProtocolException, IOException {

        // Uses a fresh client on each call; shutting down its connection manager in finally
        // releases the connection whether or not the request succeeds.
        DefaultHttpClient client = new DefaultHttpClient(newClientParams(5000));
        try {
            HttpResponse response = client.execute(this.request);
            HttpEntity entity = response.getEntity();
            this.dataLength = entity != null ? entity.getContentLength() : NSURLResponseUnknownLength;
            // The loader sees the response before the body is read.
            this.resourceLoader.didReceiveResponse(this, response);
            // A response without an entity yields an empty array and an unknown length, which
            // never counts as a mismatch.
            this.recvData = entity != null ? EntityUtils.toByteArray(entity) : new byte[0];
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    public byte[] getRecvData() {
        return recvData;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean isError) {
        this.isError = isError;
    }
}
