/*
 * Unchecked exception that carries the HTTP status, and optionally a numeric error code, which
 * GlobalException copies into the reply.
 */
package com.quararia.horariofmpbackend.exceptions;

import lombok.Getter;

import org.springframework.http.HttpStatus;

@Getter
public class CustomException extends RuntimeException {
    private final HttpStatus status;
    /**
     * Kept as text and null when the two-argument constructor is used.
     */
    private final String errorCode;

    public CustomException(HttpStatus status, String message) {
        super(message);
        this.status = status;
        this.errorCode = null;
    }

    public CustomException(HttpStatus status, String message, int errorCode) {
        super(message);
        this.status = status;
        this.errorCode = String.valueOf(errorCode);
    }
}
