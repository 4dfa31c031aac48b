package com.quararia.horariofmpbackend.dto.records;

import com.quararia.horariofmpbackend.entity.Carrera;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;

/**
 * Titulo needs 1 to 50 characters with some non-whitespace; nivel allows up to 20, as its column.
 * Ciclo is at least 1 with no upper bound; ciclo_anio must be 1900 to 2100 inclusive, so 2100
 * passes and 2101 fails. Carreras needs at least one element and no null entries.
 */
public record HorarioDto(
        @NotNull(message = "El título no puede estar nulo")
        @NotBlank(message = "El título no puede estar vacio")
        @Size(min = 1, max = 50, message = "El título debe tener entre 1 y 50 caracteres")
        String titulo,

        @NotNull(message = "El nivel no puede estar nulo")
        @NotBlank(message = "El nivel no puede estar vacio")
        @Size(max = 20, message = "El nivel no puede exceder los 20 caracteres")
        String nivel,

        @NotNull(message = "El ciclo no puede estar nulo")
        @Min(value = 1, message = "El ciclo debe ser al menos 1")
        Integer ciclo,

        @NotNull(message = "El ciclo año no puede estar nulo")
        @Min(value = 1900, message = "El año del ciclo debe ser igual o mayor a 1900")
        @Max(value = 2100, message = "El año del ciclo debe ser igual o menor a 2100")
        Integer ciclo_anio,

        @NotEmpty(message = "La lista de carreras no puede estar vacía")
        @NotNull(message = "La lista de carreras no puede ser nula")
        List<@NotNull(message = "La ID de la carrera no puede estar nula") Carrera> carreras) {

}
