/*
 * Immutable permission entry: its id, its name, and its create, edit and delete flags.
 */
package com.quararia.horariofmpbackend.security.dto.records;

public record PermisosRolDto(long idPermiso, String nombre, boolean crear, boolean editar, boolean eliminar) {
    
}
