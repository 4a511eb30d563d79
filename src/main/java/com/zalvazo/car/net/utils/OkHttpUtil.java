/*
 * Sends blocking HTTP requests through one shared OkHttp client and returns each response body as
 * a string: JSON posts, form-encoded posts, GETs, raw file posts and multipart uploads. Each
 * request method follows the same path. It builds a Request, executes it on the calling thread and
 * reads the whole body. A non-2xx status becomes MyException.exception(code), and any other
 * exception is wrapped by MyException.exception(e). Overloads that take a tag can be aborted
 * through cancel(tag). Two upload methods compress images larger than 300 KB into a temp directory
 * and send them through a cloned client with longer timeouts. Helpers also cover MIME lookup, URL
 * building and a network check.
 */
package com.zalvazo.car.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.MimeTypeMap;

import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyApplication;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.util.FileUtil;
import com.zalvazo.car.util.ImageUtils;
import com.zalvazo.car.util.Logger;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Descripton:okhttp 封装
 */

public class OkHttpUtil {

    /**
     * One client shared by every request method except the two compressing uploads, which send
     * through a clone. The static block sets its timeouts when the class initializes, before any
     * method can use it, and cancel(tag) acts on it.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * Declared media type for the string and JSONObject post overloads; the file uploads use
     * MEDIA_TYPE_STREAM or a type from getMimeType instead.
     */
    public static final MediaType contentType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    /**
     * Body type for postSyncFile, which sends the file bytes directly with no multipart wrapper.
     */
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream; charset=utf-8");

