/*
 * Holds the app report message and the builder that assembles it. Callers set fields on
 * AppRequest.Builder in any order, collect action strings and property builders, then call
 * build(), which turns each property builder into a Property on the new message. After that, code
 * such as RequestBuilder.addAgnesFields can still append properties through the inherited addProp.
 * Unlike the other message kinds, an app report carries no run id.
 */
package com.letv.tracker.msg.proto;

import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own report: its actions (run, exit, login...), user, store, version and properties.
 */
public final class AppRequestProto {

    public static final class AppRequest extends CommonMsg {

        private final String userId;
        private final String appStore;
        private final String appVersion;
        private final String startId;
        private final String hardwareType;
        private final List<String> actions;

        private AppRequest(Builder b) {
            // App reports pass null as run id; the time stays 0 when setCurrentTime was never
            // called.
            super(b.appId, null, b.currentTime);
            userId = b.userId;
            appStore = b.appStore;
            appVersion = b.appVersion;
            startId = b.startId;
            hardwareType = b.hardwareType;
            actions = b.actions;
            // Each property builder is built here, so changing a builder after build() does not
            // alter this message's properties, and a second build() yields fresh Property objects.
            for (CommonMsg.Property.Builder p : b.props) {
                props.add(p.build());
            }
        }

        @Override
        public String toString() {
            // Appends the app fields after the common part; unset fields print as "null" and
            // actions print as a list, e.g. "[run, exit]".
            return super.toString() + " user=" + userId + " store=" + appStore + " version=" + appVersion
                    + " start=" + startId + " hw=" + hardwareType + " actions=" + actions;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {

            private String appId;
            private long currentTime;
            private String userId;
            private String appStore;
            private String appVersion;
            private String startId;
            private String hardwareType;
            private final List<String> actions = new ArrayList<String>();
            private final List<CommonMsg.Property.Builder> props = new ArrayList<CommonMsg.Property.Builder>();

            public Builder setAppId(String appId) {
                this.appId = appId;
                return this;
            }

            public Builder setCurrentTime(long currentTime) {
                this.currentTime = currentTime;
                return this;
            }

            public Builder setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public Builder setAppStore(String appStore) {
                this.appStore = appStore;
                return this;
            }

            public Builder setAppVersion(String appVersion) {
                this.appVersion = appVersion;
                return this;
            }

            public Builder setStartId(String startId) {
                this.startId = startId;
                return this;
            }

            public Builder setHardwareType(String hardwareType) {
                this.hardwareType = hardwareType;
                return this;
            }

            /**
             * Actions keep the order of the calls and may repeat; RequestBuilder.buildAction gives
             * them the "name" or "name:description" form.
             */
            public Builder addActions(String action) {
                actions.add(action);
                return this;
            }

            public Builder addProps(CommonMsg.Property.Builder prop) {
                props.add(prop);
                return this;
            }

            public AppRequest build() {
                return new AppRequest(this);
            }
        }
    }
}
