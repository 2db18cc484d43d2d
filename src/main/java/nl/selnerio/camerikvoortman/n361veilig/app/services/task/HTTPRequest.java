/*
 * Sends GET, PUT and POST requests with the Apache HTTP client and returns the reply body as a
 * string. Each verb builds its request for baseUrl + path, sets both Content-Type and Accept to
 * the given content type, and adds an X-AUTH-TOKEN header when a token was found. It then hands
 * the request to execute. The token is read from SecurityModel once, in the constructor, so an
 * instance does not see a token that changes later. execute returns a body only for status 200,
 * and a 401 also notifies SecurityModel.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.task;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModel;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HTTPRequest implements IHTTPRequest {
    /**
     * Each instance owns its own client; GenericTask creates a new HTTPRequest for every call.
     */
    HttpClient httpclient        = new DefaultHttpClient();
    private String    securityToken    = null;
    private static final String LOGTAG          = HTTPRequest.class.getSimpleName();
    
    /**
     * The token is copied only when both the security token object and its token string are
     * non-null; otherwise no auth header is sent.
     */
    public HTTPRequest() {
        SecurityModel model = SecurityModel.getInstance();
        if (model.getSecurityToken() != null && model.getSecurityToken().getToken() != null) {
            securityToken = model.getSecurityToken().getToken();
        }
    }
    
    @Override
    public String post(String baseUrl, String path, String params, String contentType) throws IOException {
        HttpPost httppost = new HttpPost(baseUrl + path);
        httppost.setHeader("Content-Type", contentType);
        httppost.setHeader("Accept", contentType);
        
        if (securityToken != null) {
            httppost.setHeader("X-AUTH-TOKEN", securityToken);
        }
        
        // params must not be null. An empty string sends the request with no body.
        if (params.length() > 0) {
            httppost.setEntity(new StringEntity(params, "UTF-8"));
        }
        
        return execute(httppost);
    }
    
    @Override
    public String put(String baseUrl, String path, String params, String contentType) throws IOException {
        HttpPut httpput = new HttpPut(baseUrl + path);
        httpput.setHeader("Content-Type", contentType);
        httpput.setHeader("Accept", contentType);
        
        if (securityToken != null) {
            httpput.setHeader("X-AUTH-TOKEN", securityToken);
        }
        
        if (params.length() > 0) {
            httpput.setEntity(new StringEntity(params, "UTF-8"));
        }
        
        return execute(httpput);
    }
    
    @Override
    public String get(String baseUrl, String path, String contentType) throws IOException {
        HttpGet httpget = new HttpGet(baseUrl + path);
        httpget.setHeader("Content-Type", contentType);
        httpget.setHeader("Accept", contentType);
        
        if (securityToken != null) {
            httpget.setHeader("X-AUTH-TOKEN", securityToken);
        }
        
        return execute(httpget);
    }
    
    /**
     * Network failures surface as IOException from the client and propagate to the caller, which
     * in GenericTask becomes an error result.
     */
    private String execute(HttpUriRequest httpRequest) throws IOException {
        String result = null;
        
        HttpResponse response = httpclient.execute(httpRequest);
        
        StatusLine statusLine = response.getStatusLine();
        
        // Only 200 yields a body. Any other status, including other 2xx codes, logs the body, if
        // any, and returns null.
        if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
            result = getResponseBody(response);
        } else {
            if (statusLine.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {// HTTP Status Code 401
                SecurityModel.getInstance().alertUnAuthenticated();
            }
            // Reading the body here consumes the entity, purely for the log line.
            Log.e(LOGTAG, "Response: status [" + statusLine.getStatusCode() + ", " + response.getStatusLine().getReasonPhrase() + "], content ["
                    + getResponseBody(response) + "]");
        }
        return result;
    }
    
    private String getResponseBody(HttpResponse response) throws IOException {
        // A reply without a body, such as 204 No Content, has no entity.
        if (response.getEntity() == null) {
            return null;
        }
        // The body is decoded with the platform default charset, because
        // ByteArrayOutputStream.toString() takes no charset.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        response.getEntity().writeTo(out);
        out.close();
        return out.toString();
    }
}
