/*
 * Wraps one JWT string and is the input that JwtProvider.refreshToken reads the token from.
 */
package com.quararia.horariofmpbackend.security.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class JwtDto {
    private String token;
}
