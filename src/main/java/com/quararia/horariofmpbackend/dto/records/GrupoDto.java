/*
 * Validated input record for a grupo: optional id, nombre, capacidad and the horario it belongs
 * to.
 */
package com.quararia.horariofmpbackend.dto.records;

import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

/**
 * id is unconstrained and may be null; nombre needs 1 to 50 chars with some non-whitespace, so 51
 * fails; capacidad null or 0 fails; horario only needs to be non-null, so "" passes.
 */
public record GrupoDto(
    String id,
    @NotNull(message = "El nombre del grupo no puede estar nulo")
        @NotBlank(message = "El nombre del grupo no puede estar vacio")
        @Size(max = 50, message = "El nombre del grupo no puede exceder los 50 caracteres")
        String nombre,
    @NotNull(message = "El campo capacidad no puede estar nulo")
        @Min(value = 1, message = "La capacidad debe ser al menos de 1")
        Integer capacidad,
    @NotNull(message = "Es necesario definir el horario al que pertenece el grupo") String horario) {}
