/*
 * Manages roles and their permission grants using three repositories. Lookups throw a NOT_FOUND
 * CustomException when an id is absent. The write methods build a Rol together with a set of
 * PermisosRol links, each holding create, edit and delete flags for one Permisos. saveRol resolves
 * permissions by id, while update resolves them by name and first removes the role's existing
 * links. Writes run in a transaction, so a failed lookup partway through the loop rolls back the
 * whole change.
 */
package com.quararia.horariofmpbackend.security.service;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.exceptions.CustomException;
import com.quararia.horariofmpbackend.security.dto.RolDto;
import com.quararia.horariofmpbackend.security.dto.records.PermisosRolDto;
import com.quararia.horariofmpbackend.security.entity.Permisos;
import com.quararia.horariofmpbackend.security.entity.PermisosRol;
import com.quararia.horariofmpbackend.security.entity.Rol;
import com.quararia.horariofmpbackend.security.repository.PermisosRepository;
import com.quararia.horariofmpbackend.security.repository.PermisosRolRepository;
import com.quararia.horariofmpbackend.security.repository.RolRepository;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class RolService {

    private final RolRepository rolRepository;
    private final PermisosRepository permisosRepository;
    private final PermisosRolRepository permisosRolRepository;


    /**
     * UsuarioService uses this to confirm a role exists. It throws NOT_FOUND rather than returning
     * null.
     */
    public Rol getByIdRol(Long idRol){
        return rolRepository.findById(idRol).orElseThrow(
                ()-> new CustomException(HttpStatus.NOT_FOUND, "El Rol con ese ID no existe"));
    }

    public List<Rol> listAllRoles(){
        return  rolRepository.findAll();
    }

    public List<Permisos> listPermisos(){
        return permisosRepository.findAll();
    }
    /**
     * The Pageable goes straight to the repository, so page size and sorting come from the caller.
     */
    public Page<Rol> listAll(Pageable pageable){
        return rolRepository.findAll(pageable);
    }

    public Permisos getByIdPermisos(Long idPermisos){
        return permisosRepository.findById(idPermisos).orElseThrow(
                ()-> new CustomException(HttpStatus.NOT_FOUND, "El Permiso con ese ID no existe"));
    }

    @Transactional
    public Mensaje saveRol(RolDto rolDto){
        Rol rol=new Rol();
        rol.setRolNombre(rolDto.getNombre());
        Set<PermisosRol> permisosRols=new HashSet<>();

        // Each DTO entry becomes one PermisosRol linked back to the new role. An unknown
        // permission id throws NOT_FOUND, and inside this transaction nothing is saved.
        for (PermisosRolDto permisoDto : rolDto.getPermisos()) {
            Permisos permisos=this.getByIdPermisos(permisoDto.idPermiso());
            PermisosRol permisoRol=new PermisosRol(permisoDto.crear(),
                    permisoDto.editar(),permisoDto.eliminar(),permisos,rol);
            permisosRols.add(permisoRol);
        }
        rol.setPermisos(permisosRols);
        rolRepository.save(rol);
        return new Mensaje("El rol se ha insertado yeii ~");
    }

    public Permisos findPermisoByNombre(String nombre) {
        // Optional.orElseThrow() without a supplier throws NoSuchElementException, not the
        // CustomException used by the id lookups.
        return permisosRepository.findByNombre(nombre).orElseThrow();
    }

    @Transactional
    public Mensaje update(Long idRol, RolDto rolDto){
        Rol rol=this.getByIdRol(idRol);
        // Uniqueness is only checked when the name changes, so resubmitting a role with its own
        // name does not conflict with itself.
        if(!rol.getRolNombre().equals(rolDto.getNombre())){
            if(rolRepository.existsByRolNombre(rolDto.getNombre()))
                throw new CustomException(HttpStatus.CONFLICT,"Ya existe un nombre con ese rol");
        }
        // Existing grants are removed before the new set is built, so the DTO's permission list
        // replaces the old grants rather than adding to them. An empty list leaves the role with
        // no grants.
        permisosRolRepository.deleteAllByRol(rol);
        rol.setRolNombre(rolDto.getNombre());
        Set<PermisosRol> permisosRol= new HashSet<>();
        for (PermisosRolDto permisoDto : rolDto.getPermisos()) {
            Permisos permiso = findPermisoByNombre(permisoDto.nombre());
            PermisosRol permisoRol = new PermisosRol(permisoDto.crear(),
                    permisoDto.editar(),
                    permisoDto.eliminar(),
                    permiso,rol);
            permisosRol.add(permisoRol);
        }
        rol.setPermisos(permisosRol);
        rolRepository.save(rol);
        return new Mensaje("Rol editado con éxito");
    }

    @Transactional
    public Mensaje delete(Long id) {
        // Looking the role up first turns a missing id into NOT_FOUND instead of a silent no-op.
        Rol rol= getByIdRol(id);
        rolRepository.delete(rol);
        return new Mensaje("Rol Eliminiado ~");
    }
}
