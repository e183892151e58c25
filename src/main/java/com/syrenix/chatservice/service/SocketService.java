/*
 * Android service that, once created, starts a background thread reading framed packets from the
 * socket held in SharedSocket. Each packet is a 24-byte header decoded by
 * BaseSocketMessage.getInstance, then a body whose length the header gives; the body text is
 * turned into a bean chosen by the command number and posted as an android Message on the default
 * EventBus. The running flag links the lifecycle to the thread: onCreate sets it before the thread
 * starts and onDestroy clears it. Any exception ends the thread after printing its stack trace,
 * with no reconnect here.
 */
package com.syrenix.chatservice.service;

import app.socket.SharedSocket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import app.util.JsonHelper;

import app.util.UserPrefs;
import app.util.DebugLog;

import com.syrenix.bean.SyrenixChatMsgBean;
import com.syrenix.bean.SyrenixJoinAckBean;
import com.syrenix.bean.SyrenixKickOffBean;
import com.syrenix.bean.SyrenixRoomUsersInfoBean;
import com.syrenix.chatservice.utils.BaseSocketMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class SocketService extends Service {

    /**
     * Set by the reader thread and then used by readFully.
     */
    private InputStream inputStream;

    /**
     * Volatile so the reader thread sees the false written by onDestroy on another thread.
     */
    private volatile boolean running = false;

    /**
     * Reused for every packet; its size matches the fixed 24-byte header.
     */
    private byte[] headerBuffer = new byte[24];

    /**
     * One read may return fewer bytes than asked, so this loops until the buffer is full; it
     * returns less than buffer.length only when the stream ends, e.g. reads of 10 then 14 give 24,
     * but 10 then end of stream gives 10.
     */
    private int readFully(byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int count = inputStream.read(buffer, total, buffer.length - total);
            if (count < 0) {
                break;
            }
            total += count;
        }
        return total;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the thread starts so its first loop check passes.
        running = true;
        startReceiving();
    }



    public void startReceiving() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = SharedSocket.socket;
                    inputStream = socket.getInputStream();
                    while (running) {
                        // A short count means the stream ended mid-header; the throw leaves the
                        // loop and ends the thread.
                        if (readFully(headerBuffer) != 24) {
                            throw new IOException("包头数据不完整");
                        }
                        BaseSocketMessage message = BaseSocketMessage.getInstance(headerBuffer);
                        if (message.header == null) {
                            throw new IOException("包头数据不完整");
                        }
                        // The body is parsed only when 0 < bodyLength < 2048. Larger bodies are
                        // read and dropped, body stays null and the packet is skipped below.
                        if (message.header.bodyLength > 0 && message.header.bodyLength < 2 * 1024) {
                            byte[] body = new byte[message.header.bodyLength];
                            if (readFully(body) != message.header.bodyLength) {
                                throw new IOException("包体数据不完整");
                            }
                            message.parseBody(body);
                        } else if (message.header.bodyLength > 0) {
                            // Reading the bytes keeps the stream aligned, so the next header read
                            // starts at the following packet.
                            if (readFully(new byte[message.header.bodyLength]) != message.header.bodyLength) {
                                throw new IOException("包体数据不完整");
                            }
                        }
                        // Packets with no body or an empty body post no event.
                        if (message.body == null || TextUtils.isEmpty(message.body)){
                            continue;
                        }
                        // what carries the command; a command missing from the switch is still
                        // posted, with obj left null.
                        Message msg = new Message();
                        msg.what = message.header.command;
                        switch (message.header.command) {
                            // These three commands share the kick-off bean layout.
                            case 1285:
                            case 1289:
                            case 1539:
                                SyrenixKickOffBean kickOffBean = JsonHelper.create().gson.fromJson(message.body, SyrenixKickOffBean.class);
                                msg.obj = kickOffBean;
                                break;
                            case 1025:
                                SyrenixChatMsgBean chatMsgBean = JsonHelper.create().gson.fromJson(message.body, SyrenixChatMsgBean.class);
                                // The bean returned by getRealChatMsgBean is posted, not the one
                                // parsed directly.
                                SyrenixChatMsgBean realChatMsgBean = chatMsgBean.getRealChatMsgBean();

                                msg.obj = realChatMsgBean;
                                break;
                            case 1033:
                                msg.obj = JsonHelper.create().gson.fromJson(message.body, SyrenixRoomUsersInfoBean.class);
                                break;
                            case 262:
                                SyrenixJoinAckBean bean = JsonHelper.create().gson.fromJson(message.body, SyrenixJoinAckBean.class);
                                // The key from the join acknowledgement is stored before the event
                                // is posted.
                                UserPrefs.setVtkey(bean.vtkey);
                                msg.obj = bean;
                                break;
                        }
                        EventBus.getDefault().post(msg);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loop sees this only at its next check, so a read already blocked keeps waiting for
        // data or a closed socket.
        running = false;
        DebugLog.debug("销毁SocketService");
    }
}
