/*
 * Carries a single success flag, which reads false until setSucceed(true) runs.
 */
package com.letv.core.bean;

public class PlayTraceBoolean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private boolean succeed;

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }
}
