/*
 * Sends HTTP requests through one shared OkHttp client and reports each outcome as an Android
 * Message to the Handler given to the constructor. Each public request method first checks
 * connectivity. When offline it posts an ERROR message at once; otherwise it builds a GET or POST,
 * passes it through enque, which arms a main-thread timer that cancels the call after Timeout
 * seconds, and enqueues it with one of three callbacks. The callbacks run on OkHttp threads, turn
 * the body into the requested class with Gson or keep it as text, and send the result to the
 * Handler. On success what holds the request code; on failure what is ERROR and the request code
 * moves to arg1.
 */
package cn.ixtato.app.baselib.api;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.utils.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {
	/**
	 * Receives every result message. It is assigned from the constructor's HandlerListener, so
	 * that type must be a Handler; when it is null, the offline checks and the callbacks skip
	 * sending.
	 */
	private Handler mListener = null;
    /**
     * Media type for every body built from DataParseUtil.getReqBody; the form-encoded POST in
     * postEntityeKeyValueWithHeadersRequest uses FormBody's own type instead.
     */
    private MediaType MEDIA_TYPE_JSON = MediaType
            .parse("application/json; charset=utf-8");
	/**
	 * Put in Message.what for every failure. A request code of -1 would make a success look the
	 * same as a failure, so request codes must differ from this value.
	 */
	public static final int ERROR = -1;
	// 读取超时
	public static final int Timeout = 20;
    /**
     * Built lazily by getOkHttpClient and shared by all instances of this class; assigning it from
     * outside replaces the client for every later request.
     */
    public static OkHttpClient okHttpClient;
	/**
	 * Builds the client only on the first call, with one RetryIntercepter(2) as an application
	 * interceptor; later calls return the same instance, so that single interceptor and its
	 * counters serve every request.
	 */
	public static OkHttpClient getOkHttpClient(){
		if (okHttpClient == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder()
					.addInterceptor(new RetryIntercepter(2))
					.connectTimeout(Timeout, TimeUnit.SECONDS)
					.writeTimeout(Timeout, TimeUnit.SECONDS)
					.readTimeout(Timeout, TimeUnit.SECONDS);
			okHttpClient = builder.build();
		}
		return okHttpClient;
	}

	/**
	 * Creates the Call but does not start it, so the caller must still enqueue it. The posted
	 * timer fires Timeout seconds after it starts, whether or not the response has already
	 * arrived; cancelling an OkHttp call that has already completed has no effect.
	 */
	public static Call enque(Request request) {
		final Call call = getOkHttpClient().newCall(request);
		// 超过20秒就取消请求; the timer runs on the main thread, as callers may be on OkHttp's threads
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// onTick is empty and only onFinish matters, so the 1000 ms interval only sets how
				// often the timer wakes.
				new CountDownTimer(Timeout * 1000, 1000) {
					public void onTick(long millisUntilFinished) {
					}
					public void onFinish() {
						call.cancel();
					}
				}.start();
			}
		});
		return call;
	}

	/**
	 * Messages sent from OkHttp threads through this Handler are delivered on its Looper thread.
	 */
	public ApiRequests(HandlerListener listener) {
		this.mListener = listener;
	}

    /**
     * 仅url地址不同 <String,Object>类型参数
     */
    public  <T> void postEntityRequestEn(@NonNull Class<T> clazz, @NonNull HashMap<String,Object> reqMap, String url, int what){
        // Posts to the full URL given by the caller; it differs from postEntityRequest and
        // postPushTokenRequest only in not prefixing a domain. Exceptions and OutOfMemoryError
        // thrown while building or enqueueing are printed only, and the listener gets no message
        // for them.
        try {
            // 判断网络状态
            if (!FunctionUtils.checkNetworkInfo()) {
                // When offline, obj is an empty string, while network failures later carry "No
                // Connection" from parseError.
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {
                //去掉api接口中的-
                reqMap.put("reqId", getRandomString().replace("-", ""));
                // The reqId just added mutates the caller's map. A UUID string has 36 characters,
                // and removing its four dashes leaves 32 hex digits.
                Request.Builder requestBuilder = new Request.Builder().url(url);

                //加入参数
                FormBody.Builder builder = new FormBody.Builder();
                if (reqMap != null) {
                    for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                        String value = "";
                        if (entry.getValue() != null)
                            value = entry.getValue().toString();
                        builder.add(entry.getKey(), value);
                    }
                }


                // The body is the string DataParseUtil.getReqBody builds from the map, reqId
                // included, sent with the JSON media type; the same string is logged after the URL
                // and a "?".
                String requestBodystr = DataParseUtil.getReqBody(reqMap);

                LogUtil.LogI(url+"?"+requestBodystr);

                RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,
                        requestBodystr);

                requestBuilder.method("POST", requestBody);
                Request request = requestBuilder.build();
                // enque only creates the Call and arms the cancel timer; enqueue starts it, and
                // NormalCallback then checks the status field and parses the body.
                Call mcall = enque(request);
                mcall.enqueue(new NormalCallback(clazz, what, url));
            }


        }catch (Exception e) {
            e.printStackTrace();
        }catch (OutOfMemoryError error){
            error.printStackTrace();
        }
    }


	/**
	 * Same flow as postEntityRequestEn, but the URL is DataConstants.APP_MAIN_DOMAIN_HTTPS
	 * followed by endUrl through plain string concatenation, with no separator added.
	 */
	public  <T> void postEntityRequest(@NonNull Class<T> clazz, @NonNull HashMap<String,Object> reqMap, String endUrl, int what){
		try {
			// 判断网络状态
			if (!FunctionUtils.checkNetworkInfo()) {
				if (mListener != null) {
					Message tMessage = new Message();
					tMessage.what = ERROR;
					tMessage.arg1 = what;
					tMessage.obj = "";
					mListener.sendMessage(tMessage);
				}
			} else {
				//去掉api接口中的-
				reqMap.put("reqId", getRandomString().replace("-", ""));
				//默认值
				String url = DataConstants.APP_MAIN_DOMAIN_HTTPS + endUrl;
				Request.Builder requestBuilder = new Request.Builder().url(url);

				//加入参数
				FormBody.Builder builder = new FormBody.Builder();
				if (reqMap != null) {
					for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
						String value = "";
						if (entry.getValue() != null)
							value = entry.getValue().toString();
						builder.add(entry.getKey(), value);
					}
				}


				String requestBodystr = DataParseUtil.getReqBody(reqMap);

				LogUtil.LogI(url+"?"+requestBodystr);

				RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,
						requestBodystr);

				requestBuilder.method("POST", requestBody);
				Request request = requestBuilder.build();
				Call mcall = enque(request);
				mcall.enqueue(new NormalCallback(clazz, what, url));
			}


		}catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError error){
			error.printStackTrace();
		}
	}
    /**
     * Same flow as postEntityRequest, with DataConstants.APP_PUSH_DOMAIN_HTTPS as the prefix
     * instead of the main domain.
     */
    public  <T> void postPushTokenRequest(@NonNull Class<T> clazz, @NonNull HashMap<String,Object> reqMap, String endUrl, int what){
        try {
            // 判断网络状态
            if (!FunctionUtils.checkNetworkInfo()) {
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {
                //去掉api接口中的-
                reqMap.put("reqId", getRandomString().replace("-", ""));
                //默认值
				String url = DataConstants.APP_PUSH_DOMAIN_HTTPS + endUrl;
                Request.Builder requestBuilder = new Request.Builder().url(url);

                //加入参数
                FormBody.Builder builder = new FormBody.Builder();
                if (reqMap != null) {
                    for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                        String value = "";
                        if (entry.getValue() != null)
                            value = entry.getValue().toString();
                        builder.add(entry.getKey(), value);
                    }
                }


                String requestBodystr = DataParseUtil.getReqBody(reqMap);

                LogUtil.LogI(url+"?"+requestBodystr);

                RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,
                        requestBodystr);

                requestBuilder.method("POST", requestBody);
                Request request = requestBuilder.build();
                Call mcall = enque(request);
                mcall.enqueue(new NormalCallback(clazz, what, url));
            }


        }catch (Exception e) {
            e.printStackTrace();
        }catch (OutOfMemoryError error){
            error.printStackTrace();
        }
    }

	/**
	 * GET with caller-supplied headers. Unlike most request methods it has no try/catch, so an
	 * exception from building the headers or the URL reaches the caller. The response goes to
	 * NormalCallback2, which skips the status check that NormalCallback does.
	 */
	public  <T> void getEntityKeyValueRequest(@NonNull Class<T> clazz, String url, HashMap<String,String> headers, int what){
		if (!FunctionUtils.checkNetworkInfo()) {
			if (mListener != null) {
				Message tMessage = new Message();
				tMessage.what = ERROR;
				tMessage.arg1 = what;
				tMessage.obj = "";
				mListener.sendMessage(tMessage);
			}
		} else {
			LogUtil.LogI("requestInfo=" + url);
			Request.Builder requestBuilder = new Request.Builder().headers(Headers.of(headers)).url(url);
			// A null body is required here because OkHttp rejects a request body on GET.
			requestBuilder.method("GET",null);
			Request request = requestBuilder.build();
			Call mcall = enque(request);
			mcall.enqueue(new NormalCallback2(clazz, what, url));
		}
	}


	/**
	 * Passes a fresh empty map as urlMap, so the query holds only the parameters getJsRequest adds
	 * itself.
	 */
	public  <T> void getJsRequest(Class<T> clazz, String url, HashMap<String,Object> hashMap, int what){
		getJsRequest(clazz,url,hashMap,what,new HashMap<String, String>());
	}
	/**
	 * Uses the caller's Message to carry the request code in what and an extra value in arg2.
	 * Offline, that same Message is sent, so it must not be reused after this call. Online, only
	 * what and arg2 are copied into NormalCallback2, which echoes arg2 in every message it sends.
	 */
	public  <T> void getEntityKeyValueWithMessageRequest(@NonNull Class<T> clazz, String url, Message tMessage, Headers headers){
		if (!FunctionUtils.checkNetworkInfo()) {
			if (mListener != null) {
				// arg1 must be assigned before what is overwritten, or the request code would be
				// lost.
				tMessage.arg1 = tMessage.what;
				tMessage.what = ERROR;
				tMessage.obj = "";
				mListener.sendMessage(tMessage);
			}
		} else {
			LogUtil.LogI("requestInfo=" + url);
			// No method is set, so the request is a GET.
			Request.Builder requestBuilder = new Request.Builder().headers(headers).url(url);
			Request request = requestBuilder.build();
			Call mcall = enque(request);
			mcall.enqueue(new NormalCallback2(clazz, tMessage.what,tMessage.arg2, url));
		}
	}
	/**
	 * Builds a JSONP-style GET. It adds callback=getJsRequest to hashMap and serializes it with
	 * getReqBody. That string goes under data in urlMap, together with jsonp_callback=getJsRequest
	 * and the current time in milliseconds under _, which makes each URL distinct. appendParams
	 * turns urlMap into the query after "?". Both maps belong to the caller and are modified.
	 */
	public  <T> void getJsRequest(Class<T> clazz, String url, HashMap<String,Object> hashMap, int what, HashMap<String,String> urlMap){
		try {
			// 判断网络状态
			if (!FunctionUtils.checkNetworkInfo()) {
				if (mListener != null) {
					Message tMessage = new Message();
					tMessage.what = ERROR;
					tMessage.arg1 = what;
					tMessage.obj = "";
					mListener.sendMessage(tMessage);
				}
			} else {
				hashMap.put("callback","getJsRequest");
				String parse = DataParseUtil.getReqBody(hashMap);
				LogUtil.LogE("parse======"+parse);
				urlMap.put("jsonp_callback", "getJsRequest");
				urlMap.put("_", System.currentTimeMillis()+"");
				urlMap.put("data", parse);
				String urlParse = DataParseUtil.appendParams("",urlMap);
				String myUrl = url+"?"+urlParse;
				Request.Builder requestBuilder = new Request.Builder().url(myUrl);

				Request request = requestBuilder.build();
				Call mcall = enque(request);
				// JsRequestCallback expects the body wrapped as getJsRequest(...) and strips that
				// wrapper before parsing.
				mcall.enqueue(new JsRequestCallback(clazz, what,myUrl));
			}


		}catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError error){
			error.printStackTrace();
		}
	}

	/**
	 * Plain GET without headers, with results through NormalCallback2; exceptions while building
	 * are printed and no message is sent.
	 */
	public  <T> void getEntityKeyValueRequest(@NonNull Class<T> clazz, String url, int what){
		try {

			// 判断网络状态
			if (!FunctionUtils.checkNetworkInfo()) {
				if (mListener != null) {
					Message tMessage = new Message();
					tMessage.what = ERROR;
					tMessage.arg1 = what;
					tMessage.obj = "";
					mListener.sendMessage(tMessage);
				}
			} else {

				if(url.contains("http://common.api.example/praise/get?")) {
					Log.e("ApiRequests", "requestInfo=" + url);
				}
				LogUtil.LogI("requestInfo=" + url);
				Request.Builder requestBuilder = new Request.Builder().url(url);

				Request request = requestBuilder.build();
				Call mcall = enque(request);
				mcall.enqueue(new NormalCallback2(clazz, what, url));
			}


		}catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError error){
			error.printStackTrace();
		}
	}

	/**
	 * Unlike the JSON posts, this sends a form-encoded body from reqMap with the caller's headers
	 * and adds no reqId. A null value in reqMap throws in toString, and the catch turns that into
	 * an ERROR message.
	 */
	public  <T> void postEntityeKeyValueWithHeadersRequest(@NonNull Class<T> clazz, @NonNull HashMap<String,String> reqMap, Headers headers, String url, int what){
		try {
			// 判断网络状态
			if (!FunctionUtils.checkNetworkInfo()) {
				if (mListener != null) {
					Message tMessage = new Message();
					tMessage.what = ERROR;
					tMessage.arg1 = what;
					tMessage.obj = "";
					mListener.sendMessage(tMessage);
				}
			} else {

				LogUtil.LogI("requestInfo=" + url);
				Request.Builder requestBuilder = new Request.Builder().headers(headers).url(url);

				//加入参数
				FormBody.Builder builder = new FormBody.Builder();
				if (reqMap != null) {
					for (Map.Entry<String, String> entry : reqMap.entrySet()) {
						LogUtil.LogI("Key = " + entry.getKey() + ", Value = " + entry.getValue());
						System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
						builder.add(entry.getKey(), entry.getValue().toString());
					}
				}


                // FormBody encodes the entries as key=value pairs joined by &.
                RequestBody body = builder.build();
				requestBuilder.method("POST",body);
				Request request = requestBuilder.build();
				Call mcall = enque(request);
				mcall.enqueue(new NormalCallback2(clazz, what, url));
			}


		} catch (Exception e) {
			e.printStackTrace();
			// Build failures here do reach the listener, with arg1 = what and obj left null.
			if (mListener != null) {
				Message tMessage = new Message();
				tMessage.what = ERROR;
				tMessage.arg1 = what;
				mListener.sendMessage(tMessage);
			}

		}
	}
	/**
	 * 说明： 提交一个string
	 */
	public void postStringRequest(@NonNull HashMap<String,Object> reqMap, String endUrl, int what){

        // Posts JSON to the main domain like postEntityRequest, but always with String.class, so
        // the handler receives the raw response text. A null value in reqMap throws in toString,
        // and the catch sends ERROR with arg1 = what.
        try {
            // 判断网络状态
            if (!FunctionUtils.checkNetworkInfo()) {
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {

                //去掉api接口中的-
                reqMap.put("reqId", getRandomString().replace("-", ""));

                //默认值
				String url = DataConstants.APP_MAIN_DOMAIN_HTTPS + endUrl;
                Request.Builder requestBuilder = new Request.Builder().url(url);

                //加入参数
                FormBody.Builder builder = new FormBody.Builder();
                if (reqMap != null) {
                    for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                        System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                        builder.add(entry.getKey(), entry.getValue().toString());
                    }
                }


				String reqBody = DataParseUtil.getReqBody(reqMap);

				RequestBody body = RequestBody.create(MEDIA_TYPE_JSON,
						reqBody);
				LogUtil.LogI("requestInfo=" + url+reqBody);

				requestBuilder.method("POST",body);
                Request request = requestBuilder.build();
                Call mcall = enque(request);
				// With String.class, NormalCallback skips Gson and puts the body text in obj,
				// though it still parses the body as a JSON object for the status check.
				mcall.enqueue(new NormalCallback(String.class, what, url));
            }


        } catch (Exception e) {
            e.printStackTrace();
			e.printStackTrace();
			Message tMessage = new Message();
			tMessage.what = ERROR;
			tMessage.arg1 = what;
			LogUtil.LogE("-->request error :json转换错误");
			mListener.sendMessage(tMessage);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
			Message tMessage = new Message();
			tMessage.what = ERROR;
			tMessage.arg1 = what;
			LogUtil.LogE("-->request error :json转换错误");
			mListener.sendMessage(tMessage);
        }

	}

	/**
	 * 说明： 提交一个string
	 */
	public void postStringRequestByUrl(@NonNull HashMap<String,Object> reqMap, String requestUrl, int what){

		// Same as postStringRequest, but with the full URL given by the caller instead of the
		// main-domain prefix.
		try {
			// 判断网络状态
			if (!FunctionUtils.checkNetworkInfo()) {
				if (mListener != null) {
					Message tMessage = new Message();
					tMessage.what = ERROR;
					tMessage.arg1 = what;
					tMessage.obj = "";
					mListener.sendMessage(tMessage);
				}
			} else {

				//去掉api接口中的-
				reqMap.put("reqId", getRandomString().replace("-", ""));

				String url = requestUrl;
				Request.Builder requestBuilder = new Request.Builder().url(url);

				//加入参数
				FormBody.Builder builder = new FormBody.Builder();
				if (reqMap != null) {
					for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
						System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
						builder.add(entry.getKey(), entry.getValue().toString());
					}
				}


				String reqBody = DataParseUtil.getReqBody(reqMap);

				RequestBody body = RequestBody.create(MEDIA_TYPE_JSON,
						reqBody);
				LogUtil.LogI("requestInfo=" + url+reqBody);

				requestBuilder.method("POST",body);
				Request request = requestBuilder.build();
				Call mcall = enque(request);
				mcall.enqueue(new NormalCallback(String.class, what, url));
			}


		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
			Message tMessage = new Message();
			tMessage.what = ERROR;
			tMessage.arg1 = what;
			LogUtil.LogE("-->request error :json转换错误");
			mListener.sendMessage(tMessage);
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
			Message tMessage = new Message();
			tMessage.what = ERROR;
			tMessage.arg1 = what;
			LogUtil.LogE("-->request error :json转换错误");
			mListener.sendMessage(tMessage);
		}

	}



	// jsonp 返回数据
	private class JsRequestCallback implements Callback{
		/**
		 * Handles responses for getJsRequest: clazz is the target type, what is the request code,
		 * and myUrl appears only in log lines.
		 */
		Class clazz;
		String myUrl;
		int what;

		public JsRequestCallback(Class clazz, int what, String myUrl) {
			this.clazz = clazz;
			this.what = what;
			this.myUrl = myUrl;
		}

		@Override
		public void onFailure(Call call, IOException e) {
			if (mListener != null) {
				Message tMessage = new Message();
				tMessage.what = ERROR;
				tMessage.arg1 = what;
				// parseError returns "No Connection" for every IOException, so obj cannot tell a
				// timeout, a cancel by the enque timer or a refused connection apart.
				tMessage.obj = parseError(e);
				LogUtil.LogE(myUrl+"-->request error :"+e.getMessage());
				mListener.sendMessage(tMessage);
			}
		}

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			if (mListener != null) {
				if(response==null) {
					Message tMessage = new Message();
					tMessage.what = ERROR;
					tMessage.arg1 = what;
					tMessage.obj = parseError(new IOException());
					LogUtil.LogE(myUrl+"-->request error :回调为空");
					mListener.sendMessage(tMessage);
				}else if (response.code()!=200){
					Message tMessage = new Message();
					tMessage.what = ERROR;
					tMessage.arg1 = what;
					tMessage.obj = parseError(new IOException());
					LogUtil.LogE(myUrl+"-->request error :code不为200");
					response.close();
					mListener.sendMessage(tMessage);
				}else{
					// 解析json，将json数据转换成相应的object返回
					String string = response.body().string();
					LogUtil.LogI(myUrl +"-->response-->" + string);
					if (TextUtils.isEmpty(string)){
						Message tMessage = new Message();
						tMessage.what = ERROR;
						tMessage.arg1 = what;
						tMessage.obj = parseError(new IOException());
						LogUtil.LogE(myUrl+"-->request error :返回内容为空");
						mListener.sendMessage(tMessage);
						return;
					}
					try {
						Gson gson = new GsonBuilder().create();
						Message tMessage = new Message();
						// A body containing the text getJsRequest is treated as wrapped; any other
						// non-empty body is parsed directly as JSON into clazz.
						if(string.contains("getJsRequest")) {
							// The wrapper is the 13 characters getJsRequest( in front and two
							// characters at the end. For example, getJsRequest({"a":1}); has
							// length 22, and substring(13, 20) gives {"a":1}. Bodies shorter than
							// 14 characters are reported as ERROR.
							if(string.length()>=14) {
								// 去掉jsonp回调函数名及括号
								String jsonStr =
										string.substring(13, string.length() - 2);

								tMessage.what = what;
								// Any class whose simple name contains String, not only String
								// itself, receives the unparsed JSON text instead of a Gson
								// result.
								if (clazz.getSimpleName().contains("String")) {
									tMessage.obj = jsonStr;
								} else {
									tMessage.obj = gson.fromJson(jsonStr, clazz);
								}
							}else{
								tMessage.what = ERROR;
								tMessage.arg1 = what;
								tMessage.obj = parseError(new IOException());
							}
						}else{
							tMessage.what = what;
							tMessage.obj = gson.fromJson(string, clazz);
						}

						mListener.sendMessage(tMessage);

					}catch (Exception e){
						// Gson errors and any other exception while parsing give an ERROR message
						// with obj left null.
						e.printStackTrace();
						Message tMessage = new Message();
						tMessage.what = ERROR;
						tMessage.arg1 = what;
						LogUtil.LogE("-->request error :json转换错误");
						mListener.sendMessage(tMessage);
					}



				}

			}
		}
	}


	/**
	 * Callback for the GET methods and the form POST: the same checks as JsRequestCallback without
	 * wrapper handling, and every message it sends, success or failure, carries arg2.
	 */
	private class NormalCallback2 implements Callback{

		Class clazz;
		int what;
		String url;
		/**
		 * Zero unless the four-argument constructor is used, which
		 * getEntityKeyValueWithMessageRequest does to pass the caller Message's arg2 through.
		 */
		int arg2;
		public NormalCallback2(Class clazz, int what, String url) {
			this.clazz = clazz;
			this.what = what;
			this.url = url;
		}public NormalCallback2(Class clazz, int what, int arg2, String url) {
			this.clazz = clazz;
			this.what = what;
			this.arg2 = arg2;
			this.url = url;
		}

		@Override
		public void onFailure(Call call, IOException e) {
			if (mListener != null) {
				Message tMessage = new Message();
				tMessage.what = ERROR;
				tMessage.arg1 = what;
				tMessage.arg2 = arg2;
				tMessage.obj = parseError(e);
				LogUtil.LogE(url+"-->request error :"+e.getMessage());
				mListener.sendMessage(tMessage);
			}
		}

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			if (mListener != null) {
				if(response==null) {
					Message tMessage = new Message();
					tMessage.what = ERROR;
					tMessage.arg1 = what;
					tMessage.arg2 = arg2;
					tMessage.obj = parseError(new IOException());
					LogUtil.LogE(url+"-->request error :回调为空");
					mListener.sendMessage(tMessage);
				}else if (response.code()!=200){
					Message tMessage = new Message();
					tMessage.what = ERROR;
					tMessage.arg1 = what;
					tMessage.arg2 = arg2;
					tMessage.obj = parseError(new IOException());
					LogUtil.LogE(url+"-->request error :code不为200");
					response.close();
					mListener.sendMessage(tMessage);
				}else{
					// 解析json，将json数据转换成相应的object返回
					String string = response.body().string();
					LogUtil.LogI(url +"-->string-->" + string);
					if (TextUtils.isEmpty(string)){
						Message tMessage = new Message();
						tMessage.what = ERROR;
						tMessage.arg1 = what;
						tMessage.arg2 = arg2;
						tMessage.obj = parseError(new IOException());
						LogUtil.LogE(url+"-->request error :请求内容为空");
						mListener.sendMessage(tMessage);
						return;
					}
					try {
						Gson gson = new GsonBuilder().create();
						Message tMessage = new Message();
						tMessage.what = what;
						tMessage.arg2 = arg2;
						// Identity comparison: only String.class itself yields the raw text, and
						// every other class goes through Gson.
						if(clazz==String.class){
							tMessage.obj = string;
						}else {
							tMessage.obj = gson.fromJson(string, clazz);
						}
						mListener.sendMessage(tMessage);

					}catch (Exception e){
						e.printStackTrace();
						Message tMessage = new Message();
						tMessage.what = ERROR;
						tMessage.arg1 = what;
						tMessage.arg2 = arg2;
						LogUtil.LogE(url+"-->request error :json转换错误");
						mListener.sendMessage(tMessage);
					}



				}

			}
		}
	}
    /**
     * Callback for the JSON POST methods. Besides parsing, it reads the top-level status field and
     * shows a toast when it equals "1004"; the message is still sent as a success.
     */
    private class NormalCallback implements Callback{

        int what;
        Class clazz;
        String url;
        public NormalCallback(Class clazz, int what, String url) {
            this.what =what;
            this.clazz =clazz;
            this.url =url;
        }



        @Override
        public void onFailure(Call call, IOException e) {
            if (mListener != null) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                tMessage.obj = parseError(e);
				LogUtil.LogE(url+"-->request error :"+e.getMessage());
                mListener.sendMessage(tMessage);
            }
        }

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			if (mListener != null) {
				if(response==null) {
					Message tMessage = new Message();
					tMessage.what = ERROR;
					tMessage.arg1 = what;
					tMessage.obj = parseError(new IOException());
					LogUtil.LogE(url+"-->request error :回调为空");
					mListener.sendMessage(tMessage);
				}else if (response.code()!=200){
					Message tMessage = new Message();
					tMessage.what = ERROR;
					tMessage.arg1 = what;
					tMessage.obj = parseError(new IOException());
					LogUtil.LogE(url+"-->request error :code不为200");
					response.close();
					mListener.sendMessage(tMessage);
				}else{
					// 解析json，将json数据转换成相应的object返回
					String string = response.body().string();
					LogUtil.LogI("["+url +"]response-->" + string);
					if (TextUtils.isEmpty(string)){
						Message tMessage = new Message();
						tMessage.what = ERROR;
						tMessage.arg1 = what;
						tMessage.obj = parseError(new IOException());
						LogUtil.LogE(url+"-->request error :请求内容为空");
						mListener.sendMessage(tMessage);
						return;
					}
					try {
						Gson gson = new GsonBuilder().create();
						Message tMessage = new Message();
						// The body must be a JSON object even when clazz is String: an array or
						// plain text throws JSONException here and becomes an ERROR message.
						JSONObject jsonObject=new JSONObject(string);

						String status= null;
						// A missing status key is caught here and leaves status null, so the toast
						// check is skipped and parsing goes on.
						try {
							status = jsonObject.getString("status");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 状态码1004时提示系统异常
						if(!TextUtils.isEmpty(status)&& status.equals("1004")){
								ToastManager.show("系统异常");
						}
						tMessage.what = what;
						if(clazz==String.class){
							tMessage.obj = string;
						}else {
							tMessage.obj = gson.fromJson(string, clazz);
						}
						mListener.sendMessage(tMessage);

					}catch (Exception e){
						e.printStackTrace();
						Message tMessage = new Message();
						tMessage.what = ERROR;
						tMessage.arg1 = what;
						LogUtil.LogE(url+"-->request error :json转换错误");
						mListener.sendMessage(tMessage);
					}


				}

			}
		}
	}

	/**
	 * Returns a random UUID in its 36-character form with four dashes, which callers strip before
	 * use as reqId.
	 */
	private static String getRandomString() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Returns "No Connection" for any input, null included, whatever the exception message
	 * contains.
	 */
	private String parseError(IOException error) {
		if (error != null && error.getMessage() != null) {
			if (error.getMessage().contains("connect")) {

			}
		}
		return "No Connection";
	}



	/**
	 * OKHttp的拦截器，请求失败时重试
	 */
	public static class RetryIntercepter implements Interceptor {

		public int maxRetry;
		/**
		 * retryNum and requestTime belong to the interceptor, not to a request: the single
		 * instance in the shared client keeps one counter and one start time for all requests.
		 */
		private int retryNum = 2;
		// 请求开始时间
		private long requestTime=0;
		/**
		 * requestTime is set only here, so the Timeout window in intercept is measured from when
		 * the client was built, not from each request.
		 */
		public RetryIntercepter(int maxRetry) {
			this.maxRetry = maxRetry;
			this.requestTime = System.currentTimeMillis();
		}

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();

			System.out.println("retryNum=" + retryNum);
			Response response = chain.proceed(request);
			// After the first proceed, the request is repeated only while the response is
			// unsuccessful (status outside 200 to 299), retryNum is below maxRetry, and fewer than
			// Timeout * 1000 ms have passed since construction. Each repeat increments the shared
			// retryNum, and only the last response is returned.
			while (!response.isSuccessful() && retryNum < maxRetry && System.currentTimeMillis()-requestTime<Timeout*1000) {
				retryNum++;
				System.out.println("retryNum=" + retryNum);
				response = chain.proceed(request);
			}
			return response;
		}
	}

}
