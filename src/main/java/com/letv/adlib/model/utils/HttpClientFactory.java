/*
 * Builds Apache HttpClient instances with a small pooled connection manager and fixed timeouts,
 * and offers two one-shot helpers: post sends a body through java.net.URLConnection, and get
 * fetches a URL through a throwaway DefaultHttpClient. The no-argument createHttpClient delegates
 * to the parameterized one with retryCount 0, and the custom retry handler is only attached when
 * retryCount is nonzero. The helpers share no state; post reports failure as an empty string,
 * while get reports it as null.
 */
package com.letv.adlib.model.utils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.request.HClientParams;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClientFactory {

    /**
     * With retryCount at 0 the overload below installs no custom handler, so the client keeps the
     * retry behavior DefaultHttpClient has by default.
     */
    public static DefaultHttpClient createHttpClient() {
        HClientParams params = new HClientParams();
        params.retryCount = 0;
        return createHttpClient(params);
    }
    
    public static DefaultHttpClient createHttpClient(HClientParams params) {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only plain http on port 80 is registered, so this client has no scheme for any other
        // protocol such as https.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        
        final HttpParams connectionParams = new BasicHttpParams();
        // The pool allows at most 5 connections in total and 5 per route, and a request waits up
        // to 15000 ms (15 s) for a free pooled connection before failing.
        ConnManagerParams.setMaxTotalConnections(connectionParams, 5);
        ConnManagerParams.setMaxConnectionsPerRoute(connectionParams, new ConnPerRouteBean(5));
        ConnManagerParams.setTimeout(connectionParams, 15000);
        
        ClientConnectionManager cm = new ThreadSafeClientConnManager(connectionParams, schemeRegistry);
        
        final HttpParams p = new BasicHttpParams();
        HttpProtocolParams.setUserAgent(p, ConfigurationUtil.getInstance().getUAString());
        
        HttpConnectionParams.setConnectionTimeout(p, 15000);
        HttpConnectionParams.setSoTimeout(p, 15000);
        
        final DefaultHttpClient httpClient = new DefaultHttpClient(cm, p);
        
        if (params.retryCount != 0) {
        // The false argument tells the base handler not to retry a request that was already fully
        // sent; with retryCount 2, executionCount 1 and 2 return true and 3 returns false, giving
        // at most three attempts.
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(params.retryCount, false) {
            @Override
            public boolean retryRequest(IOException e, int executionCount, HttpContext context) {
                  boolean ret = super.retryRequest(e, executionCount, context);
                  if(!ret) {
                      ARKDebugManager.showArkDebugInfo("HTTP retry-handler", "Won't retry");
                      return false;
                  } else {
                      try {
                          // Waits 2 s before each retry; an interrupt only cuts the wait short and
                          // the retry still happens.
                          Thread.sleep(2000);
                      } catch(InterruptedException exp) {}
                      ARKDebugManager.showArkDebugInfo("HTTP retry-handler", "Retrying request...");
                      return true;
                  }
            } 
        });
        }
        
        return httpClient;
    }
    
    /**
     * Setting doOutput makes the connection send the body as a POST; response lines are joined
     * with their line breaks dropped, so "a\nb" comes back as "ab", and any failure, including a
     * bad URL or an error status, is logged and yields "".
     */
    public static String post(String path, String body) {
        String result = "";
        PrintWriter writer = null;
        BufferedReader in = null;
        try {
            URL url = new URL(path);  
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            writer = new PrintWriter(connection.getOutputStream());
            writer.print(body);
            writer.flush();
            
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String temp = null; 
            while (null != (temp = in.readLine())) {
                result += temp;
            }
        } catch (Exception e){
            ARKDebugManager.showArkErrorInfo("发送日志失败", e);
            result = "";
        } finally {
            closeQuietly(writer);
            closeQuietly(in);
        }
        return result;
    }

    /**
     * Null-safe close that swallows IOException, so cleanup in a finally block cannot replace the
     * method's result.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
    
    /**
     * Uses a fresh client with library defaults rather than the pooled settings above, and returns
     * null when there is no entity or any exception occurs.
     */
    public static String get(String url){  
        HttpClient httpclient = new DefaultHttpClient();  
        // Prepare a request object  
        HttpGet httpget = new HttpGet(url);   
          
        String strResult = null;
        // Execute the request  
        HttpResponse response; 
        try {  
            response = httpclient.execute(httpget);  
            // Get hold of the response entity  
            HttpEntity entity = response.getEntity();  
              
            if (entity != null) {  
                strResult = EntityUtils.toString(entity); 
             }  
                                }  catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager releases this client's connections, so the
                // client is not usable after this call.
                httpclient.getConnectionManager().shutdown();
            }
        return strResult;  
    } 

}
