/*
 * Issues, reads and renews HMAC-signed JWTs with the jjwt library. generateToken copies the
 * logged-in user's name, authorities and department data into claims. refreshToken reissues an
 * existing token's claims with a new expiry, and getNombreUsuarioFromToken is what JwtTokenFilter
 * uses to trust a bearer token. All three go through firmar for the issue time, expiry and
 * signature, and through getClaims for verification, both keyed from the same jwt.secret, so only
 * a server with the same secret accepts these tokens.
 */
package com.quararia.horariofmpbackend.security.jwt;

import com.quararia.horariofmpbackend.exceptions.CustomException;
import com.quararia.horariofmpbackend.security.dto.JwtDto;
import com.quararia.horariofmpbackend.security.entity.UsuarioPrincipal;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.stereotype.Component;

@Component
public class JwtProvider {
    private static final Logger logger = LoggerFactory.getLogger(JwtProvider.class);

    /**
     * Its UTF-8 bytes are the HMAC key, and Keys.hmacShaKeyFor rejects keys shorter than 256 bits,
     * so a secret under 32 bytes makes every sign and verify call throw.
     */
    @Value("${jwt.secret}")
    private String secret;

    /**
     * Lifetime in seconds, widened to long in firmar, so for example 3600 puts the expiry one hour
     * after issue.
     */
    @Value("${jwt.expiration}")
    private int expiration;

    public String generateToken(Authentication authentication) {
        // The cast requires a principal built by a UserDetailsService that returns
        // UsuarioPrincipal, as UserDetailsServiceImpl does, and anything else throws
        // ClassCastException.
        UsuarioPrincipal usuarioPrincipal = (UsuarioPrincipal) authentication.getPrincipal();
        List<String> authorities = usuarioPrincipal.getAuthorities().stream()
                .map(GrantedAuthority::getAuthority)
                .toList();
        // The authorities claim is a list of strings, but JwtTokenFilter never reads it back and
        // reloads the user's roles from the database instead.
        return firmar(Jwts.builder()
                .subject(usuarioPrincipal.getUsername())
                .claim("authorities", authorities)
                .claim("departamento", usuarioPrincipal.getDepartamento())
                .claim("nombreDepartamento", usuarioPrincipal.getNombreDepartamento())
                .claim("idUsuario", usuarioPrincipal.getIdUsuario())
                .claim("nombre", usuarioPrincipal.getNombre()));
    }

    /**
     * The username of a valid token signed here, or null when the token is not valid.
     */
    public String getNombreUsuarioFromToken(String token) {
        try {
            // An expired token throws ExpiredJwtException, which is a JwtException, so it also
            // yields null here.
            return getClaims(token).getSubject();
        } catch (JwtException | IllegalArgumentException e) {
            logger.error("Token no válido: {}", e.getMessage());
        }
        return null;
    }

    /**
     * A token signed here gets a fresh expiry with the same claims, even when it has already
     * expired.
     */
    public String refreshToken(JwtDto jwtDto) {
        Claims claims;
        try {
            claims = getClaims(jwtDto.getToken());
        } catch (ExpiredJwtException e) {
            // jjwt verifies the signature before it rejects the expiry, so these claims come from
            // a token signed with this secret and can be reused.
            claims = e.getClaims();
        } catch (JwtException | IllegalArgumentException e) {
            // A bad signature, a malformed token or a null token becomes a 401 through
            // GlobalException.
            throw new CustomException(HttpStatus.UNAUTHORIZED, "Token no válido");
        }
        // firmar overwrites the old iat and exp, so only the other claims carry over unchanged.
        return firmar(Jwts.builder().claims(claims));
    }

    private String firmar(JwtBuilder builder) {
        return builder
                .issuedAt(new Date())
                .expiration(new Date(System.currentTimeMillis() + expiration * 1000L))
                .signWith(getSecret())
                .compact();
    }

    private Claims getClaims(String token) {
        // Throws on a bad signature, a malformed or expired token, and an IllegalArgumentException
        // for a null or empty string, and both callers catch these.
        return Jwts.parser().verifyWith(getSecret()).build().parseSignedClaims(token).getPayload();
    }

    private SecretKey getSecret() {
        // The key is rebuilt from the secret on every call instead of being cached.
        return Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
    }
}
