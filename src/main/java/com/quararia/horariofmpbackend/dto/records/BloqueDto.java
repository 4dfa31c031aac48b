/*
 * Input record pairing an Asignatura entity, held in the asignaturadocente component, with a
 * required grupo String.
 */
package com.quararia.horariofmpbackend.dto.records;

import com.quararia.horariofmpbackend.entity.Asignatura;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

public record BloqueDto(
                Asignatura asignaturadocente,
                @NotNull(message = "Es necesario definir el grupo del bloque del horario")
                @NotEmpty(message = "Es necesario definir el grupo del bloque del horario")
                String grupo


                ) {
}
