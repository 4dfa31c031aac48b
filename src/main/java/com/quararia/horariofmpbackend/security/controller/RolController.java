package com.quararia.horariofmpbackend.security.controller;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.security.dto.RolDto;
import com.quararia.horariofmpbackend.security.entity.Permisos;
import com.quararia.horariofmpbackend.security.entity.Rol;
import com.quararia.horariofmpbackend.security.service.RolService;

import java.util.List;

import jakarta.validation.Valid;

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
@RequestMapping("/api/rol")
@CrossOrigin
public class RolController {

    private final RolService rolService;

    /**
     * Only pageable shapes the result: for example, page=0&size=10 asks the service for the first
     * ten roles.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR')")
    @GetMapping("/listall")
    public ResponseEntity<Page<Rol>> listAll(Pageable pageable, @RequestHeader(value = "idDepartamento", required = false) String idDepartamento){

        return ResponseEntity.ok(rolService.listAll(pageable));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR')")
    @GetMapping("/listPermisos")
    public ResponseEntity<List<Permisos>> listPermisos(){
        return ResponseEntity.ok(rolService.listPermisos());
    }

    @PreAuthorize("hasRole('ADMINISTRADOR')")
    @PostMapping("/create")
    public ResponseEntity<Mensaje> create(@Valid @RequestBody RolDto rolDto){
        return ResponseEntity.ok(rolService.saveRol(rolDto)); 
    }

    /**
     * The id is a boxed Long taken from the path, while the new values come from the validated
     * body.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR')")
    @PutMapping("/update/{id}")
    public ResponseEntity<Mensaje>update(
        @PathVariable("id")Long id, 
        @Valid @RequestBody RolDto rolDto){
            return ResponseEntity.ok(rolService.update(id, rolDto));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR')")
    @GetMapping("/detail/{id}")
    public ResponseEntity<Rol>getById(@Valid @PathVariable("id") Long id){
        return ResponseEntity.ok(rolService.getByIdRol(id));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR')")
    @DeleteMapping("/delete/{id}")
    public ResponseEntity<Mensaje>delete(@Valid @PathVariable("id")Long id){
        return ResponseEntity.ok(rolService.delete(id));
    }

    /**
     * Constructor injection keeps rolService final and set once.
     */
    public RolController(final RolService rolService) {
        this.rolService = rolService;
    }
}
