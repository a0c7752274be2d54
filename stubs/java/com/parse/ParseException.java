// Stand-in for com.parse.ParseException of the old Parse Android SDK, with Parse's error codes.
package com.parse;

public class ParseException extends Exception {
    public static final int OTHER_CAUSE = -1;
    public static final int CONNECTION_FAILED = 100;
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int CACHE_MISS = 120;

    private final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ParseException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Any other failure of a task, as the SDK reports it to callbacks. */
    static ParseException from(Exception e) {
        return e == null || e instanceof ParseException ? (ParseException) e : new ParseException(OTHER_CAUSE, e.toString(), e);
    }
}
