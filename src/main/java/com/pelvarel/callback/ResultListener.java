package com.pelvarel.callback;

/**
 * A BaseView whose results arrive as handleResult.
 */
public interface ResultListener extends BaseView {

    public void handleResult(boolean isSuccess, int requestId, Object data);

    @Override
    public default void onResult(boolean isSuccess, int requestId, Object data) {
        handleResult(isSuccess, requestId, data);
    }
}
