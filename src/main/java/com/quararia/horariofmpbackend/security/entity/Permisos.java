/*
 * JPA entity for the "Permisos" table: a named permission whose key the database assigns on
 * insert. PermisosRol rows point to it through id_permiso, and UsuarioPrincipal.build turns its
 * nombre into authority strings.
 */
package com.quararia.horariofmpbackend.security.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "Permisos")
public class Permisos {
    /**
     * idPermiso stays null until the row is inserted, because IDENTITY generation lets the
     * database pick the value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id_permiso", nullable = false)
    private Long idPermiso;
    private String nombre;

    public Long getIdPermiso() {
        return idPermiso;
    }

    public String getNombre() {
        return nombre;
    }

    public void setIdPermiso(Long idPermiso) {
        this.idPermiso = idPermiso;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Permisos(Long idPermiso, String nombre) {
        this.idPermiso = idPermiso;
        this.nombre = nombre;
    }

    public Permisos() {
    }
}
