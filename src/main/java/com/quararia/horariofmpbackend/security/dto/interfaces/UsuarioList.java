/*
 * Read-only view of a user for listing, with six string getters.
 */
package com.quararia.horariofmpbackend.security.dto.interfaces;

public interface UsuarioList {

    String getId();
    String getNombre();
    String getUsuario();
    String getEmail();
    String getDocente();
    String getTelefono();
}
