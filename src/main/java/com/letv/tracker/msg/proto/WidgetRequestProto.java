/*
 * One widget message: the common fields plus the widget id; events of the same widget carry that
 * id as their "widget_id" property instead.
 */
package com.letv.tracker.msg.proto;

import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg;

/**
 * A widget (a part of a screen) of an app.
 */
public final class WidgetRequestProto {

    public static final class WidgetRequest extends CommonMsg {

        private final String widgetId;

        public WidgetRequest(String appId, String runId, long currentTime, String widgetId) {
            super(appId, runId, currentTime);
            this.widgetId = widgetId;
        }

        public String getWidgetId() {
            return widgetId;
        }

        @Override
        public String toString() {
            return super.toString() + " widgetId=" + widgetId;
        }
    }
}
