/*
 * Record holding a list of AsignaturaDto entries and one Long docente value.
 */
package com.quararia.horariofmpbackend.dto;

import com.quararia.horariofmpbackend.dto.records.AsignaturaDto;

import java.util.List;

public record AsignaturaDocenteDto(List<AsignaturaDto> asignatura, Long docente){}
