/*
 * Exposes /api/asignaturaDocente endpoints for Asignaturadocente records. Path, header, page and
 * body values go straight to AsignaturaDocenteService, and its result is returned with status 200.
 * Only create, update and delete carry @PreAuthorize, all three requiring ADMINISTRADOR or
 * DOCENTE_EDITAR; the read endpoints declare no rule of their own. Lookups work from either side:
 * /asignatura/{id} yields DocenteByAsignaturaDto entries and /docente/{id} yields
 * AsignaturaByDocenteDto entries. /asignaturaDocenteNoAsignadas/{id} also needs the idDepartamento
 * header.
 */
package com.quararia.horariofmpbackend.controller;

import com.quararia.horariofmpbackend.dto.AsignaturaByDocenteDto;
import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.interfaces.AsignaturaNoRepetidaV;
import com.quararia.horariofmpbackend.dto.records.AsignaturaDocenteDto;
import com.quararia.horariofmpbackend.dto.records.DocenteByAsignaturaDto;
import com.quararia.horariofmpbackend.entity.Asignaturadocente;
import com.quararia.horariofmpbackend.service.AsignaturaDocenteService;

import java.util.List;

import jakarta.validation.Valid;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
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
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@AllArgsConstructor
@RequestMapping("/api/asignaturaDocente")
public class AsignaturaDocenteController {

    private final AsignaturaDocenteService asignaturaDocenteService;

    /**
     * Paged listing of every record, with page, size and sort taken from the query string; for
     * example, ?page=0&size=5 gives the first five.
     */
    @GetMapping("listAula")
    public ResponseEntity<Page<Asignaturadocente>> list(Pageable pageable) {
        return ResponseEntity.ok(asignaturaDocenteService.findAll(pageable));
    }

    @GetMapping ("/listAllAsignaturaDocente")
    public ResponseEntity<List<Asignaturadocente>> listAllAsignaturaDocente(){
        return ResponseEntity.ok(asignaturaDocenteService.findAllAsignaturaDocente());
    }

    @GetMapping("/getAsignaturaDocenteById/{id}")
    public ResponseEntity<Asignaturadocente> getAsignaturaDocenteById(@Valid @PathVariable("id") String id){
        return ResponseEntity.ok(asignaturaDocenteService.getOne(id));
    }

    /**
     * All three write endpoints share the single DOCENTE_EDITAR authority rather than separate
     * create, edit and delete authorities.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DOCENTE_EDITAR')")
    @PostMapping("/create")
    public ResponseEntity<Mensaje> create(@Valid @RequestBody AsignaturaDocenteDto dto, @RequestHeader("idDepartamento") String idDepartamento){
        return ResponseEntity.ok(asignaturaDocenteService.saveAsignaturaDocente(dto, idDepartamento));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DOCENTE_EDITAR')")
    @PutMapping("/update/{id}")
    public ResponseEntity<Mensaje> update(@Valid @PathVariable("id") String id, @Valid @RequestBody AsignaturaDocenteDto dto){
        return ResponseEntity.ok(asignaturaDocenteService.updateAsignaturaDocente(id, dto));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('DOCENTE_EDITAR')")
    @DeleteMapping("/delete/{id}")
    public ResponseEntity<Mensaje> delete(@Valid @PathVariable("id") String id){
        return ResponseEntity.ok(asignaturaDocenteService.deleteAsignaturaDocente(id));
    }

    /**
     * Pages the records for the path id through docenteAsignaturas, using the same Pageable
     * binding as the full listing.
     */
    @GetMapping("/docenteAsignaturas/{id}")
    public ResponseEntity<Page<Asignaturadocente>> docenteAsignatura(@Valid @PathVariable("id") String id, Pageable pageable){
        return ResponseEntity.ok(asignaturaDocenteService.docenteAsignaturas(id, pageable));
    }

    @GetMapping(value = "/asignatura/{id}")
    public ResponseEntity<List<DocenteByAsignaturaDto>> getAllDocentesByAsignatura(@PathVariable("id") String id){
        // Building the response with HttpStatus.OK gives the same 200 reply as the
        // ResponseEntity.ok calls above.
        return new ResponseEntity<>(asignaturaDocenteService.getAllDocentesByAsignatura(id), HttpStatus.OK);
    }

    @GetMapping(value = "/asignaturaDocenteNoAsignadas/{id}")
    public ResponseEntity<List<AsignaturaNoRepetidaV>> getAllAsignaturasNoAsignadasByDocente(@RequestHeader("idDepartamento") String idDepartamento,@PathVariable("id") String id){
        // The department header and the path id go to findAllAsignaturaDocenteNoAsignados in that
        // order, and the result is returned as the AsignaturaNoRepetidaV interface type rather
        // than as entities.
        return new ResponseEntity<>(asignaturaDocenteService.findAllAsignaturaDocenteNoAsignados(idDepartamento, id), HttpStatus.OK);
    }

    @GetMapping(value = "/docente/{id}")
    public ResponseEntity<List<AsignaturaByDocenteDto>> getAllAsignaturasByDocente(@PathVariable("id") String id){
        return new ResponseEntity<>(asignaturaDocenteService.getAllAsignaturasByDocente(id), HttpStatus.OK);
    }

}
