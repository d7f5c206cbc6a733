/*
 * Immutable JSON body built only through the static factories: a success carries data and a null
 * message, a failure carries a message and null data.
 */
package cn.calrania.rest;

/**
 * JSON body of every caches-key answer: whether the call succeeded, the failure message and the
 * data.
 */
public class ApiResult {

    private final boolean success;

    private final String message;

    private final Object data;

    private ApiResult(boolean success, String message, Object data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    /**
     * Shorthand for a success with null data, used where an operation returns nothing.
     */
    public static ApiResult success() {
        return success(null);
    }

    public static ApiResult success(Object data) {
        return new ApiResult(true, null, data);
    }

    /**
     * The message may be null, for example when an exception has none.
     */
    public static ApiResult fail(String message) {
        return new ApiResult(false, message, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
