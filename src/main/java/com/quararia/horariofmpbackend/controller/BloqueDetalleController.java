/*
 * Maps /api/bloquedetalle onto BloqueDetalleService. It lists BloqueDetalle entries by bloque id,
 * saves a new entry and deletes one by id. Reading needs ADMINISTRADOR or HORARIO, and writing
 * needs HORARIO_EDITAR. Every reply is built with HttpStatus.OK.
 */
package com.quararia.horariofmpbackend.controller;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.BloqueDetalleDto;
import com.quararia.horariofmpbackend.entity.BloqueDetalle;
import com.quararia.horariofmpbackend.service.BloqueDetalleService;

import java.util.List;

import jakarta.validation.Valid;

import lombok.AllArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/bloquedetalle")
@CrossOrigin
@AllArgsConstructor
public class BloqueDetalleController {

    private final BloqueDetalleService bloqueDetalleService;

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO')")
    @GetMapping(value = "/bloque/{id}")
    public ResponseEntity<List<BloqueDetalle>> getAllBloqueDetalleByBloque(@PathVariable("id") String id_bloque) {
        return new ResponseEntity<>(bloqueDetalleService.getAllBloqueDetalleByBloque(id_bloque), HttpStatus.OK);
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO_EDITAR')")
    @PostMapping
    public ResponseEntity<Mensaje> saveBloqueDetalle(@RequestBody @Valid BloqueDetalleDto bloquedetalle, @RequestParam(defaultValue = "false") Boolean ignore) {
        return new ResponseEntity<>(bloqueDetalleService.saveBloqueDetalle(bloquedetalle,ignore), HttpStatus.OK);
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO_EDITAR')")
    @DeleteMapping(value = "{id}")
    public ResponseEntity<Mensaje> deleteBloqueDetalle(@PathVariable String id) {
        return new ResponseEntity<>(bloqueDetalleService.deleteBloqueDetalle(id), HttpStatus.OK);
    }

}
