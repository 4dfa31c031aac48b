/*
 * Handles user accounts: listing, login and token refresh, and the creation, update and deletion
 * of Usuario records. Creation and update check that the username and email are not taken by
 * another user. They confirm the referenced role through RolService and call DocenteService with
 * the teacher id. The password is stored as a BCrypt hash, and teacher and role are linked through
 * entities built from their ids alone. login passes credential checking to Spring Security's
 * AuthenticationManager and gives the resulting Authentication to JwtProvider to build the token.
 */
package com.quararia.horariofmpbackend.security.service;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.entity.Departamento;
import com.quararia.horariofmpbackend.entity.Docente;
import com.quararia.horariofmpbackend.exceptions.CustomException;
import com.quararia.horariofmpbackend.repository.DepartamentoRepository;
import com.quararia.horariofmpbackend.security.dto.JwtDto;
import com.quararia.horariofmpbackend.security.dto.LoginUsuario;
import com.quararia.horariofmpbackend.security.dto.interfaces.UsuarioList;
import com.quararia.horariofmpbackend.security.dto.records.UsuarioNuevo;
import com.quararia.horariofmpbackend.security.entity.Rol;
import com.quararia.horariofmpbackend.security.entity.Usuario;
import com.quararia.horariofmpbackend.security.jwt.JwtProvider;
import com.quararia.horariofmpbackend.security.repository.UsuarioRepository;
import com.quararia.horariofmpbackend.service.DepartamentoService;
import com.quararia.horariofmpbackend.service.DocenteService;

