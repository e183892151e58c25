package com.letv.tracker.msg;

import com.letv.tracker.msg.bean.Action;
import com.letv.tracker.msg.bean.Version;
import com.letv.tracker.msg.proto.AppRequestProto.AppRequest;
import com.letv.tracker2.agnes.Agnes;

import java.util.UUID;

/**
 * Turns the tracker's beans into message fields and adds what every app message carries.
 */
public class RequestBuilder {

    /** One id per start of the process, shared by all messages of that start. */
    private static final String START_ID = UUID.randomUUID().toString().replace("-", "");

    public static String getStartId() {
        return START_ID;
    }

    /** "name" or "name:description". */
    public static String buildAction(Action action) {
        return action.getDes() == null ? action.getName() : action.getName() + ":" + action.getDes();
    }

    public static String buildVersion(Version version) {
        return version.getVersion();
    }

    /** Adds the tracker's own version (and, for a first message, that it is one). */
    public static AppRequest addAgnesFields(AppRequest msg, boolean first) {
        msg.addProp("agnes_version", Agnes.getInstance().getVersion());
        if (first) {
            msg.addProp("first", "1");
        }
        return msg;
    }
}
