/*
 * Carries a role's name and its permission entries between the client and the role service, with
 * getters and setters for JSON binding.
 */
package com.quararia.horariofmpbackend.security.dto;

import com.quararia.horariofmpbackend.security.dto.records.PermisosRolDto;

import java.util.HashSet;
import java.util.Set;

public class RolDto {

    private String nombre;

    /**
     * Starts as an empty set, so a body without permisos gives an empty set rather than null. The
     * set uses record equality over all five fields, so two entries for the same idPermiso that
     * differ in one flag are both kept.
     */
    private Set<PermisosRolDto> permisos = new HashSet<>();
    

    public String getNombre() {
        return nombre;
    }

    public Set<PermisosRolDto> getPermisos() {
        return permisos;
    }

    public void setNombre(final String nombre) {
        this.nombre = nombre;
    }

    public void setPermisos(final Set<PermisosRolDto> permisos) {
        this.permisos = permisos;
    }


    

    public RolDto(String nombre, Set<PermisosRolDto> permisos) {
        this.nombre = nombre;
        this.permisos = permisos;
    }

    public RolDto() {
    }
}
