/*
 * Holds the parameter names and encoding shared by the remote API classes, plus calls for
 * accounts, splash ads and share counts. Each call fills a RequestParams and hands it to
 * ApiHttpClient with the caller's handler, so results arrive asynchronously. The account calls set
 * GBK content encoding before posting. addLoginParams lets other requests carry the session token
 * and user id only when a user is logged in.
 */
package com.ez.android.api.remote;

import com.ez.android.api.ApiHttpClient;
import com.ez.android.base.Application;
import com.ez.android.model.RegisterModel;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class BaseApi {
	
	/**
	 * Value compared against string filters in EquipmentApi to mean no filter. It is declared as
	 * Object but holds the string "-1", so String.equals matches it.
	 */
	public static final Object ILLEGAL = "-1";
	
	public static final String PARAM_PAGE_NUMBER = "pageNumber";
	public static final String PARAM_PAGE_SIZE = "pageSize";
	public static final String PARAM_ID = "id";
	public static final String PARAM_CID = "cid";
	public static final String PARAM_CATID = "catid";
	public static final String PARAM_ARTICLE_ID = "articleid";
	public static final String PARAM_CATEGORY_ID = "categoryid";
	public static final String PARAM_OPERATION = "operation";

	/**
	 * Charset name passed to setContentEncoding on requests whose text values, such as user names,
	 * must be sent as GBK.
	 */
	public static final String ENCODE_GBK = "gbk";

	public static void login(String username, String password, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.setContentEncoding(ENCODE_GBK);
		params.put("username", username);
		params.put("password", password);
		ApiHttpClient.post("app/login.php", params, handler);
	}

	public static void register(RegisterModel model, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.setContentEncoding(ENCODE_GBK);
		params.put("username", model.name);
		params.put("password",model.password);
		params.put("username", model.name);
		params.put("email", model.email);
		params.put("mobile",model.tel);
		params.put("code",model.code);
		params.put("type", model.type);
		ApiHttpClient.post("app/register.php", params, handler);
	}

	public static void getCode(String mobile, int type, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.setContentEncoding(ENCODE_GBK);
		params.put("mobile", mobile);
		params.put("type", type);
		// Passes the "v1.3" argument, unlike the other account posts here.
		ApiHttpClient.post("v1.3","app/sms.php", params, handler);
	}

	public static void getCode(String mobile,  AsyncHttpResponseHandler handler){
		// Defaults the type to 0.
		getCode(mobile,0,handler);
	}



	public static void quickLogin(String token, String openid, String platfromid,
			String unionid, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.setContentEncoding(ENCODE_GBK);
		params.put("token", token);
		params.put("openid", openid);
		params.put("platfromid", platfromid);
		params.put("unionid", unionid);
		// The same unionid value is sent twice, under unionid and under usid.
		params.put("usid", unionid);
		ApiHttpClient.post("app/quicklogin.php", params, handler);
	}

	public static void quickRegister(String token, String openid, String platfromid, String orginalname,
									 String username, String email, String mobile, String code, int type, String unionid, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.setContentEncoding(ENCODE_GBK);
		params.put("token", token);
		params.put("openid", openid);
		params.put("platfromid", platfromid);
		params.put("orginalname", orginalname);
		params.put("username", username);
		params.put("email", email);
		params.put("mobile",mobile);
		params.put("code",code);
		// add appends instead of replacing, but type is added only once here, so a single value
		// goes out, as it would with put.
		params.add("type",type + "");
		params.put("unionid", unionid);
		ApiHttpClient.post("app/quickregister.php", params, handler);
	}

	public static void quickBind(String token, String openid, String platfromid, String orginalname,
								 String username, String password, String unionid, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.setContentEncoding(ENCODE_GBK);
		params.put("token", token);
		params.put("openid", openid);
		params.put("platfromid", platfromid);
		params.put("orginalname", orginalname);
		params.put("username", username);
		params.put("password", password);
		params.put("unionid", unionid);
		ApiHttpClient.post("app/quickbind.php", params, handler);
	}

	public static void resetPwd(RegisterModel model, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.setContentEncoding(ENCODE_GBK);
		params.put("username", model.name);
		params.put("mobile",model.tel);
		params.put("code",model.code);
		params.put("password",model.password);
		// The password and its confirmation are sent as separate fields; nothing here checks that
		// they match.
		params.put("confirmpwd", model.pwdComfirm);
		ApiHttpClient.post("app/findpwd.php", params, handler);
	}

	/**
	 * 添加支持登录验证的参数。
	 * 
	 * @param params
	 * @return
	 */
	public static RequestParams addLoginParams(RequestParams params) {
		// Mutates and returns the same params object so calls can be chained; when logged out,
		// both fields are left out rather than sent empty.
		if (Application.hasLogin()) {
			params.put("_t", Application.getAccessToken());
			params.put("_m", Application.getLoginUser().getId());
		}
		return params;
	}

	/**
	 * 获取开机广告API
	 *
	 * @param size 尺寸
	 * @param handler
	 */
	public static void getSplash(int size,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("size",size);
		ApiHttpClient.get("v1.3","adv/start.php",params,handler);
	}

	/**
	 * 评论、文章分享数+1
	 *
	 * @param cid 栏目ID
	 * @param id 文章ID
	 * @param type 分享来源
	 * @param handler
	 */
	public static void share(int cid,int id,int type,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put(PARAM_CID,cid);
		params.put(PARAM_ID,id);
		params.put("type",type);
		// Only the access token goes into the path; no _m user id is added and login state is not
		// checked.
		ApiHttpClient.get(String.format("news/share.php?_t=%s",Application.getAccessToken()),params,handler);
	}

}
