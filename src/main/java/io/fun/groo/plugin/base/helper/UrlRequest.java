/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as a string, or
 * null. request turns a map into a JSON object and POSTs it, requestJson POSTs a ready-made
 * string, and requestGet issues a plain GET. All three set 30-second connect and read timeouts and
 * turn caching off. They read the body only on status 200 and otherwise return null. Exceptions
 * are logged through Logger.e and also give null, and the connection is disconnected in finally on
 * every path.
 */
package io.fun.groo.plugin.base.helper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * Url请求类
 */
public class UrlRequest {

    /**
     * POSTs mapParam as one JSON object. Each value is quoted as a JSON string, except the value
     * under key "data", which is inserted as raw text and so must already be valid JSON. For
     * example, uid→7 and data→{"x":1} give {"uid":"7","data":{"x":1}}, with keys in the map's
     * iteration order. A null map throws inside the try, so the result is null.
     */
    public static String request(String url, Map<String, String> mapParam) {


        HttpURLConnection conn = null;

        try {

            URL realUrl = new URL(url);

            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setRequestProperty("Connection", "close");
            conn.connect();

            Writer w = new OutputStreamWriter(conn.getOutputStream());
            StringBuilder s = new StringBuilder();
            s.append("{");
            for (Map.Entry<String, String> entry : mapParam.entrySet()) {
                if (!entry.getKey().equals("data")) {
                    s.append(JSONObject.quote(entry.getKey())).append(":").append(JSONObject.quote(entry.getValue())).append(",");

                } else {
                    s.append(JSONObject.quote(entry.getKey())).append(":").append(entry.getValue()).append(",");
                }

            }
            // This drops the trailing comma. For example, {"a":"1","data":{}, becomes
            // {"a":"1","data":{}}. An empty map gives {}.
            String postData = s.substring(0, Math.max(1, s.length() - 1)) + "}";
            w.write(postData);
            w.flush();
            // The body must be fully written and the stream closed before getResponseCode, which
            // completes the request.
            w.close();
            Logger.i("聚合Post请求地址为：" + url + "   参数为：" + postData);
            // Blocks for up to the 30-second read timeout. The code is logged whatever its value.
            int response = conn.getResponseCode();
            Logger.i("聚合Post请求结果responseCode为：" + response + "   请求地址为：" + url);
            if (response == HttpURLConnection.HTTP_OK) {
                InputStream inStream = conn.getInputStream();
                // The reader uses the platform default charset, and readLine strips line breaks,
                // so a multi-line body comes back joined into one line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                StringBuilder sbf = new StringBuilder();
                String temp;
                while ((temp = reader.readLine()) != null) {
                    sbf.append(temp);
                }
                inStream.close();
                reader.close();
                return sbf.toString();
            }

        } catch (Exception e) {
            Logger.e("聚合Post请求异常  url:" + url + "   exception:" + e.getMessage());
        } finally {
            if (conn != null)
                conn.disconnect();
        }

        // Reached on any non-200 status or after an exception.
        return null;
    }


    /**
     * Sends postStr verbatim as UTF-8 bytes. Unlike request, it logs neither the address nor the
     * status, only exceptions. A null postStr throws inside the try and gives null.
     */
    static String requestJson(String url, String postStr) {

        HttpURLConnection conn = null;

        try {
            URL realUrl = new URL(url);

            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setRequestProperty("Connection", "close");
            conn.connect();

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.write(postStr.getBytes("UTF-8"));
            // getResponseCode sends the bytes written so far and waits for the reply.
            int response = conn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                InputStream inStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                StringBuilder sbf = new StringBuilder();
                String temp;
                while ((temp = reader.readLine()) != null) {
                    sbf.append(temp);
                }
                inStream.close();
                reader.close();
                return sbf.toString();
            }
        } catch (Exception e) {
            Logger.e("服务器较验失败  url:" + url + "   exception:" + e.getMessage());
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return null;
    }

    /**
     * Sends no body and no Content-Type. It returns the body on status 200, and null on any other
     * status or on an exception.
     */
    static String requestGet(String url) {

        HttpURLConnection conn = null;

        try {

            URL realUrl = new URL(url);

            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.connect();
            Logger.i("聚合Get请求地址为：" + url);
            int response = conn.getResponseCode();
            Logger.i("聚合Get请求结果responseCode为：" + response + "   请求地址为：" + url);
            if (response == HttpURLConnection.HTTP_OK) {
                InputStream inStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                StringBuilder sbf = new StringBuilder();
                String temp;
                while ((temp = reader.readLine()) != null) {
                    sbf.append(temp);
                }
                inStream.close();
                reader.close();
                return sbf.toString();
            }

        } catch (Exception e) {
            Logger.e("聚合Get请求异常  url:" + url + "   exception:" + e.getMessage());
        } finally {
            if (conn != null)
                conn.disconnect();
        }

        return null;
    }

}
