/*
 * Opens a TCP connection to a chat server, joins a room and keeps the link alive with heartbeats.
 * connect parses host and port from the bean, connects on a background thread, publishes the
 * socket through SharedSocket and asks the handler to start SocketService before writing the join
 * frame. sendHeartbeat writes a bodyless frame to that shared socket. On failure it closes the
 * socket, stops the service and calls connect again with the saved context and bean.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.socket.SharedSocket;
import app.util.DebugLog;
import app.util.UserPrefs;

import com.syrenix.bean.SyrenixChatBean;
import com.syrenix.bean.SyrenixJoinBean;
import com.syrenix.chatservice.service.SocketService;
import com.syrenix.chatservice.utils.BaseSocketMessage;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;

public class ChatClient {
    private String host;
    private int port;
    private int roomId;
    private String token;
    /**
     * Milliseconds passed to Socket.connect; a server that does not accept within this time makes
     * connect fail and the socket be closed.
     */
    public static  final int connectTimeout=4000;
    private SyrenixChatBean chatBean;
    private Context context;


    public static  final int msgStartService=1;
    public static  final int msgStopService=2;

    /**
     * Created without a Looper, so it runs on the thread that built this ChatClient; worker
     * threads post service start and stop through it, and nothing happens while context is null.
     */
    private Handler  handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgStartService:
                    if(context!=null) {
                        Intent i = new Intent(context, SocketService.class);
                        context.startService(i);
                    }
                    break;
                case msgStopService:
                    if(context!=null) {
                        Intent i = new Intent(context, SocketService.class);
                        context.stopService(i);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void connect(final Context context, SyrenixChatBean syrenixChatBean) {
        this.context = context;
        this.chatBean = syrenixChatBean;
        roomId = Integer.valueOf(syrenixChatBean.chat_id);
        token = syrenixChatBean.token;

        String[] serverAdd = syrenixChatBean.server.replace("http://", "").split(":");
        if (serverAdd.length > 0) {
            host = serverAdd[0];
        }
        if (serverAdd.length > 1) {
            port = Integer.valueOf(serverAdd[1]);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = null;
                try {
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(host, port), connectTimeout);// connectTimeout毫秒超时
                    SyrenixJoinBean joinBean = new SyrenixJoinBean();
                    joinBean.roomId = roomId;
                    joinBean.token = token;
                    if (UserPrefs.isLogin()) {
                        // A login id that is not an integer throws here, and the outer catch
                        // closes the socket without sending anything.
                        joinBean.uid = Integer.parseInt(UserPrefs.getLetvId());
                        DebugLog.error("ccx login chat uid=" + joinBean.uid+",room id"+roomId);
                        joinBean.subUserNum = 1;
                    } else {
                        joinBean.uid = 0;
                        joinBean.subUserNum=0;
                    }
                    joinBean.cType = 3;
                    joinBean.cVersion="1.0";
                    joinBean.groupMode=0;
                    // If serialization fails, body stays null and the join frame is built without
                    // a body.
                    String body = null;
                    try {
                        body = joinBean.toJson().toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The socket is published before the start message is posted, so it is already
                    // in place when the service start runs.
                    SharedSocket.socket = socket;
                    handler.sendEmptyMessage(msgStartService);
                    OutputStream outputStream = socket.getOutputStream();
                    // join message carrying the room/user info
                    outputStream.write(buildMessage(261, 0, 0, body));
                    outputStream.flush();
                } catch (Exception e) {
                    DebugLog.debug("网络异常");
                    e.printStackTrace();
                    closeQuietly(socket);
                }
            }
        }).start();
    }

    public void sendHeartbeat(Context context,SyrenixChatBean syrenixChatBean,boolean needReconnect) {
        this.context=context;
        this.chatBean=syrenixChatBean;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is whatever socket the last connect published; if none exists yet, the
                // resulting exception takes the same reconnect path as a write failure.
                Socket socket = SharedSocket.socket;
                try {
                    DebugLog.debug("发送心跳");
                    OutputStream outputStream = socket.getOutputStream();
                    // heartbeat message without body
                    outputStream.write(buildMessage(1, 0, 0, null));
                    outputStream.flush();
                } catch (Exception e) {
                    DebugLog.debug("发送失败");
                    closeQuietly(socket);
                    handler.sendEmptyMessage(msgStopService);
                    connect(ChatClient.this.context.getApplicationContext(),ChatClient.this.chatBean);
                }
            }
        }).start();
    }

    /**
     * Only the command, channel and request ids and the JSON body vary; every other header field
     * passed on is 0.
     */
    public byte[] buildMessage(int cmdId, int channelId, int requestId, String jsonStr) {
        return BaseSocketMessage.getStructMessage(cmdId, 0, channelId, requestId, 0, 0, 0, jsonStr);
    }

    private static void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