    static {
        // Connect, write and read each get 20 seconds, so a stalled transfer fails after that long
        // with an exception that the catch blocks wrap into MyException.
        mOkHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(20, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(20, TimeUnit.SECONDS);
    }

    /**
     * Posts a JSON text body and returns the response text. HTTP errors and transport errors both
     * reach the caller only as MyException.
     */
    public static String postSync(String url, String json) throws MyException{
        Logger.i("url:" + url);
        Logger.i("param:" + json);
        try {
            RequestBody body = RequestBody.create(contentType, json);
            Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
            // execute() blocks the calling thread until the response headers arrive or a timeout
            // fires, so on Android these methods must run off the main thread.
            Response response = mOkHttpClient.newCall(request).execute();
            // isSuccessful() is true only for codes 200 to 299. For example, a 404 is thrown as
            // MyException.exception(404) before the body is read.
            if (!response.isSuccessful()) {
                throw MyException.exception(response.code());
            }
            // string() reads the entire body into memory, so very large responses are held whole.
            String result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            // The catch also receives the MyException thrown just above. Rethrowing it unchanged
            // keeps the HTTP status from being wrapped a second time; only other failures go
            // through exception(e).
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Same flow as the string overload. A null json fails at toString() inside the try, so it also
     * surfaces as MyException.exception(e) rather than a raw NullPointerException.
     */
    public static String postSync(String url, JSONObject json) throws MyException{
        try {
            Logger.i("url:" + url);
            Logger.i("param:" + json.toString());
            RequestBody body = RequestBody.create(contentType, json.toString());
            Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Plain GET with no body; errors are mapped the same way as the posts.
     */
    public static String getSync(String url) throws MyException{
        try {
            Logger.i("url:" + url);
            Request request = new Request.Builder().url(url).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Sends the map as an application/x-www-form-urlencoded body. getRequestBody drops entries
     * with a null key or value, but getParamString still logs them, so the log can show fields
     * that were not sent.
     */
    public static String postSync(String url, Map<String, String> map) throws MyException{
        try {
            RequestBody formBody = getRequestBody(map);
            Request request = new Request.Builder().url(url).post(formBody).build();
            Logger.i("Test", "url:" + url);
            Logger.i("Test", "params:" + getParamString(map));
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                // Only this overload and the avatar upload log the failing status code before
                // throwing.
                Logger.i("MyException.exception :" + response.code());
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }

    }

    /**
     * Same as the JSON string post, but the request carries the tag. If cancel(tag) runs while
     * execute() is blocked, the call fails and the catch wraps that failure through
     * MyException.exception(e).
     */
    public static String postSync(String url, String json, Object tag) throws MyException{
        try {
            Logger.i("url:" + url);
            Logger.i("param:" + json);
            RequestBody body = RequestBody.create(contentType, json);
            Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(tag)
                .build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * JSONObject body with a tag so the call can be cancelled through cancel(tag).
     */
    public static String postSync(String url, JSONObject json, Object tag) throws MyException{
        try {
            Logger.i("url:" + url);
            Logger.i("param:" + json.toString());
            RequestBody body = RequestBody.create(contentType, json.toString());
            Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(tag)
                .build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * GET with a tag so the call can be cancelled through cancel(tag).
     */
    public static String getSync(String url, Object tag) throws MyException{
        try {
            Logger.i("url:" + url);
            Request request = new Request.Builder().url(url).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Form-encoded post with a tag. Null entries are skipped exactly as in the untagged map
     * overload.
     */
    public static String postSync(String url, Map<String, String> map, Object tag) throws MyException{
        try {
            Logger.i("url:" + url);
            RequestBody formBody = getRequestBody(map);
            Request request = new Request.Builder().url(url).post(formBody).tag(tag).build();
            Logger.i("Test", getParamString(map));
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Streams the file contents as the whole request body. No file name or form field is sent, so
     * the server sees only the bytes.
     */
    public static String postSyncFile(String url, File file) throws MyException {
        try {
            Logger.i("url:" + url);
            Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MEDIA_TYPE_STREAM, file))
                .build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Raw file post with a tag so the upload can be aborted through cancel(tag).
     */
    public static String postSyncFile(String url, File file, Object tag) throws MyException {
        try {
            Logger.i("url:" + url);
            Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MEDIA_TYPE_STREAM, file))
                .tag(tag)
                .build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Wraps the file in a one-part multipart form under the field "img", with the file name and a
     * content type taken from its extension.
     */
    public static String postSyncFileForm(String url, File file) throws MyException {
        try {
            Logger.i("url:" + url);
            String mimetype = getMimeType(file);  //获取文件MIME类型
            Logger.i("mimetype:" + mimetype);
            Logger.i("file:" + file.getAbsolutePath());
            RequestBody body = RequestBody.create(MediaType.parse(mimetype), file);

            RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("img", file.getName(), body)
                .build();
            Request request = new Request.Builder().url(url).post(requestBody).build();

            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Each paramap entry becomes a text part, and each filemap entry becomes a file part named by
     * its key. The filemap value is a file path. Parts follow the maps' iteration order, and a
     * null map fails at entrySet() and is wrapped by exception(e).
     */
    public static String postSyncFileForm(String url, Map<String, String> paramap, Map<String, String> filemap) throws MyException {
        try {
            Logger.i("url:" + url);
            MultipartBuilder requestBodybuilder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);

            Iterator<Map.Entry<String, String>> it = paramap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry element = it.next();
                Logger.i("param: key" + element.getKey() + " value:" + element.getValue());
                requestBodybuilder.addFormDataPart((String) element.getKey(), (String) element.getValue());
            }
            Iterator<Map.Entry<String, String>> filemapit = filemap.entrySet().iterator();
            while (filemapit.hasNext()) {
                Map.Entry element = filemapit.next();
                Logger.i("param: key" + element.getKey() + " value:" + element.getValue());
                File file = new File((String) element.getValue());
                String mimetype = getMimeType(file);  //获取文件MIME类型

                RequestBody body = RequestBody.create(MediaType.parse(mimetype), file);
                requestBodybuilder.addFormDataPart((String) element.getKey(), file.getName(), body);
            }

            RequestBody requestBody = requestBodybuilder.build();
            Request request = new Request.Builder().url(url).post(requestBody).build();

            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw MyException.exception(response.code());
            }
            String result = response.body().string();

            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    public static String postSyncFileForm(String url, Map<String, String> paramap, List<String> files) throws MyException {
        try {
            // clone() gives an independent copy, so raising the timeouts to 30 seconds here leaves
            // the shared client's 20 seconds unchanged for every other method.
            OkHttpClient okHttpClientCopy = mOkHttpClient.clone();
            okHttpClientCopy.setConnectTimeout(30, TimeUnit.SECONDS);
            okHttpClientCopy.setWriteTimeout(30, TimeUnit.SECONDS);
            okHttpClientCopy.setReadTimeout(30, TimeUnit.SECONDS);

            Logger.i("url:" + url);
            MultipartBuilder requestBodybuilder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);

            Iterator<Map.Entry<String, String>> it = paramap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> element = it.next();
                Logger.i("param: key" + element.getKey() + " value:" + element.getValue());
                requestBodybuilder.addFormDataPart(element.getKey(), element.getValue());
            }

            // Every file is sent under the same repeated field "files[]". A file over 300 * 1024 =
            // 307200 bytes goes through compression first. For example, a 512000-byte photo is
            // compressed, while a 204800-byte one is sent as is.
            for (String string : files) {
                Logger.i("param: " + " value:" + string);
                File file = new File(string);
                // Integer division rounds down, so a 1500-byte file logs as "1K".
                Logger.i("file size:" + file.length() / 1024 + "K");
                if (file.length() > 300 * 1024) {
                    String imagePathAfterCompass;
                    // Creates the temp directory on first use so that the compressed copy can be
                    // written.
                    File dir = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The compressed copy takes the source file's name in the temp directory,
                    // prefixed with its position in the list, so sources with the same name in
                    // different folders get separate temp paths.
                    imagePathAfterCompass = AppConstants.SDFILE_IMAGE_TEMP_PATH + files.indexOf(string) + "_" + file.getName();
                    Logger.i("压缩文件：imagePathAfterCompass:" + imagePathAfterCompass);
                    File compassFile = new File(imagePathAfterCompass);
                    // The source path, the target file and the value 150 are passed to ImageUtils,
                    // whose boolean result decides whether the compressed copy is attached.
                    boolean result = ImageUtils.compressImageAndSaveToFile(string, compassFile, 150);
                    if (result) {
                        String mimetype = getMimeType(compassFile);  //获取文件MIME类型
                        RequestBody body = RequestBody.create(MediaType.parse(mimetype), compassFile);
                        // The part uses the original file name while the bytes come from the
                        // compressed copy.
                        requestBodybuilder.addFormDataPart("files[]", file.getName(), body);
                    }
                } else {
                    String mimetype = getMimeType(file);  //获取文件MIME类型
                    RequestBody body = RequestBody.create(MediaType.parse(mimetype), file);
                    requestBodybuilder.addFormDataPart("files[]", file.getName(), body);
                }
            }

            RequestBody requestBody = requestBodybuilder.build();
            Request request = new Request.Builder().url(url).post(requestBody).build();

            // The request goes through the clone, so the 30-second timeouts apply to this upload.
            Response response = okHttpClientCopy.newCall(request).execute();
            // The temp directory is cleared right after execute() returns and before the status
            // check, so the compressed copies are removed on both success and HTTP error. The body
            // has already been sent by then.
            FileUtil.clearFileWithPath(AppConstants.SDFILE_IMAGE_TEMP_PATH);
            if (!response.isSuccessful()) {
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * 上传头像
     */
    public static String postSyncHeadUrlForm(String url, Map<String, String> paramap, String filename) throws MyException {
        // Uploads one avatar image under the field "img" together with text parts from paramap. It
        // uses the same 30-second clone and the same over-300-KB compression as the list upload.
        try {
            OkHttpClient okHttpClientCopy = mOkHttpClient.clone();
            okHttpClientCopy.setConnectTimeout(30, TimeUnit.SECONDS);
            okHttpClientCopy.setWriteTimeout(30, TimeUnit.SECONDS);
            okHttpClientCopy.setReadTimeout(30, TimeUnit.SECONDS);

            Logger.i("url:" + url);
            MultipartBuilder requestBodybuilder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);

            Iterator<Map.Entry<String, String>> it = paramap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> element = it.next();
                Logger.i("param: key:" + element.getKey() + " value:" + element.getValue());
                requestBodybuilder.addFormDataPart(element.getKey(), element.getValue());
            }


            Logger.i("param: " + " value:" + filename);
            File file = new File(filename);
            Logger.i("file size:" + file.length() / 1024 + "K");
            // With a single file the temp name is just the file name, with no index prefix.
            if (file.length() > 300 * 1024) {
                String imagePathAfterCompass;
                File dir = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                imagePathAfterCompass = AppConstants.SDFILE_IMAGE_TEMP_PATH + file.getName();
                Logger.i("压缩文件：imagePathAfterCompass:" + imagePathAfterCompass);
                File compassFile = new File(imagePathAfterCompass);
                boolean result = ImageUtils.compressImageAndSaveToFile(filename, compassFile, 150);
                if (result) {
                    String mimetype = getMimeType(compassFile);  //获取文件MIME类型
                    RequestBody body = RequestBody.create(MediaType.parse(mimetype), compassFile);
                    // compassFile.getName() equals file.getName() here, because the temp path ends
                    // with the source file's name.
                    requestBodybuilder.addFormDataPart("img", compassFile.getName(), body);
                }
            } else {
                String mimetype = getMimeType(file);  //获取文件MIME类型
                RequestBody body = RequestBody.create(MediaType.parse(mimetype), file);
                requestBodybuilder.addFormDataPart("img", file.getName(), body);
            }


            RequestBody requestBody = requestBodybuilder.build();
            Request request = new Request.Builder().url(url).post(requestBody).build();

            Response response = okHttpClientCopy.newCall(request).execute();
            // Cleared at the same point as in the list upload, after the call returns and before
            // the status check.
            FileUtil.clearFileWithPath(AppConstants.SDFILE_IMAGE_TEMP_PATH);
            if (!response.isSuccessful()) {
                Logger.i("exception response.code():" + response.code());
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * 有tag的上传文件
     */
    public static String postSyncFileForm(String url, File file, Object tag) throws MyException {
        // Single-file multipart upload with a tag. It uses the field name "image", unlike the
        // untagged single-file form, which uses "img".
        try {
            Logger.i("url:" + url);
            String mimetype = getMimeType(file);  //获取文件MIME类型
            Logger.i("mimetype:" + mimetype);

            RequestBody body = RequestBody.create(MediaType.parse(mimetype), file);

            RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("image", file.getName(), body)
                .build();
            Request request = new Request.Builder().url(url).post(requestBody).tag(tag).build();

            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }


    /**
     * Builds a URL-encoded form from the map, skipping any entry whose key or value is null. For
     * example, {a=1, b=null} sends only a=1, and an empty map yields an empty form body.
     */
    private static RequestBody getRequestBody(Map<String, String> map) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            if (entry != null && entry.getValue() != null && entry.getKey() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Cancels queued or running calls on the shared client whose request tag equals the given
     * object. Only the overloads that take a tag attach a caller-chosen tag, so untagged requests
     * cannot be matched this way.
     */
    public static void cancel(Object tag) {
        mOkHttpClient.cancel(tag);
    }

    /**
     * 获取扩展名
     */
    private static String getExtension(File file) {
        // Returns the text after the last dot, or an empty string when there is none.
        String suffix = "";
        String name = file.getName();
        int idx = name.lastIndexOf(".");

        // idx > 0 ignores a dot in the first position. ".nomedia" gives "", "photo.jpg" gives
        // "jpg", "a.tar.gz" gives "gz" and "name." gives "".
        if (idx > 0) {
            suffix = name.substring(idx + 1);

        }
        return suffix;
    }

    /**
     * 根据文件后缀名获得对应的MIME类型
     */
    public static String getMimeType(File file) {
        String extension = getExtension(file);
        // MimeTypeMap returns null for an unknown or empty extension. In that case the generic
        // binary type is returned instead.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null ? mimeType : "application/octet-stream";


    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkOn() {
        // Depends on MyApplication.CONTEXT already being set when this is called.
        ConnectivityManager manager = (ConnectivityManager) MyApplication.CONTEXT
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network. Otherwise it reports whether that network
        // is available.
        return manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable();
    }

    /**
     * Builds HOST_URL + "/" + path + "/" + the segments joined by "/", then drops one trailing
     * slash. With path "user" and segments "a", "b", the result is HOST_URL/user/a/b. With no
     * segments it is HOST_URL/user.
     */
    public static String buildUrl(String path, String... list) {
        StringBuilder builder = new StringBuilder(AppConstants.HOST_URL);
        // Adds a slash only when path lacks one, so "/user" and "user" give the same URL.
        if (!path.startsWith("/")) {
            builder.append("/");
        }
        builder.append(path);
        if (!path.endsWith("/")) {
            builder.append("/");
        }
        // The separator goes between segments only. The trailing slash left after path, when there
        // are no segments, is removed below.
        for (int i = 0; i < list.length; i++) {
            builder.append(list[i]);
            if (i != list.length - 1) {
                builder.append("/");
            }
        }
        // Only one character is removed. A last segment "a/" becomes "a", but "a//" keeps one
        // slash.
        if (builder.charAt(builder.length() - 1) == '/') {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Joins entries as key=value pairs with "&" in map iteration order, for logging only. Values
     * are not URL-encoded, and nulls appear as "null". For example, {a=1, b=2} gives "a=1&b=2".
     */
    public static String getParamString(Map<String, String> map) {
        StringBuffer params = new StringBuffer();
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry element = it.next();
            params.append(element.getKey());
            params.append("=");
            params.append(element.getValue());
            params.append("&");
        }

        // Drops the final "&". An empty map returns "".
        if (params.length() > 0) {
            params.deleteCharAt(params.length() - 1);
        }
        return params.toString();
    }
}
