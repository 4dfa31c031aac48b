/*
 * Login request body, and validation rejects a username or password that is null, empty or
 * whitespace only.
 */
package com.quararia.horariofmpbackend.security.dto;

import jakarta.validation.constraints.NotBlank;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LoginUsuario {
    @NotBlank(message = "nombre de usuario obligatorio")
    private String nombreUsuario;
    @NotBlank(message = "contraseña obligatoria")
    private String password;
}
