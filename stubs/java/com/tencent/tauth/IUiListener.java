// Stand-in for the QQ SDK's result callback (QQ is not available here).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
