/*
 * Exposes Departamento records over REST under /api/departamento, and each endpoint hands its path
 * variable, body or header straight to DepartamentoService and wraps the result in a 200 response.
 * Access is decided per method by @PreAuthorize before the body runs: the ADMINISTRADOR role
 * always passes, reads otherwise need the DEPARTAMENTO authority, and writes need the matching
 * _CREAR, _EDITAR or _ELIMINAR authority. The paged list and create calls also read a required
 * idDepartamento header, so a request without it is rejected before the service is reached.
 */
package com.quararia.horariofmpbackend.controller;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.DepartamentoDTO;
import com.quararia.horariofmpbackend.entity.Departamento;
import com.quararia.horariofmpbackend.service.DepartamentoService;

import java.util.List;

import jakarta.validation.Valid;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@RequestMapping("/api/departamento")
@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
public class DepartamentoController {
    
    /**
     * Set once through the Lombok-generated constructor, which takes every final field;
     * FieldDefaults makes this field private and final.
     */
    DepartamentoService departamentoService;

    /**
     * Spring builds the Pageable from the page, size and sort query parameters; it is passed with
     * idDepartamento, both unchanged, to findAll.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DEPARTAMENTO')")
    @GetMapping("listDepartamento")
    public ResponseEntity<Page<Departamento>> list(@RequestHeader("idDepartamento")  String idDepartamento,
    Pageable pageable ) {

        return ResponseEntity.ok(departamentoService.findAll(idDepartamento,pageable));
    }

    /**
     * Unpaged counterpart of list: returns everything findAllDepartamento yields and needs no
     * idDepartamento header.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DEPARTAMENTO')")
    @GetMapping("/listAllDepartamento")
    public ResponseEntity<List<Departamento>>listAllDepartamento(){
        return ResponseEntity.ok(departamentoService.findAllDepartamento());
    }
    
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DEPARTAMENTO')")
    @GetMapping("/getDepartamentoById/{id}")
    public ResponseEntity<Departamento> getDepartamentoById(@Valid @PathVariable("id") String id) {
        return ResponseEntity.ok(departamentoService.getOne(id));
    }

    /**
     * The body is checked against DepartamentoDTO's constraints first, so an invalid body never
     * reaches saveDepartamento.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DEPARTAMENTO_CREAR')")
    @PostMapping("/create")
    public ResponseEntity<Mensaje> create(@Valid @RequestBody DepartamentoDTO dto
    , @RequestHeader("idDepartamento")  String idDepartamento){
        return ResponseEntity.ok(departamentoService.saveDepartamento(dto,idDepartamento));
    }

    /**
     * The record to change is chosen by the path id, not by anything in the body.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DEPARTAMENTO_EDITAR')")
    @PutMapping("/update/{id}")
    public ResponseEntity<Mensaje> update(@Valid @PathVariable("id") String id, @Valid @RequestBody DepartamentoDTO dto){
        return ResponseEntity.ok(departamentoService.updateDepartamento(id,dto));
    }

    /**
     * Any exception from deleteDepartamento propagates out of this method; only a normal return
     * yields the 200 with its Mensaje.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DEPARTAMENTO_ELIMINAR')")
    @DeleteMapping("/delete/{id}")
    public ResponseEntity<Mensaje> delete(@Valid @PathVariable("id") String id){
        return ResponseEntity.ok(departamentoService.deleteDepartamento(id));
    }
}
