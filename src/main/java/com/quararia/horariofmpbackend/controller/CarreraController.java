/*
 * Serves /api/carrera. Each handler checks an authority expression and delegates to
 * CarreraService, wrapping the result in a 200 response. Reads need ADMINISTRADOR or CARRERA;
 * create, update and delete need CARRERA_CREAR, CARRERA_EDITAR or CARRERA_ELIMINAR. Unlike
 * AsignaturaController and AulaController, there is no search-text listing and no filter path, and
 * request bodies use CarreraVDto.
 */
package com.quararia.horariofmpbackend.controller;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.CarreraVDto;
import com.quararia.horariofmpbackend.entity.Carrera;
import com.quararia.horariofmpbackend.service.CarreraService;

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
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@AllArgsConstructor
@RequestMapping("/api/carrera")
public class CarreraController {

    private final CarreraService carreraService;

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('CARRERA')")
    @GetMapping("listCarrera")
    public ResponseEntity<Page<Carrera>> list(@RequestHeader("idDepartamento") String idDepartamento, Pageable pageable){
        return ResponseEntity.ok(carreraService.findAll(idDepartamento, pageable));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('CARRERA')")
    @GetMapping ("/listAllCarrera")
    public ResponseEntity<List<Carrera>> listAllCarrera(){
        return ResponseEntity.ok(carreraService.findAllCarrera());
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('CARRERA')")
    @GetMapping("/getCarreraById/{id}")
    public ResponseEntity<Carrera> getCarreraById(@Valid @PathVariable("id") String id){
        return ResponseEntity.ok(carreraService.getOne(id));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('CARRERA_CREAR')")
    @PostMapping("/create")
    public ResponseEntity<Mensaje> create(@Valid @RequestBody CarreraVDto dto, @RequestHeader("idDepartamento") String idDepartamento){
        return ResponseEntity.ok(carreraService.saveCarrera(dto, idDepartamento));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('CARRERA_EDITAR')")
    @PutMapping("/update/{id}")
    public ResponseEntity<Mensaje> update(@Valid @PathVariable("id") String id,@Valid @RequestBody CarreraVDto dto){
        return ResponseEntity.ok(carreraService.updateCarrera(id, dto));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('CARRERA_ELIMINAR')")
    @DeleteMapping("/delete/{id}")
    public ResponseEntity<Mensaje> delete(@Valid @PathVariable("id") String id){
        return ResponseEntity.ok(carreraService.deleteCarrera(id));
    }

}
