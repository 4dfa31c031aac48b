/*
 * Record carrying an asignaturadocente_id String together with its Asignatura entity.
 */
package com.quararia.horariofmpbackend.dto;

import com.quararia.horariofmpbackend.entity.Asignatura;

public record AsignaturaByDocenteDto(String asignaturadocente_id, Asignatura asignatura) {}
