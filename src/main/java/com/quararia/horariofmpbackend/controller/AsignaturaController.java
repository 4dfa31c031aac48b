/*
 * Exposes HTTP endpoints under /api/asignatura. Each handler checks an authority expression, binds
 * path, header, query or body values, and hands them unchanged to AsignaturaService. The result is
 * wrapped in a 200 response. Reads need ADMINISTRADOR or ASIGNATURA, while create, update and
 * delete need the matching ASIGNATURA_CREAR, ASIGNATURA_EDITAR or ASIGNATURA_ELIMINAR authority.
 * The paged listings and creation depend on a required idDepartamento request header; the full
 * list, the id lookup, the filter search and the bloque lookup do not.
 */
package com.quararia.horariofmpbackend.controller;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.AsignaturaDto;
import com.quararia.horariofmpbackend.entity.Asignatura;
import com.quararia.horariofmpbackend.service.AsignaturaService;

import java.util.List;

import jakarta.validation.Valid;

import lombok.AllArgsConstructor;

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
@RequestMapping("/api/asignatura")
@AllArgsConstructor
public class AsignaturaController {

    private final AsignaturaService asignaturaService;

    /**
     * hasRole checks the role-prefixed authority (ROLE_ADMINISTRADOR under the default prefix),
     * while hasAuthority matches ASIGNATURA exactly; either one is enough.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('ASIGNATURA')")
    @GetMapping("listAsignatura")
    public ResponseEntity<Page<Asignatura>> list(@RequestHeader("idDepartamento") String idDepartamento, Pageable pageable) {
        return ResponseEntity.ok(asignaturaService.findAll(idDepartamento, pageable));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('ASIGNATURA')")
    @GetMapping("listAsignaturaSearchText")
    public ResponseEntity<Page<Asignatura>> list(@RequestHeader("idDepartamento") String idDepartamento, Pageable pageable, @Valid @RequestParam("searchText") String searchText) {
        return ResponseEntity.ok(asignaturaService.findAll(idDepartamento, pageable, searchText));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('ASIGNATURA')")
    @GetMapping ("/listAllAsignatura")
    public ResponseEntity<List<Asignatura>> listAllAsignatura(){
        return ResponseEntity.ok(asignaturaService.findAllAsignatura());
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('ASIGNATURA')")
    @GetMapping("/getAsignaturaById/{id}")
    public ResponseEntity<Asignatura> getAsignaturaById(@Valid @PathVariable("id") String id){
        return ResponseEntity.ok(asignaturaService.getOne(id));
    }

    /**
     * Spring prefers literal paths over the {filtro} pattern, so GET
     * /api/asignatura/listAllAsignatura reaches listAllAsignatura and never arrives here with
     * filtro set to that text.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('ASIGNATURA')")
    @GetMapping("/{filtro}")
    public ResponseEntity<List<Asignatura>> buscarAsignatura(@PathVariable("filtro") String filtro){
        return ResponseEntity.ok(asignaturaService.buscarAsignatura(filtro));
    }

    /**
     * A body that fails its bean-validation constraints is rejected before saveAsignatura is
     * called.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('ASIGNATURA_CREAR')")
    @PostMapping("/create")
    public ResponseEntity<Mensaje> create(@Valid @RequestBody AsignaturaDto dto, @RequestHeader("idDepartamento") String idDepartamento){
        return ResponseEntity.ok(asignaturaService.saveAsignatura(dto, idDepartamento));
    }

    /**
     * The path id selects the record and the validated body supplies the values; no department
     * header is read here.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('ASIGNATURA_EDITAR')")
    @PutMapping("/update/{id}")
    public ResponseEntity<Mensaje> update(@Valid @PathVariable("id") String id, @Valid @RequestBody AsignaturaDto dto){
        return ResponseEntity.ok(asignaturaService.updateAsignatura(id, dto));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('ASIGNATURA_ELIMINAR')")
    @DeleteMapping("/delete/{id}")
    public ResponseEntity<Mensaje> delete(@Valid @PathVariable("id") String id){
        return ResponseEntity.ok(asignaturaService.deleteAsignatura(id));
    }

    /**
     * Whatever buscarAsignaturaInBloque returns becomes the 200 body, since the response type
     * carries no body type.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('ASIGNATURA')")
    @GetMapping("/asignaturaBloque/{filtro}")
    public ResponseEntity buscarAsignaturaExistBloque(@PathVariable("filtro") String filtro){
        return ResponseEntity.ok(asignaturaService.buscarAsignaturaInBloque(filtro));
    }
}
