/*
 * Serves Docente records under /api/docente, forwarding each request to DocenteService and
 * returning its result with status 200. Reads and searches need the DOCENTE authority or the
 * ADMINISTRADOR role, while create, update and delete each need their own DOCENTE_ suffixed
 * authority, checked by @PreAuthorize before the method body runs. Paged listing comes in two
 * forms told apart by path, both overloads named list: one filtered only by the idDepartamento
 * header, the other also by a searchText query parameter.
 */
package com.quararia.horariofmpbackend.controller;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.DocenteDto;
import com.quararia.horariofmpbackend.entity.Docente;
import com.quararia.horariofmpbackend.service.DocenteService;

import jakarta.validation.Valid;

import java.util.List;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@RequestMapping("/api/docente")
@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)

public class DocenteController {
    
   /**
    * Only collaborator, set once by the generated constructor and never reassigned.
    */
   DocenteService docenteService;


   @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DOCENTE')")
   @GetMapping("/listDocente")
   public ResponseEntity<Page<Docente>> list(
            @RequestHeader("idDepartamento")  String idDepartamento,
            Pageable pageable
   )
   {
        return ResponseEntity.ok(docenteService.findAll(idDepartamento,pageable));
    }


    /**
     * Overload of list reached at its own path; searchText is a required query parameter, so
     * leaving it out fails the request before the three-argument findAll is called.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DOCENTE')")
    @GetMapping("/listDocenteSearchText")
    public ResponseEntity<Page<Docente>> list(
            @RequestHeader("idDepartamento")  String idDepartamento,
            Pageable pageable,
            @Valid @RequestParam("searchText")  String searchText
    )
    {
        return ResponseEntity.ok(docenteService.findAll(idDepartamento,pageable,searchText));
    }

    /**
     * Unpaged list with no department header; returns whatever findAllDocente yields.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DOCENTE')")
    @GetMapping("/listAllDocente")
    public ResponseEntity<List<Docente>>listAllDocente(){
        return ResponseEntity.ok(docenteService.findAllDocente());
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DOCENTE')")
    @GetMapping("/getDocenteById/{id}")
    public ResponseEntity<Docente> getDocenteById(@Valid @PathVariable("id") String id){
        return ResponseEntity.ok(docenteService.getOne(id));
    }

    /**
     * idDepartamento comes from the header rather than from the DocenteDto and is handed to
     * saveDocente alongside the validated body.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DOCENTE_CREAR')")
    @PostMapping("/create")
    public ResponseEntity<Mensaje> create(@Valid @RequestBody DocenteDto dto
    , @RequestHeader("idDepartamento") String idDepartamento){
        return ResponseEntity.ok(docenteService.saveDocente(dto,idDepartamento));
    }

    /**
     * The path id picks the record; the body carries the new values and is validated before
     * updateDocente runs.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DOCENTE_EDITAR')")
    @PutMapping("/update/{id}")
    public ResponseEntity<Mensaje> update(@Valid @PathVariable("id") String id,
                                        @Valid @RequestBody DocenteDto dto){
        return ResponseEntity.ok(docenteService.updateDocente(id,dto));
    }

   @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DOCENTE_ELIMINAR')")
    @DeleteMapping("/delete/{id}")
    public ResponseEntity<Mensaje> delete(@Valid @PathVariable("id") String id){
        return ResponseEntity.ok(docenteService.deleteDocente(id));
    }

    /**
     * Returns an untyped ResponseEntity whose body is whatever buscarDocenteInBloque yields for
     * filtro, a plain path string passed on as received.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DOCENTE')")
    @GetMapping("/docenteBloque/{filtro}")
    public ResponseEntity buscarDocenteExistBloque(@PathVariable("filtro") String filtro){
        return ResponseEntity.ok(docenteService.buscarDocenteInBloque(filtro));
    }
}
