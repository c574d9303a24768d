/*
 * Checks HttpResult, the two cookie wrappers and makeJson on hand-made inputs, with no server. A
 * gzipped GBK response with a Set-Cookie header goes through HttpResult, which is expected to
 * decode the body, store the cookie under the user key and rebuild the URL from the context. Then
 * both wrappers get cookies with similar names, and last a pojo with its error fields set is
 * turned into JSON.
 */
package com.sytatra.pbccrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sytatra.pbccrc.cookie.CookieAndroid;
import com.sytatra.pbccrc.cookie.CookieServer;
import com.sytatra.pbccrc.cookie.CookieWrapper;
import com.sytatra.pbccrc.example.PbccrcExample;
import com.sytatra.pbccrc.http.HttpResult;
import com.sytatra.pbccrc.manager.pojo.SignInFirstPojo;

import net.sf.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.BasicHttpContext;
import org.junit.Test;

public class ResultReadingTest {

    @Test
    public void httpResultReadsAGzipGbkBodyHandsOnCookiesAndKeepsTheUrl() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            // The body is gzipped after GBK encoding, so HttpResult must unzip it and decode it as
            // GBK to get the text back.
            gzip.write("信用报告".getBytes("GBK"));
        }
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.addHeader("Transfer-Encoding", "gzip");
        response.addHeader("Content-Type", "text/html; charset=GBK");
        response.addHeader("Set-Cookie", "JSESSIONID=abc; Path=/");
        response.setEntity(new ByteArrayEntity(zipped.toByteArray()));
        BasicHttpContext context = new BasicHttpContext();
        // http.target_host and http.request are the attribute names HttpClient uses for the target
        // host and the request; the result URL is expected to join the two.
        context.setAttribute("http.target_host", new HttpHost("localhost", 8089));
        context.setAttribute("http.request", new HttpGet("/report"));
        CookieAndroid cookies = new CookieAndroid();
        HttpResult result = new HttpResult(cookies, context, response, "u1");
        assertEquals(200, result.getStatuCode());
        assertEquals("信用报告", result.getHtml());
        assertEquals("text/html", result.getHeaderContentType());
        // Only the name and value are kept; the Path attribute is dropped.
        assertEquals("JSESSIONID=abc", cookies.getCookie("u1"));
        assertEquals("http://localhost:8089/report", result.getResponseUrl());
    }

    @Test
    public void bothCookieWrappersKeepEachCookieUnderItsWholeName() {
        for (CookieWrapper cookies : new CookieWrapper[]{new CookieAndroid(),
                new CookieServer(new PbccrcExample.MapCookiesIO())}) {
            // sid and sig share their first two letters, so a wrapper that matched cookies on part
            // of a name would let one replace the other.
            for (String header : new String[]{"sid=1; Path=/", "sig=2; Path=/", "a=3; Path=/"}) {
                cookies.setCookie(header, "u1");
            }
            // Compared as sets, since the order of the joined cookies is not checked.
            Set<String> kept = new TreeSet<String>(Arrays.asList(cookies.getCookie("u1").split("; ")));
            assertEquals(new TreeSet<String>(Arrays.asList("a=3", "sid=1", "sig=2")), kept);
        }
    }

    @Test
    public void makeJsonLeavesOutTheErrorFields() {
        SignInFirstPojo pojo = new SignInFirstPojo();
        pojo.setToken("t1");
        pojo.setErrorType(ErrorType.VERIFICATION_CODE_ERROR);
        pojo.setErrorMsg("验证码输入错误");
        JSONObject json = pojo.makeJson();
        assertEquals("t1", json.get("token"));
        assertFalse(json.has("errorType") || json.has("errorMsg") || json.has("errorHtml"));
    }
}
