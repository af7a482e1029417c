/*
 * Intercepts each OkHttp call and reports to DataStatisHelper: the URL before sending, then the
 * response code and message afterwards. The event types for each report are fixed at construction.
 */
package cn.com.cyvonex.lightning.net;

import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * VKNetworkInterceptor 网络请求结果统计
 */

public class VKNetworkInterceptor implements Interceptor {
	private String type_request;
	private String type_response;
	
	public VKNetworkInterceptor(String type_request,String type_response){
		this.type_request=type_request;
		this.type_response=type_response;
	}
	
	@Override
	public Response intercept(Chain chain)
			throws IOException {
		Request request = chain.request(); 
		DataStatisHelper.trackNetWork(type_request,  "request_url",request.url().toString());
		// If proceed throws an IOException, only the request event has been recorded.
		Response response = chain.proceed(request);

		// The code is concatenated into text; for example, 404 gives "404".
		DataStatisHelper.trackNetWork(type_response, "response_code", ""+response.code()+"");
		DataStatisHelper.trackNetWork(type_response, "response_message", ""+response.message()+"");
		return response;
	}
}
