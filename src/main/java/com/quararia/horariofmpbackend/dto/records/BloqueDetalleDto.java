/*
 * Validated input record for one block of a horario: dia, horainicio, horafin, aula and bloque,
 * all Strings; times are not parsed, so no format or ordering check happens here.
 */
package com.quararia.horariofmpbackend.dto.records;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

public record BloqueDetalleDto(
        @NotNull(message = "Es necesario definir el día del bloque del horario")
        @NotEmpty(message = "Es necesario definir el día del bloque del horario")
        String dia,
        @NotNull(message = "Es necesario definir la hora de inicio del bloque del horario")
        @NotEmpty(message = "Es necesario definir la hora de inicio del bloque del horario")
        String horainicio,
        @NotNull(message = "Es necesario definir la hora de finalización del bloque del horario")
        @NotEmpty(message = "Es necesario definir la hora de finalización del bloque del horario")
        String horafin,
        @NotNull(message = "Es necesario definir la hora de inicio del bloque del horario")
        @NotEmpty(message = "Es necesario definir la hora de inicio del bloque del horario")
        String aula,
        @NotNull(message = "Es necesario definir el bloque del horario")
        @NotEmpty(message = "Es necesario definir el bloque del horario")
        String bloque
        ) {




}
