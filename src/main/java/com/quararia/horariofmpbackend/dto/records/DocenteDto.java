/*
 * Carries the six text fields of a teacher as a request body, and Bean Validation rejects any of
 * them that is null or blank with a Spanish message naming the field.
 */
package com.quararia.horariofmpbackend.dto.records;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * NotBlank already fails on null, empty and whitespace-only text, so a null value reports both its
 * NotNull and its NotBlank message.
 */
public record DocenteDto(
    @NotNull(message = "No puede agregar un nombre nulo")
        @NotBlank(message = "No puede agregar el nombre vacio")
        String nombre,
    @NotNull(message = "No puede agregar el numero unico nulo")
        @NotBlank(message = "No puede agregar el numero unico vacio")
        String numeroUnico,
    @NotNull(message = "No puede agregar la especialidad nula")
        @NotBlank(message = "No puede agregar la especialidad vacia")
        String especialidad,
    @NotNull(message = "No puede agregar la institucion nula")
        @NotBlank(message = "No puede agregar la institucion vacia")
        String institucion,
    @NotNull(message = "No puede agregar el correo nulo")
        @NotBlank(message = "No puede agregar el correo vacio")
        String correo,
    @NotNull(message = "No puede agregar el telefono nulo")
        @NotBlank(message = "No puede agregar el telefono vacio")
        String telefono) {}
