/*
 * Request body for creating or editing a user. Its constraints run only where the parameter is
 * marked @Valid. docente, departamento and rol have no constraints and may be null.
 */
package com.quararia.horariofmpbackend.security.dto.records;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

public record UsuarioNuevo(
    @NotNull(message = "No permite nulos")
    @NotBlank(message = "No puede ser vacio")
    String nombre,
    @NotBlank(message = "nombre de usuario obligatorio") String nombreUsuario,
    @Email(message = "dirección de email no válida") 
    @NotBlank(message = "email obligatorio") String email,
    @NotBlank(message = "La contraseña no puede ser vacia") String password,
    String docente,
    String departamento,
    Long rol) {}
