/*
 * Maps /api/bloque onto BloqueService for reading, adding and removing Bloque records, and sends
 * each reply with status 200. Reading needs ADMINISTRADOR or HORARIO, while both writes need
 * HORARIO_EDITAR. No department header is involved anywhere here.
 */
package com.quararia.horariofmpbackend.controller;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.BloqueDto;
import com.quararia.horariofmpbackend.entity.Bloque;
import com.quararia.horariofmpbackend.service.BloqueService;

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
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/bloque")
@CrossOrigin
@AllArgsConstructor
public class BloqueController {

    private final BloqueService bloqueService;

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO')")
    @GetMapping(value = "/grupo/{id}")
    public ResponseEntity<List<Bloque>> getAllBloquesByGrupo(@PathVariable("id") String id_grupo) {
        return new ResponseEntity<>(bloqueService.getAllBloquesByGrupo(id_grupo), HttpStatus.OK);
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO_EDITAR')")
    @PostMapping
    public ResponseEntity<Mensaje> saveBloque(@RequestBody @Valid BloqueDto bloque) {
        return new ResponseEntity<>(bloqueService.saveBloque(bloque), HttpStatus.OK);
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO_EDITAR')")
    @DeleteMapping(value = "/{id}")
    public ResponseEntity<Mensaje> deleteBloque(@PathVariable("id") String id) {
        return new ResponseEntity<>(bloqueService.deleteBloque(id), HttpStatus.OK);
    }
}
