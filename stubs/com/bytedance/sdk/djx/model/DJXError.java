// Stand-in for the ByteDance short-drama SDK's error (DJXError): a code and a message.
package com.bytedance.sdk.djx.model;

public final class DJXError {
    public final int code;
    public final String msg;

    public DJXError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
