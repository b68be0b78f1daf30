/*
 * Wraps Apache HttpClient POST requests for synchronous callers. Both public methods build an
 * HttpPost, pass it to execute and turn any exception into a null return. execute opens a new
 * DefaultHttpClient for each call and shuts its connection manager down afterwards, so no
 * connection is kept between calls. The calls block, so on Android they must not run on the main
 * thread.
 */
package com.talbezo.customer.custType;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.List;

/**
 * Synchronous HTTP calls for the AsyncTasks: method 1 posts form fields, method 2 posts a raw JSON
 * body. Each returns the reply body as text, or null when the call fails.
 */
public class ServiceHandler {

    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        try {
            HttpPost post = new HttpPost(url);
            // A null list sends a POST with no body.
            if (params != null) {
                post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            }
            return execute(post);
        } catch (Exception e) {
            return null;
        }
    }

    public String makeServiceCallPostRaw(String url, int method, String jsonBody) {
        try {
            HttpPost post = new HttpPost(url);
            // A null jsonBody makes StringEntity throw, and the catch turns that into null.
            StringEntity entity = new StringEntity(jsonBody, "UTF-8");
            entity.setContentType("application/json");
            post.setEntity(entity);
            return execute(post);
        } catch (Exception e) {
            return null;
        }
    }

    private String execute(HttpPost post) throws Exception {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(post);
            // Reads the whole body as UTF-8 text whatever the status code, so an error page comes
            // back as a string, not null.
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            // Runs even when the request or the read fails, releasing this call's connections.
            client.getConnectionManager().shutdown();
        }
    }
}
