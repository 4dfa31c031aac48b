/*
 * Exposes user accounts over REST under /api/v1/auth and hands every call straight to
 * UsuarioService, which does the work and builds the results. Because the security chain leaves
 * this whole path open, only the methods marked @PreAuthorize need a caller with the ADMINISTRADOR
 * role; the others, including login and refresh, can be called without a token. Request bodies
 * marked @Valid are checked against their bean constraints before the service runs.
 */
package com.quararia.horariofmpbackend.security.controller;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.entity.Departamento;
import com.quararia.horariofmpbackend.entity.Docente;
import com.quararia.horariofmpbackend.security.dto.JwtDto;
import com.quararia.horariofmpbackend.security.dto.LoginUsuario;
import com.quararia.horariofmpbackend.security.dto.interfaces.UsuarioList;
import com.quararia.horariofmpbackend.security.dto.records.UsuarioNuevo;
import com.quararia.horariofmpbackend.security.entity.Rol;
import com.quararia.horariofmpbackend.security.entity.Usuario;
import com.quararia.horariofmpbackend.security.service.UsuarioService;

import jakarta.validation.Valid;

import java.text.ParseException;
import java.util.List;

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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/auth")
@CrossOrigin
public class AuthController {

    private final UsuarioService usuarioService;
    
    /**
     * hasRole adds the ROLE_ prefix, so the caller needs the ROLE_ADMINISTRADOR authority; without
     * it, method security denies the call even though the URL is open.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR')")
    @GetMapping("/listAll")
    public Page<UsuarioList>list(
        @RequestParam(required = false) String nombre, 
        Pageable pageable) {
        return usuarioService.listAll(nombre, pageable);
    }

    /**
     * This method and the next two lookups have no role check, so any caller can reach them.
     */
    @GetMapping("/listAllDocente")
    public List<Docente>listAllDocente() {
        return usuarioService.listAllDocente();
    }

    @GetMapping("/listAllRoles")
    public List<Rol>listAllRoles(){
        return usuarioService.listAllRol();
    }

    @GetMapping("/listAllDepartamento")
    public List<Departamento>listAllDepartamento() {
        return usuarioService.listAllDepar();
    }

    /**
     * A body that breaks a UsuarioNuevo constraint is rejected before save runs, for example a
     * blank password or a malformed email.
     */
    @PostMapping("/nuevo")
    public ResponseEntity<Mensaje>nuevo(@Valid @RequestBody UsuarioNuevo nuevoUsuario){
        return ResponseEntity.ok(usuarioService.save(nuevoUsuario));
    }

    @PostMapping("/login")
    public ResponseEntity<JwtDto>login(@Valid @RequestBody LoginUsuario loginUsuario){
        return ResponseEntity.ok(usuarioService.login(loginUsuario));
    }

    /**
     * The body is not validated, and a ParseException from the service passes out of this method
     * unhandled here.
     */
    @PostMapping("/refresh")
    public ResponseEntity<JwtDto>refresh(@RequestBody JwtDto jwtDto) throws ParseException{
        return ResponseEntity.ok(usuarioService.refresh(jwtDto));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR')")
    @GetMapping("/detail/{id}")
    public ResponseEntity<Usuario>getById(@Valid @PathVariable("id") Long id){
        return ResponseEntity.ok(usuarioService.getUserById(id));
    }

    /**
     * id is a primitive long, so a path such as /editar/abc fails conversion before the method is
     * called.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR')")
    @PutMapping("/editar/{id}")
    public ResponseEntity<Mensaje>editar(
        @Valid @PathVariable("id") long id, 
        @Valid @RequestBody UsuarioNuevo nuevoUsuario){
            return ResponseEntity.ok(usuarioService.update(id, nuevoUsuario));
    }

    @PreAuthorize("hasRole('ADMINISTRADOR')")
    @DeleteMapping("/eliminar/{id}")
    public ResponseEntity<Mensaje>eliminar(@Valid @PathVariable("id") long id){
        return ResponseEntity.ok(usuarioService.delete(id));
    }

    /**
     * Constructor injection keeps usuarioService final and set once.
     */
    public AuthController(final UsuarioService usuarioService) {
        this.usuarioService = usuarioService;
    }
}
