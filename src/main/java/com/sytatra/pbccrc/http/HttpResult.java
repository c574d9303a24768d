/*
 * Captures one HTTP exchange: the status code, the headers, the target URL and the body as bytes.
 * The constructor first reads the URL from the context. It then walks the headers twice: once to
 * note Content-Type and Transfer-Encoding, and once to hand each Set-Cookie header to the
 * CookieWrapper for the given user. Last it reads the body, gunzipping it when Transfer-Encoding
 * names gzip or deflate. The text accessors decode the body as GBK.
 */
package com.sytatra.pbccrc.http;

import com.sytatra.pbccrc.cookie.CookieWrapper;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpResult {
    private static final int BUFFER_SIZE = 4096;
    /**
     * Holds -1 until the status line is read, and is set back to -1 when the body cannot be read.
     */
    private int statuCode = -1;
    private byte[] response;
    /**
     * Every response header, in the order getAllHeaders returned them.
     */
    private List<Header> headers;
    /**
     * Set to "GBK" whenever a Content-Type header is present, whatever charset that header names;
     * it stays null otherwise.
     */
    private String headerCharset;
    /**
     * Only the media type before the first ';'; it stays null when Content-Type has no parameters.
     */
    private String headerContentType;
    private String headerTransferEncoding;
    private String responseUrl;
    private CookieWrapper cookieWrapper = null;

    private HttpResult() {
    }

    public HttpResult(CookieWrapper cw, HttpContext httpContext, HttpResponse httpResponse, String userId) {
        cookieWrapper = cw;

        headers = new ArrayList<Header>();

        statuCode = httpResponse.getStatusLine().getStatusCode();

        if (httpContext != null)
            loadResponseUrl(httpContext);

        if (httpResponse != null) {
            loadHttpHeaders(httpResponse);
            // Cookies are handed over before the body is read, so they are stored even when
            // reading the body fails.
            loadHttpCookie(httpResponse, userId);
            // Any failure while reading leaves response null and the status -1, so callers see a
            // failed exchange rather than an empty page.
            try {
                if ("gzip".equalsIgnoreCase(headerTransferEncoding) || "deflate".equalsIgnoreCase(headerTransferEncoding)) {
                    try (GZIPInputStream is = new GZIPInputStream(httpResponse.getEntity().getContent())) {
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        byte[] buffer = new byte[BUFFER_SIZE];
                        while (true) {
                            int count = is.read(buffer);
                            // read returns -1 at end of stream; a zero count also ends the loop.
                            if (count <= 0) {
                                break;
                            }
                            os.write(buffer, 0, count);
                        }
                        response = os.toByteArray();
                        os.close();
                    }
                } else {
                    response = EntityUtils.toByteArray(httpResponse.getEntity());
                }
            } catch (Exception e) {
                statuCode = -1;
            }
        }
    }

    public String getHeaderCharset() {
        return headerCharset;
    }

    public String getHeaderContentType() {
        return headerContentType;
    }

    public final List<Header> getHeaders() {
        return headers;
    }

    /**
     * Gives the same text as getText, but an unsupported charset yields "" instead of an
     * exception.
     */
    public String getHtml() {
        String s = "";
        try {
            s = getText();
        } catch (UnsupportedEncodingException ignored) {
        }
        return s;
    }

    public byte[] getResponse() {
        return response;
    }

    public String getResponseUrl() {
        return responseUrl;
    }

    public int getStatuCode() {
        return statuCode;
    }

    public String getText() throws UnsupportedEncodingException {
        // Always decodes as GBK, independent of headerCharset; a null body gives "".
        return response == null ? "" : new String(response, "GBK");
    }

    private void loadHttpHeaders(HttpResponse httpResponse) {

        Header[] rspHeaders = httpResponse.getAllHeaders();
        for (int i = 0; i < rspHeaders.length; i++) {
            Header header = rspHeaders[i];
            headers.add(header);

            String headerName = header.getName();
            if ("Content-Type".equalsIgnoreCase(headerName)) {
                String headerValue = header.getValue();
                // Example: "text/html; charset=GBK" gives "text/html", while a plain "text/html"
                // has no ';' and leaves the field unset.
                int index = headerValue.indexOf(';');
                if (index > 0) {
                    headerContentType = headerValue.substring(0, index);
                }
                headerCharset = "GBK";
            }
            if ("Transfer-Encoding".equalsIgnoreCase(headerName)) {
                headerTransferEncoding = header.getValue();
            }
        }
    }


    /**
     * Each Set-Cookie header is passed on separately, so several cookies in one response are all
     * stored; with no wrapper they are ignored.
     */
    private void loadHttpCookie(HttpResponse httpResponse, String userId) {

        Header[] rspHeaders = httpResponse.getAllHeaders();
        for (int i = 0; i < rspHeaders.length; i++) {
            Header header = rspHeaders[i];
            String headerName = header.getName();
            if ("Set-Cookie".equalsIgnoreCase(headerName)) {
                String headerValue = header.getValue();
                if (cookieWrapper != null)
                    cookieWrapper.setCookie(headerValue, userId);
            }
        }
    }


    private void loadResponseUrl(HttpContext httpContext) {
        // Reads the target host and the request that HttpClient keeps under these context keys.
        // The result is the host's string form followed by the request URI exactly as given.
        HttpHost target = (HttpHost) httpContext.getAttribute("http.target_host");
        HttpUriRequest req = (HttpUriRequest) httpContext.getAttribute("http.request");
        if (target != null) {
            if (req != null && req.getURI() != null) {
                responseUrl = target.toString() + req.getURI().toString();
            } else {
                // Without a request URI, only the host is recorded.
                responseUrl = target.toString();
            }
        }

    }


}
