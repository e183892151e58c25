/*
 * Stand-in for the app's room chat server: a TCP server on 127.0.0.1 speaking the app's own packets
 * (com.syrenix.chatservice.utils: a 24-byte big-endian header - command, version, bodyLength, sequence,
 * sourceId, targetId, flags, reserved - then a UTF-8 JSON body). Join 261 is answered by 262 with a vtkey;
 * heartbeat 1 by the room's user count 1033; chat messages go out as 1025; kick 1285, silence 1289 and
 * unsilence 1539 come from the REST stand-in's /rooms/{id}/chatForbid.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatServer {
    public static final int HEARTBEAT = 1, JOIN = 261, JOIN_ACK = 262, MESSAGE = 1025, USER_COUNT = 1033,
            KICKED = 1285, SILENCED = 1289, UNSILENCED = 1539;
    /** The code a kicked user's join ack carries (TabsRoomFragment treats it as being kicked). */
    public static final int CODE_KICKED = 40003;

    /** One joined socket. */
    static class Conn {
        final Socket socket;
        String roomId;
        String uid = "0";   // the letv id the client joined with; 0 for a visitor
        String vtkey;

        Conn(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(int command, String body) {
            byte[] b = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            ByteBuffer buf = ByteBuffer.allocate(24 + b.length);
            buf.putShort((short) command).putShort((short) 0).putInt(b.length).putInt(0).putInt(0).putInt(0)
                    .putShort((short) 0).putShort((short) 0).put(b);
            try {
                OutputStream out = socket.getOutputStream();
                out.write(buf.array()); // header and body in one write: the client reads each with one read()
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    final Store store;
    final ServerSocket server;
    final List<Conn> conns = new CopyOnWriteArrayList<>();

    public ChatServer(Store store, ServerSocket server) {
        this.store = store;
        this.server = server;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void start() {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    s.setTcpNoDelay(true);
                    Conn c = new Conn(s);
                    Thread reader = new Thread(() -> serve(c), "stub-chat-conn");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "stub-chat");
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws IOException {
        server.close();
        for (Conn c : conns) c.close();
    }

    void serve(Conn c) {
        try (DataInputStream in = new DataInputStream(c.socket.getInputStream())) {
            while (true) {
                int command = in.readUnsignedShort();
                in.readUnsignedShort();
                int length = in.readInt();
                in.skipBytes(16);
                byte[] body = new byte[Math.max(0, length)];
                in.readFully(body);
                if (command == JOIN) {
                    join(c, new String(body, StandardCharsets.UTF_8));
                } else if (command == HEARTBEAT && c.roomId != null) {
                    c.send(USER_COUNT, userCount(c.roomId));
                }
            }
        } catch (Exception e) {
            // socket closed or broken packet: the connection ends
        } finally {
            conns.remove(c);
            c.close();
            if (c.roomId != null) sendToRoom(c.roomId, USER_COUNT, userCount(c.roomId));
        }
    }

    void join(Conn c, String body) {
        JsonObject join = JsonParser.parseString(body).getAsJsonObject();
        String roomId = join.get("roomId").getAsString();
        String token = join.has("token") && !join.get("token").isJsonNull() ? join.get("token").getAsString() : null;
        String uid = join.has("uid") ? join.get("uid").getAsString() : "0";
        JsonObject ack = new JsonObject();
        synchronized (store) {
            JsonObject room = store.rooms.get(roomId);
            if (room == null || token == null || !token.equals(Store.str(room, "chat_token"))) {
                ack.addProperty("code", 40001);
                ack.addProperty("msg", "unknown room or token");
            } else if (Store.inArray(room, "kicked", uid)) {
                ack.addProperty("code", CODE_KICKED);
                ack.addProperty("msg", "kicked");
            } else {
                c.roomId = roomId;
                c.uid = uid;
                c.vtkey = store.randomHex(8);
                ack.addProperty("code", 0);
                ack.addProperty("msg", "ok");
                ack.addProperty("vtkey", c.vtkey);
            }
        }
        c.send(JOIN_ACK, ack.toString());
        if (c.roomId != null) {
            conns.add(c);
            sendToRoom(roomId, USER_COUNT, userCount(roomId));
        }
    }

    String userCount(String roomId) {
        JsonObject o = new JsonObject();
        o.addProperty("roomId", roomId);
        o.addProperty("userNum", members(roomId).size());
        return o.toString();
    }

    /** The letv ids joined to a room (0 for each visitor), in join order. */
    public List<String> members(String roomId) {
        List<String> ids = new ArrayList<>();
        for (Conn c : conns) if (roomId.equals(c.roomId)) ids.add(c.uid);
        return ids;
    }

    public void sendToRoom(String roomId, int command, String body) {
        for (Conn c : conns) if (roomId.equals(c.roomId)) c.send(command, body);
    }
}
