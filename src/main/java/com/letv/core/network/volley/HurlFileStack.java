/*
 * Sends a multipart/form-data POST over a raw socket and wraps a 200 reply as an HttpResponse.
 * performRequest first sizes every part so it can send Content-Length, then writes the request
 * line, headers, text fields, file parts and the closing boundary in that order. It then reads the
 * whole reply until the server closes the connection, which "Connection: close" asks for. Only a
 * 200 status line yields a response, with the JSON object from the body placed in the status
 * line's reason phrase. An empty URL, a non-200 reply or any exception gives null.
 */
package com.letv.core.network.volley;

import android.text.TextUtils;

import com.letv.core.bean.UploadFileBean;
import com.letv.core.network.volley.listener.HttpStack;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HurlFileStack implements HttpStack {

    @Override
    public HttpResponse performRequest(VolleyRequest<?> request) {
        BasicHttpResponse response = null;
        // An empty URL returns the still-null response before any socket is opened.
        if (TextUtils.isEmpty(request.getUrl())) {
            return response;
        }
        Socket socket;
        int length = 0;
        OutputStream outs = null;
        URL url;
        try {
            LogInfo.log("post", "urlPath =" + request.getUrl());
            // 计算文件部分的总长度
            if (!BaseTypeUtils.isArrayEmpty(request.getFileBody())) {
                for (UploadFileBean entityBean : request.getFileBody()) {
                    String fileEntity = "--" + "---------------------------7da2137580612" + "\r\n";
                    fileEntity += "Content-Disposition: form-data;"
                            + "name=\"" + entityBean.getParameterName() + "\";filename=\"" + entityBean.getFilname()
                            + "\"\r\n";
                    fileEntity += "Content-Type: " + entityBean.getContentType() + "\r\n\r\n";
                    length += fileEntity.getBytes().length;
                    if (entityBean.getInStream() != null) {
                        // When a stream is present, its size is taken from getFile().length()
                        // rather than from the stream. Raw data adds its array length, so a
                        // 1000-byte array adds 1000 plus the header bytes.
                        length += entityBean.getFile().length();
                    } else if (entityBean.getData() != null) {
                        length += entityBean.getData().length;
                    }
                    length += "\r\n".length();
                }
            }
            StringBuilder textEntity = new StringBuilder();
            if (!BaseTypeUtils.isMapEmpty(request.getPostFileBody())) {
                for (Map.Entry entry : request.getPostFileBody().entrySet()) { // 构建表单字段内容     
                    textEntity.append("--");
                    textEntity.append("---------------------------7da2137580612");
                    textEntity.append("\r\n");
                    textEntity.append("Content-Disposition: form-data; name=\"" + (String) entry.getKey() + "\"\r\n\r\n");
                    textEntity.append((String) entry.getValue());
                    textEntity.append("\r\n");
                }
            }

            // Content-Length is the file parts, the text fields and the closing delimiter, all
            // counted as bytes from getBytes(), the same encoding used when writing them.
            int allSize = length + textEntity.toString().getBytes().length
                    + "-----------------------------7da2137580612--\r\n".getBytes().length;
            url = new URL(request.getUrl());
            int port = 0;
            if (url.getPort() == -1) {
                port = 80;
            } else {
                port = url.getPort();
            }
            socket = new Socket(InetAddress.getByName(url.getHost()), port);
            outs = socket.getOutputStream();

            outs.write(("POST " + (TextUtils.isEmpty(url.getPath()) ? "/" : url.getPath())
                    + (url.getQuery() != null ? "?" + url.getQuery() : "") + " HTTP/1.1\r\n").getBytes());
            outs.write(("Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, "
                    + "application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, "
                    + "application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, "
                    + "application/vnd.ms-powerpoint, application/msword, */*\r\n").getBytes());
            outs.write("Accept-Language: zh-CN\r\n".getBytes());
            outs.write(("Content-Type: multipart/form-data; boundary="
                    + "---------------------------7da2137580612" + "\r\n").getBytes());
            outs.write(("Content-Length: " + allSize + "\r\n").getBytes());
            outs.write("Connection: close\r\n".getBytes());
            // The Host header always carries the port, for example "Host: h:80".
            outs.write(("Host: " + url.getHost() + ":" + port + "\r\n").getBytes());
            // The blank line ends the headers, so it must come before any body bytes.
            outs.write("\r\n".getBytes());
            outs.write(textEntity.toString().getBytes()); // 发送表单字段数据     
            LogInfo.log("post", "textEntity.toString() =" + textEntity.toString());
            if (!BaseTypeUtils.isArrayEmpty(request.getFileBody())) {
                for (UploadFileBean entityBean : request.getFileBody()) {
                    StringBuilder fileEntity = new StringBuilder();
                    fileEntity.append("--");
                    fileEntity.append("---------------------------7da2137580612");
                    fileEntity.append("\r\n");
                    fileEntity.append("Content-Disposition: form-data;" + "name=\"" + entityBean.getParameterName()
                            + "\";filename=\"" + entityBean.getFilname() + "\"\r\n");
                    fileEntity.append("Content-Type: " + entityBean.getContentType() + "\r\n\r\n");
                    outs.write(fileEntity.toString().getBytes());
                    LogInfo.log("post", "fileEntity.toString() =" + fileEntity.toString());
                    if (entityBean.getInStream() != null) {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Copies the stream in 1024-byte chunks until read returns -1, then closes
                        // the bean's stream.
                        while ((len = entityBean.getInStream().read(buffer, 0, 1024)) != -1) {
                            outs.write(buffer, 0, len);
                        }
                        if (entityBean != null && entityBean.getInStream() != null) {
                            entityBean.getInStream().close();
                        }
                    } else if (entityBean.getData() != null) {
                        outs.write(entityBean.getData(), 0, entityBean.getData().length);
                    }
                    outs.write("\r\n".getBytes());
                }
            }
            outs.write("-----------------------------7da2137580612--\r\n".getBytes());

            InputStream inStream = socket.getInputStream();
            int resultCode = -1;
            if (inStream != null) {
                StringBuilder data = new StringBuilder();
                byte[] result = new byte[512];
                int readLen;
                // Reads 512-byte chunks until end of stream and decodes each chunk into a String
                // on its own.
                while ((readLen = inStream.read(result)) != -1) {
                    String reserd = new String(result, 0, readLen);
                    data.append(reserd);
                }
                String string = data.toString();
                if (!TextUtils.isEmpty(string)) {
                    // (?s) lets ".*" span the headers and body, so only text that starts with a
                    // status line such as "HTTP/1.1 200 OK" matches. A reply like "HTTP/1.1 404"
                    // leaves resultCode at -1 and the response null.
                    resultCode = string.matches("(?s)HTTP/\\d\\.\\d 200\\b.*") ? 200 : -1;
                    if (resultCode != -1) {
                        // Keeps the text from the first '{' to the last '}', so
                        // "...headers...{"code":0}" becomes {"code":0}. That JSON becomes the
                        // reason phrase of the status line.
                        string = string.substring(string.indexOf("{"), string.lastIndexOf("}") + 1);
                        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
                        BasicStatusLine responseStatus = new BasicStatusLine(protocolVersion, resultCode, string);
                        response = new BasicHttpResponse(responseStatus);
                        BasicHttpEntity entity = new BasicHttpEntity();
                        entity.setContent(inStream);
                        response.setEntity(entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the output stream is flushed and closed if it was opened, and null is
            // returned.
            if (outs != null) {
                try {
                    outs.flush();
                    outs.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            response = null;
        }
        return response;
    }

}
