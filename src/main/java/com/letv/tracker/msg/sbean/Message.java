package com.letv.tracker.msg.sbean;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg;
import com.letv.tracker2.agnes.Agnes;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A message on its way to the tracking server: the operator/extension code and the request.
 * One that can't be queued is kept in a local file until the next send.
 */
public class Message {

    private final int copr;
    private final CommonMsg request;

    protected Message(int copr, CommonMsg request) {
        this.copr = copr;
        this.request = request;
    }

    public int getCopr() {
        return copr;
    }

    public CommonMsg getRequest() {
        return request;
    }

    /** Appends the message to the local file of its priority (0 high, 1 medium, 2 low). */
    public void saveToLocal(int priority) {
        String dir = Agnes.getInstance().getConf().getLocalPath();
        if (dir == null) {
            throw new TrackerException("no local path yet");
        }
        try (FileWriter out = new FileWriter(new File(dir, "agnes_" + priority + ".txt"), true)) {
            out.write(copr + " " + request + "\n");
        } catch (IOException e) {
            throw new TrackerException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        return String.valueOf(request);
    }
}
