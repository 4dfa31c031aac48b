/*
 * Request record linking an Idasignatura to an Iddocente, both given as String ids.
 */
package com.quararia.horariofmpbackend.dto.records;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

public record AsignaturaDocenteDto(
    @NotNull(message = "No puede agregar un id nulo")
        @NotBlank(message = "No puede agregar el id vacio")
        String Idasignatura,
    @NotNull(message = "No puede agregar un id nulo")
        @NotBlank(message = "No puede agregar el id vacio")
        String Iddocente) {}
