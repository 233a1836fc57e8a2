package com.s1.lib.plugin;

/**
 * A plugin call's status and its data (a message, a JSON object, a code), or none.
 */
public class PluginResult {

    public enum ResultCode {
        OK, ERROR, CANCEL, WAIT, SHIFT
    }

    private final ResultCode status;
    private final Object data;

    /**
     * No data, so getData and getMessage give null.
     */
    public PluginResult(ResultCode status) {
        this(status, null);
    }

    public PluginResult(ResultCode status, Object data) {
        this.status = status;
        this.data = data;
    }

    public ResultCode getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }

    /**
     * The data as text (a JSON object as its JSON), or null.
     */
    public String getMessage() {
        // A String comes back as it is, and a JSON object as its JSON text.
        return data == null ? null : data.toString();
    }
}