import java.text.ParseException;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.AllArgsConstructor;
import org.mindrot.jbcrypt.BCrypt;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class UsuarioService {

    //Repositorios y servicios
    private final UsuarioRepository usuarioRepository;
    private final RolService rolService;
    private final DocenteService docenteService;
    //Seguridad
    private final AuthenticationManager authenticationManager;
    private final JwtProvider jwtProvider;
    //Departamento
    private final DepartamentoService departamentoService;
    private final DepartamentoRepository departamentoRepository;


    /**
     * The name filter and paging go to a repository query that returns the UsuarioList projection
     * rather than full entities.
     */
    public Page<UsuarioList> listAll(String nombre, Pageable pageable){
        return usuarioRepository.listUsuario(nombre, pageable);
    }

     public List<Docente> listAllDocente() {
        return docenteService.findAllDocente();
    }

    /**
     * Returns every role unpaged, unlike RolService.listAll.
     */
    public List<Rol> listAllRol(){
        return rolService.listAllRoles();
    }

    public JwtDto login(LoginUsuario loginUsuario) {
        // authenticate throws an AuthenticationException on bad credentials, so no token is issued
        // and the security context is left unchanged.
        Authentication authentication = authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(loginUsuario.getNombreUsuario(), loginUsuario.getPassword()));
        // Stores the authenticated principal in the security context for the current thread before
        // the token is generated from it.
        SecurityContextHolder.getContext().setAuthentication(authentication);
        String jwt=jwtProvider.generateToken(authentication);
        return new JwtDto(jwt);
    }

    public JwtDto refresh(JwtDto jwtDto) throws ParseException {
        // Token validation and reissue are left to JwtProvider. A ParseException from it
        // propagates to the caller.
        String token=jwtProvider.refreshToken(jwtDto);
        return new JwtDto(token);
    }

    public List<Departamento> listAllDepar(){
        return departamentoRepository.findAll();
    }

    @Transactional
    public Mensaje save(UsuarioNuevo nuevoUsuario){
        // The username check runs first, so a taken username is reported even when the email is
        // also taken.
        if(usuarioRepository.existsByNombreUsuario(nuevoUsuario.nombreUsuario())){
            throw new CustomException(HttpStatus.BAD_REQUEST,"ese nombre de usuario ya existe");
        }
        if(usuarioRepository.existsByEmail(nuevoUsuario.email())){
            throw new CustomException(HttpStatus.BAD_REQUEST,"ese email de usuario ya existe");
        }
        // Both results are discarded. These calls serve only as lookups, and getByIdRol throws
        // NOT_FOUND for an unknown role.
        docenteService.getOne(nuevoUsuario.docente());
        rolService.getByIdRol(nuevoUsuario.rol());
        // Unlike update, the department is loaded through DepartamentoService rather than built
        // from its id.
        Departamento departamento = departamentoService.getOne(nuevoUsuario.departamento());
        // gensalt produces a fresh salt on every call, so the same password hashes differently
        // each time. Teacher and role are attached as entities built from their ids only.
        Usuario usuario = new Usuario(
                nuevoUsuario.nombre(),
                nuevoUsuario.nombreUsuario(),
                nuevoUsuario.email(),
                BCrypt.hashpw(nuevoUsuario.password(), BCrypt.gensalt()),
                new Docente(nuevoUsuario.docente()),
                new Rol(nuevoUsuario.rol())
        );
        usuario.setDepartamento(departamento);
        usuarioRepository.save(usuario);
        return new Mensaje(usuario.getNombreUsuario()+" ha sido creado");
    }

    public Usuario getUserById(Long idUsuario){
        return usuarioRepository.findById(idUsuario).orElseThrow(()-> new CustomException(HttpStatus.NOT_FOUND, "Ese usuario no ha sido encontrado"));
    }

    @Transactional
    public Mensaje update(Long idUsuario,UsuarioNuevo nuevoUsuario){
        Usuario usuarioBase=this.getUserById(idUsuario);
        // Each uniqueness check finds the current holder of the value and rejects it only when
        // that holder is a different user, so a user can keep their own username, email and
        // teacher. For example, user 7 resubmitting its own username finds user 7 and passes.
        if (usuarioRepository.existsByNombreUsuario(nuevoUsuario.nombreUsuario())) {
            Optional<Usuario> usuarioConMismoNombre = usuarioRepository.findByNombreUsuario(nuevoUsuario.nombreUsuario());
            if (!Objects.equals(usuarioConMismoNombre.get().getId(), usuarioBase.getId())) {
                throw new CustomException(HttpStatus.BAD_REQUEST, "El nombre de usuario ya existe");
            }
        }

        if(usuarioRepository.existsByEmail(nuevoUsuario.email())){
            Optional<Usuario> usuarioConMismoEmail=usuarioRepository.findByEmail(nuevoUsuario.email());
            if (!Objects.equals(usuarioConMismoEmail.get().getId(), usuarioBase.getId())) {
                throw new CustomException(HttpStatus.BAD_REQUEST,"El email de usuario ya existe");
            }
        }

        // The teacher check looks up users by a Docente built from the id, so another user already
        // linked to that teacher blocks the update.
        if(usuarioRepository.existsByDocente(new Docente(nuevoUsuario.docente()))){
            Optional<Usuario> usuarioConMismoDocente=usuarioRepository.findByDocente(new Docente(nuevoUsuario.docente()));
            if(!Objects.equals(usuarioConMismoDocente.get().getId(), usuarioBase.getId())){
                throw new CustomException(HttpStatus.BAD_REQUEST,"Ese docente ya posee usuario");
            }
        }

        docenteService.getOne(nuevoUsuario.docente());
        rolService.getByIdRol(nuevoUsuario.rol());
        usuarioBase.setNombre(nuevoUsuario.nombre());
        usuarioBase.setNombreUsuario(nuevoUsuario.nombreUsuario());
        usuarioBase.setEmail(nuevoUsuario.email());
        // The password is re-hashed from the submitted value, so every update replaces the stored
        // hash.
        usuarioBase.setPassword(BCrypt.hashpw(nuevoUsuario.password(), BCrypt.gensalt()));
        usuarioBase.setDocente(new Docente(nuevoUsuario.docente()));
        usuarioBase.setRol(new Rol(nuevoUsuario.rol()));
        // The department is linked by id here, without the lookup that save performs.
        usuarioBase.setDepartamento(new Departamento(nuevoUsuario.departamento()));
        usuarioRepository.save(usuarioBase);
        return new Mensaje(usuarioBase.getNombreUsuario()+" ha sido actualizado");
    }

    @Transactional
    public Mensaje delete(Long idUsuario){
        // Fetching first turns a missing id into NOT_FOUND. The name in the message is read from
        // the in-memory entity after the delete call.
        Usuario usuario= this.getUserById(idUsuario);
        usuarioRepository.delete(usuario);
        return new Mensaje("El usuario: "+usuario.getNombreUsuario()+" ha sido eliminado");
    }


}
