/*
 * Validated input record with nombre first and codigoUnico second, the order the canonical
 * constructor takes.
 */
package com.quararia.horariofmpbackend.dto.records;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

public record DepartamentoDTO(
    @NotNull(message = "No puede agregar un nombre nulo")
        @NotBlank(message = "No puede agregar el nombre vacio")
        String nombre,
    @NotNull(message = "No puede agregar el codigo nulo")
        @NotBlank(message = "No puede agregar el codigo vacio")
        String codigoUnico) {}
