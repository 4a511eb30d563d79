/*
 * Turns every network failure into one checked exception carrying a type code and an HTTP status.
 * The private constructor means instances come only from the factories: network, noData and json
 * fix the type, while the two exception overloads choose it from an HTTP status or from the class
 * of the thrown exception.
 */
package com.zalvazo.car.app;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 网络访问异常：type 是错误类别（ApiCallBack2 按它提示），code 是 HTTP 状态码（无则为 0）。
 */
public class MyException extends Exception {

	/** 网络不可用 */
	public static final int TYPE_NETWORK = 1;
	/** 连接服务器失败 */
	public static final int TYPE_CONNECT = 6;
	/** 其他异常 */
	public static final int TYPE_OTHER = 7;
	/** 返回数据解析错误 */
	public static final int TYPE_JSON = 8;
	/** 请求超时 */
	public static final int TYPE_TIMEOUT = 10;
	/** 服务接口不存在（HTTP 404） */
	public static final int TYPE_NOT_FOUND = 11;
	/** 服务异常（HTTP 5xx） */
	public static final int TYPE_SERVER = 12;
	/** 返回数据为空 */
	public static final int TYPE_NO_DATA = 13;
	/** 找不到主机或其他读写错误 */
	public static final int TYPE_IO = 14;

	/**
	 * Always one of the TYPE_ constants.
	 */
	private final int type;
	/**
	 * Non-zero only when built from an HTTP status.
	 */
	private final int code;

	private MyException(int type, int code, Exception cause) {
		super(cause);
		this.type = type;
		this.code = code;
	}

	public int getType() {
		return type;
	}

	public int getCode() {
		return code;
	}

	public static MyException network(Exception e) {
		return new MyException(TYPE_NETWORK, 0, e);
	}

	public static MyException noData(Exception e) {
		return new MyException(TYPE_NO_DATA, 0, e);
	}

	public static MyException json(Exception e) {
		return new MyException(TYPE_JSON, 0, e);
	}

	/** 非 2xx 的 HTTP 状态码 */
	public static MyException exception(int httpCode) {
		int type;
		// Example: 404 gives TYPE_NOT_FOUND, 503 gives TYPE_SERVER and 401 gives TYPE_OTHER; the
		// status itself is kept in code every time.
		if (httpCode == 404) {
			type = TYPE_NOT_FOUND;
		} else if (httpCode >= 500) {
			type = TYPE_SERVER;
		} else {
			type = TYPE_OTHER;
		}
		// No cause is given, so getCause returns null for status errors.
		return new MyException(type, httpCode, null);
	}

	/** 请求过程中抛出的异常 */
	public static MyException exception(Exception e) {
		int type;
		// Order matters: SocketTimeoutException and ConnectException are both IOException
		// subclasses, so testing IOException first would report them as TYPE_IO.
		if (e instanceof SocketTimeoutException) {
			type = TYPE_TIMEOUT;
		} else if (e instanceof ConnectException) {
			type = TYPE_CONNECT;
		} else if (e instanceof IOException) {
			// 含 UnknownHostException 等其他读写错误
			type = TYPE_IO;
		} else if (e instanceof JsonParseException || e instanceof JSONException) {
			// Gson's JsonParseException and org.json's JSONException get the same type that the
			// json factory uses.
			type = TYPE_JSON;
		} else {
			type = TYPE_OTHER;
		}
		return new MyException(type, 0, e);
	}
}
