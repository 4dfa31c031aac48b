/*
 * JPA entity for a role: its name, the PermisosRol rows that grant it permissions, and the users
 * that point to it. Both collections are inverse sides mapped by the rol field of the other
 * entity. The foreign keys are therefore written from PermisosRol.rol and Usuario.rol, and adding
 * an element to a collection alone does not link it.
 */
package com.quararia.horariofmpbackend.security.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Entity
public class Rol {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    @Column(nullable = false)
    private String rolNombre;
    /**
     * CascadeType.ALL persists, merges and removes the PermisosRol rows together with the Rol, but
     * each element's rol must still point back here. The field starts as an empty HashSet, so
     * UsuarioPrincipal.build can stream it unless a setter or constructor puts null in its place.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "rol")
    @JsonManagedReference
    private Set<PermisosRol> permisos = new HashSet<>();
    /**
     * JsonIgnore keeps this list out of JSON. With no cascade, users are never saved or deleted
     * along with the role.
     */
    @OneToMany(mappedBy = "rol")
    @JsonManagedReference
    @JsonIgnore
    private List<Usuario> usuario;

    public Rol(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getRolNombre() {
        return rolNombre;
    }

    public Set<PermisosRol> getPermisos() {
        return permisos;
    }

    public List<Usuario> getUsuario() {
        return usuario;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRolNombre(String rolNombre) {
        this.rolNombre = rolNombre;
    }

    public void setPermisos(Set<PermisosRol> permisos) {
        this.permisos = permisos;
    }

    @JsonIgnore
    public void setUsuario(List<Usuario> usuario) {
        this.usuario = usuario;
    }

    public Rol(Long id, String rolNombre, Set<PermisosRol> permisos, List<Usuario> usuario) {
        this.id = id;
        this.rolNombre = rolNombre;
        this.permisos = permisos;
        this.usuario = usuario;
    }

    public Rol() {
    }
}
