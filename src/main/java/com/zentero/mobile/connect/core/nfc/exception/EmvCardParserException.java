package com.zentero.mobile.connect.core.nfc.exception;

/**
 * An EmvCardParser exception.
 */
public class EmvCardParserException extends Exception {

    /**
     * Initializes new instance of an EmvCardParser exception.
     *
     * @param message the message of the exception.
     */
    public EmvCardParserException(String message) {
        super(message);
    }

    /**
     * Initializes new instance of an EmvCardParser exception.
     *
     * @param message the message of the exception.
     * @param cause   the cause of the exception.
     */
    public EmvCardParserException(String message , Throwable cause) {
        super(message , cause);
    }
}
