/*
 * Runs once per request and turns a valid bearer token into an authenticated SecurityContext. It
 * asks JwtProvider for the token's username, then reloads the user through UserDetailsServiceImpl,
 * so the roles are the ones in the database now and not the ones stored in the token, and stores
 * the result for the rest of the request.
 */
package com.quararia.horariofmpbackend.security.jwt;

import com.quararia.horariofmpbackend.security.service.UserDetailsServiceImpl;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
public class JwtTokenFilter extends OncePerRequestFilter {

    @Autowired
    JwtProvider jwtProvider;

    @Autowired
    UserDetailsServiceImpl userDetailsService;

    @Override
    protected void doFilterInternal(HttpServletRequest req, HttpServletResponse res, FilterChain filterChain)
            throws ServletException, IOException {
        String header = req.getHeader("Authorization");
        if (header != null && header.startsWith("Bearer ")) {
            // Drops the seven characters of "Bearer ", and a null name means the token failed
            // verification, so the request goes on without authentication.
            String nombreUsuario = jwtProvider.getNombreUsuarioFromToken(header.substring(7));
            if (nombreUsuario != null) {
                // Throws UsernameNotFoundException if the account was removed after the token was
                // issued.
                UserDetails userDetails = userDetailsService.loadUserByUsername(nombreUsuario);
                UsernamePasswordAuthenticationToken auth =
                        new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities());
                SecurityContextHolder.getContext().setAuthentication(auth);
            }
        }
        // Always passes the request on, so refusing an unauthenticated request is left to the
        // later security checks.
        filterChain.doFilter(req, res);
    }
}
