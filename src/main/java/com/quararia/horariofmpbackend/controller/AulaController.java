/*
 * Serves /api/aula. Each handler checks an authority expression, binds its inputs and delegates to
 * AulaService, returning the result in a 200 response. Reads require ADMINISTRADOR or AULA;
 * create, update and delete require AULA_CREAR, AULA_EDITAR and AULA_ELIMINAR respectively. The
 * paged listings and creation depend on the required idDepartamento header, while the full list,
 * the id lookup and the filter search do not.
 */
package com.quararia.horariofmpbackend.controller;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.AulaDto;
import com.quararia.horariofmpbackend.entity.Aula;
import com.quararia.horariofmpbackend.service.AulaService;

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
@AllArgsConstructor
@RequestMapping("/api/aula")
public class AulaController {

    private final AulaService aulaService;

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('AULA')")
    @GetMapping("listAula")
    public ResponseEntity<Page<Aula>> list(@RequestHeader("idDepartamento") String idDepartamento, Pageable pageable) {
        return ResponseEntity.ok(aulaService.findAll(idDepartamento, pageable));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('AULA')")
    @GetMapping("listAulaSearchText")
    public ResponseEntity<Page<Aula>> list(@RequestHeader("idDepartamento") String idDepartamento, Pageable pageable, @Valid @RequestParam("searchText") String searchText) {
        return ResponseEntity.ok(aulaService.findAll(idDepartamento, pageable, searchText));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('AULA')")
    @GetMapping ("/listAllAula")
    public ResponseEntity<List<Aula>> listAllAula(){
        return ResponseEntity.ok(aulaService.findAllAula());
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('AULA')")
    @GetMapping("/getAulaById/{id}")
    public ResponseEntity<Aula> getAulaById(@Valid @PathVariable("id") String id){
        return ResponseEntity.ok(aulaService.getOne(id));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('AULA')")
    @GetMapping("/{filtro}")
    public ResponseEntity<List<Aula>> buscarAula(@PathVariable("filtro") String filtro){
        return ResponseEntity.ok(aulaService.buscarAula(filtro));
    }

    /**
     * Validation of the AulaDto body runs first, so a failing body never reaches saveAula; the
     * department comes only from the header.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('AULA_CREAR')")
    @PostMapping("/create")
    public ResponseEntity<Mensaje> create(@Valid @RequestBody AulaDto dto, @RequestHeader("idDepartamento") String idDepartamento){
        return ResponseEntity.ok(aulaService.saveAula(dto, idDepartamento));
    }

    /**
     * The path id selects the record and the validated body supplies the values; updateAula
     * receives no department header.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('AULA_EDITAR')")
    @PutMapping("/update/{id}")
    public ResponseEntity<Mensaje> update(@Valid @PathVariable("id") String id, @Valid @RequestBody AulaDto dto){
        return ResponseEntity.ok(aulaService.updateAula(id, dto));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('AULA_ELIMINAR')")
    @DeleteMapping("/delete/{id}")
    public ResponseEntity<Mensaje> delete(@Valid @PathVariable("id") String id){
        return ResponseEntity.ok(aulaService.deleteAula(id));
    }

}
