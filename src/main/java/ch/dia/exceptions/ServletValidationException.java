/*
 * Carries an HTTP status code and a message key along with the usual servlet message and cause.
 * Every constructor leads to the four-argument one. Those without a status use 400 Bad Request,
 * and those without a message or cause pass null for them.
 */
package ch.dia.exceptions;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public class ServletValidationException extends ServletException {
    /**
     * Fixed at construction; a handler can read it back with getStatus when building the response.
     */
    private final int status;
    private final String messageKey;

    public ServletValidationException(int status, String messageKey, String message, Throwable cause) {
        super(message, cause);
        this.status = status;
        this.messageKey = messageKey;
    }

    public ServletValidationException(int status, String messageKey, String message) {
        this(status, messageKey, message, null);
    }

    /**
     * Message and cause stay null, so getMessage returns null and only the key identifies the
     * error.
     */
    public ServletValidationException(int status, String messageKey) {
        this(status, messageKey, null, null);
    }

    public ServletValidationException(String messageKey) {
        this(HttpServletResponse.SC_BAD_REQUEST, messageKey, null, null);
    }

    public ServletValidationException(String messageKey, String message) {
        this(HttpServletResponse.SC_BAD_REQUEST, messageKey, message, null);
    }

    public ServletValidationException(String messageKey, String message, Throwable e) {
        this(HttpServletResponse.SC_BAD_REQUEST, messageKey, message, e);
    }

    public int getStatus() {
        return status;
    }

    public String getMessageKey() {
        return messageKey;
    }
}
