/*
 * Validated input record with nombre, codigoUnico and a numeric uv.
 */
package com.quararia.horariofmpbackend.dto.records;

import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;

public record AsignaturaDto(
    @NotNull(message = "No puede agregar un nombre nulo")
        @NotBlank(message = "No puede agregar el nombre vacio")
        String nombre,
    @NotNull(message = "No puede agregar el codigo nulo")
        @NotBlank(message = "No puede agregar el codigo vacio")
        String codigoUnico,
    @NotNull(message = "UV is required")
        @Min(value = 1, message = "UV must be greater than zero")
        @Positive(message = "UV must be a positive value")
        int uv

        ) {}
