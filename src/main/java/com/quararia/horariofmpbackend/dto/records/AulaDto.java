/*
 * Validated input record with a codigo and a primitive int capacidad.
 */
package com.quararia.horariofmpbackend.dto.records;

import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;

public record AulaDto(
    @NotNull(message = "No puede agregar el codigo nulo")
        @NotBlank(message = "No puede agregar el codigo vacio")
        String codigo,
    @NotNull(message = "ability is required")
        @Min(value = 1, message = "ability must be greater than zero")
        @Positive(message = "ability must be a positive value")
        int capacidad) {}
