/*
 * Validated input record with codigo, nombre and a Departamento entity.
 */
package com.quararia.horariofmpbackend.dto.records;

import com.quararia.horariofmpbackend.entity.Departamento;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

public record CarreraVDto(
    @NotNull(message = "No puede agregar el codigo nulo")
        @NotBlank(message = "No puede agregar el codigo vacia")
        String codigo,
    @NotNull(message = "No puede agregar un nombre nulo")
        @NotBlank(message = "No puede agregar un nombre vacia")
        String nombre,
    Departamento departamento) {}
