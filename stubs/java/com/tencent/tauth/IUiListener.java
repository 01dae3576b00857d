// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves.
// The answer of the QQ app to a login or share request.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
