/*
 * Turns every CustomException that escapes a controller into a reply with that exception's status
 * and a Mensaje body.
 */
package com.quararia.horariofmpbackend.exceptions;

import com.quararia.horariofmpbackend.dto.global.Mensaje;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class GlobalException {

    @ExceptionHandler(CustomException.class)
    public ResponseEntity<Mensaje> handleCustomException(CustomException e) {
        // The error code in the body is null unless the three-argument constructor was used.
        return ResponseEntity.status(e.getStatus()).body(new Mensaje(e.getMessage(), e.getErrorCode()));
    }
}
