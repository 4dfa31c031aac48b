/*
 * JPA entity that links one Permisos to one Rol and holds three flags for whether that role may
 * create, edit or delete under that permission. Rol holds these rows through its permisos set,
 * which is mapped by the rol field here. UsuarioPrincipal.build reads the flags to add suffixed
 * authorities.
 */
package com.quararia.horariofmpbackend.security.entity;

import com.fasterxml.jackson.annotation.JsonBackReference;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "PermisosRol")
public class PermisosRol {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id_permisos_rol", nullable = false)
    private Long id;
    /**
     * Each true flag adds one more authority. For example, nombre "Aulas" with crear and eliminar
     * true and editar false yields AULAS, AULAS_CREAR and AULAS_ELIMINAR.
     */
    private boolean crear;
    private boolean editar;
    private boolean eliminar;
    @ManyToOne
    @JoinColumn(name = "id_permiso", nullable = false)
    private Permisos permisos;
    /**
     * This side owns the foreign key, so a Rol is linked only when this field is set, and it must
     * be non-null before flush. JsonBackReference leaves it out of JSON, so serializing Rol to
     * permisos to rol does not recurse.
     */
    @ManyToOne
    @JoinColumn(name = "id_rol", nullable = false)
    @JsonBackReference
    private Rol rol;

    /**
     * The id is left null so that identity generation assigns it when the row is persisted.
     */
    public PermisosRol(boolean crear, boolean editar, boolean eliminar, Permisos permisos, Rol rol) {
        this.crear = crear;
        this.editar = editar;
        this.eliminar = eliminar;
        this.permisos = permisos;
        this.rol = rol;
    }

    public Long getId() {
        return id;
    }

    public boolean isCrear() {
        return crear;
    }

    public boolean isEditar() {
        return editar;
    }

    public boolean isEliminar() {
        return eliminar;
    }

    public Permisos getPermisos() {
        return permisos;
    }

    public Rol getRol() {
        return rol;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCrear(boolean crear) {
        this.crear = crear;
    }

    public void setEditar(boolean editar) {
        this.editar = editar;
    }

    public void setEliminar(boolean eliminar) {
        this.eliminar = eliminar;
    }

    public void setPermisos(Permisos permisos) {
        this.permisos = permisos;
    }

    public void setRol(Rol rol) {
        this.rol = rol;
    }

    public PermisosRol(Long id, boolean crear, boolean editar, boolean eliminar, Permisos permisos, Rol rol) {
        this.id = id;
        this.crear = crear;
        this.editar = editar;
        this.eliminar = eliminar;
        this.permisos = permisos;
        this.rol = rol;
    }

    public PermisosRol() {
    }
}
