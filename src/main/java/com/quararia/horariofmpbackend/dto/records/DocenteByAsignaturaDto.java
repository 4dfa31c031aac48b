package com.quararia.horariofmpbackend.dto.records;

import com.quararia.horariofmpbackend.entity.Docente;

/**
 * Counterpart of AsignaturaByDocenteDto: the link id plus the whole Docente entity.
 */
public record DocenteByAsignaturaDto(String asignaturadocente_id, Docente docente) {}
