package com.belnovio.android.plugin;

/**
 * A parse failure with a numeric code (the parsers use 5, 6, 8, 9 and 10). Unchecked, so parser
 * code can throw it from any depth.
 */
public class ParserException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public ParserException(int code, String message) {
        super(message);
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
