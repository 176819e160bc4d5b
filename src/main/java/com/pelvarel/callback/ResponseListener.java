package com.pelvarel.callback;

/**
 * A BaseView whose results arrive as onResponse.
 */
public interface ResponseListener extends BaseView {

    public void onResponse(boolean isSuccess, int requestId, Object data);

    @Override
    public default void onResult(boolean isSuccess, int requestId, Object data) {
        onResponse(isSuccess, requestId, data);
    }
}
