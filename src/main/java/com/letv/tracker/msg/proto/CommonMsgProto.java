/*
 * Defines the base of every tracker message: app id, run id, creation time and an ordered list of
 * key/value properties. Subclasses pass their ids through the protected constructor and add their
 * own field to toString. Properties arrive either directly through addProp or, for app reports, as
 * Property.Builder objects that AppRequest builds.
 */
package com.letv.tracker.msg.proto;

import java.util.ArrayList;
import java.util.List;

/**
 * What every tracker message has: when it was made, who made it (app id and run id) and its
 * properties (key/value pairs).
 */
public final class CommonMsgProto {

    public static class CommonMsg {

        protected final String appId;
        protected final String runId;
        protected final long currentTime;
        /**
         * The only mutable part: getPropsList returns this list itself and addProp appends to it,
         * so duplicate keys are kept in insertion order.
         */
        protected final List<Property> props = new ArrayList<Property>();

        protected CommonMsg(String appId, String runId, long currentTime) {
            this.appId = appId;
            this.runId = runId;
            this.currentTime = currentTime;
        }

        public String getAppId() {
            return appId;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public List<Property> getPropsList() {
            return props;
        }

        public void addProp(String key, String value) {
            props.add(new Property(key, value));
        }

        @Override
        public String toString() {
            // Produces e.g. "EventRequest app=a run=r time=5 k=v"; each property follows as
            // key=value in list order, and null parts print as "null".
            StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append(" app=").append(appId)
                    .append(" run=").append(runId).append(" time=").append(currentTime);
            for (Property p : props) {
                sb.append(' ').append(p.key).append('=').append(p.value);
            }
            return sb.toString();
        }

        public static final class Property {

            private final String key;
            private final String value;

            /**
             * Package-private, so code outside this package creates properties through addProp or
             * the Builder.
             */
            Property(String key, String value) {
                this.key = key;
                this.value = value;
            }

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public static final class Builder {

                private String key;
                private String value;

                public Builder setKey(String key) {
                    this.key = key;
                    return this;
                }

                public Builder setValue(String value) {
                    this.value = value;
                    return this;
                }

                /**
                 * Key and value are not checked; one that was never set stays null.
                 */
                public Property build() {
                    return new Property(key, value);
                }
            }
        }
    }
}
