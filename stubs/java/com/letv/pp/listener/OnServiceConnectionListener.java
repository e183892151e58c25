// Stand-in for the CDE relay SDK's service connection callback (the relay is not available here).
package com.letv.pp.listener;

public interface OnServiceConnectionListener {

    void onServiceConnected();

    void onServiceDisconnected();
}
