/*
 * Spring Security entry point that answers a request lacking valid authentication with a 401
 * error.
 */
package com.quararia.horariofmpbackend.security.jwt;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.stereotype.Component;

@Component
public class JwtEntryPoint implements AuthenticationEntryPoint {

    @Override
    public void commence(HttpServletRequest req, HttpServletResponse res, AuthenticationException e)
            throws IOException {
        // The exception's reason is ignored, so every authentication failure gets the same status
        // and text.
        res.sendError(HttpServletResponse.SC_UNAUTHORIZED, "No autorizado");
    }
}
