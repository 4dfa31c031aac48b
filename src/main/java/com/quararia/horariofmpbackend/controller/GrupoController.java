/*
 * Manages Grupo entries tied to a Horario under /api/grupo, delegating every operation to
 * GrupoService. Reading needs the HORARIO authority, and every change (create, update, delete)
 * needs HORARIO_EDITAR, so editing groups is governed by the same permission as editing a Horario.
 * Statuses are set explicitly: 201 Created for a new Grupo, which is returned as the entity
 * itself, and 200 for everything else.
 */
package com.quararia.horariofmpbackend.controller;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.GrupoDto;
import com.quararia.horariofmpbackend.entity.Grupo;
import com.quararia.horariofmpbackend.service.GrupoService;

import jakarta.validation.Valid;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@RequestMapping("/api/grupo")
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
public class GrupoController {

    /**
     * Filled by the Lombok AllArgsConstructor; being the only field, it is that constructor's only
     * argument.
     */
    GrupoService grupoService;

    /**
     * The path id names the Horario, not a Grupo, and the results come back as GrupoDto rather
     * than entities.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO')")
    @GetMapping("/horario/list/{id}")
    public ResponseEntity<List<GrupoDto>> getAllGruposByHorario(@PathVariable("id")String horario_id){
        return new ResponseEntity<>(grupoService.getAllByHorario(horario_id), HttpStatus.OK);
    }
    /**
     * POST with no sub-path: saveGrupo receives only the validated GrupoDto, with no header or
     * path value alongside it.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO_EDITAR')")
    @PostMapping
    public ResponseEntity<Grupo> saveGrupo(@RequestBody @Valid GrupoDto grupodto){
        return new ResponseEntity<>(grupoService.saveGrupo(grupodto), HttpStatus.CREATED);
    }
    /**
     * The path id picks the Grupo to change, and the validated body supplies its new values.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO_EDITAR')")
    @PutMapping("{id}")
    public ResponseEntity<Mensaje> updateGrupo(@PathVariable("id")String id,@RequestBody @Valid GrupoDto grupodto){
        return new ResponseEntity<>(grupoService.updateGrupo(id,grupodto),HttpStatus.OK);
    }
    /**
     * Returns the service's Mensaje with 200; any exception from deleteGrupo propagates instead.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO_EDITAR')")
    @DeleteMapping("{id}")
    public ResponseEntity<Mensaje> eliminarGrupo(@PathVariable("id")String id){
        return new ResponseEntity<>(grupoService.deleteGrupo(id),HttpStatus.OK);
    }
}
