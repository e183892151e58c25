package api;

import app.util.CardUtils;
import app.util.DebugLog;
import app.util.UserPrefs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp拦截器,统一处理认证信息
 */
public class AuthInterceptor implements Interceptor {

    /**
     * Runs for every request made through the shared client, including the absolute-URL Weixin
     * call. The token goes only to the app's own API host.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String authToken = UserPrefs.getToken();
        Request.Builder builder = chain.request().newBuilder();
        //打印请求地址
        HttpUrl httpurl = chain.request().url();
        // Logs the full URL, including its query, on every request.
        DebugLog.error("okhttp: url=" + httpurl);

        String requestTs;
        Map<String,String> paramsMap = new HashMap<>();
        // A null or empty token, or another host, takes the else branch. The token value is never
        // logged, only a mask.
        if (!CardUtils.isEmpty(authToken) && httpurl.host().equals(HttpUrl.parse(RetrofitClient.getBaseUrl()).host())) {
            builder.header("Authorization",authToken);
            DebugLog.error("okhttp: Authorization=***");
        } else {
            builder.removeHeader("Authorization");
        }
        // GET requests get request_ts as a query parameter in whole seconds, e.g. 12345678 ms
        // gives 12345.
        if("GET".equalsIgnoreCase(chain.request().method())) {
            /***
             * GET请求添加请求参数
             */
            builder.url(httpurl.newBuilder().addQueryParameter("request_ts", (System.currentTimeMillis() / 1000L) + "").build());

        } else if("POST".equalsIgnoreCase(chain.request().method()) && chain.request().body() instanceof FormBody){
            /***
             * POST方法添加请求
             */
            FormBody postform = FormBody.class.cast(chain.request().body());
            // A new form is assembled because a FormBody cannot be altered. request_ts is added
            // after the existing fields. Multipart POSTs, bodiless POSTs, PUT and DELETE pass
            // through unchanged.
            FormBody.Builder bodyBuilder= new FormBody.Builder();
            for(int i=0;i<postform.size();i++){
                bodyBuilder.addEncoded(postform.encodedName(i), postform.encodedValue(i));
                //get post value into params
                paramsMap.put(postform.name(i), postform.value(i));
            }
            requestTs = (System.currentTimeMillis() / 1000L) + "";
            bodyBuilder.add("request_ts", requestTs);
            paramsMap.put("request_ts", requestTs);
            builder.post(bodyBuilder.build());
        }
        return chain.proceed(builder.build());
    }
}
