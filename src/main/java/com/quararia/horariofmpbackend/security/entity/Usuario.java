/*
 * JPA entity for the usuario table: a login account with a database-generated numeric id, a name,
 * username, email and password, and many-to-one links to a teacher, a role and a department, each
 * stored as a foreign-key column. UserDetailsServiceImpl finds an account by username or email and
 * wraps it for Spring Security.
 */
package com.quararia.horariofmpbackend.security.entity;

import com.quararia.horariofmpbackend.entity.Departamento;
import com.quararia.horariofmpbackend.entity.Docente;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Getter
@Setter
@NoArgsConstructor
@Table(name = "usuario")
public class Usuario {
    /**
     * IDENTITY lets the database assign the key, so the id stays null until the row has been
     * inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id_usuario")
    private Long id;

    @Column(name = "nombre")
    private String nombre;

    @Column(name = "nombre_usuario")
    private String nombreUsuario;

    @Column(name = "email")
    private String email;

    @Column(name = "password")
    private String password;

    @Column(name = "token_password")
    private String tokenPassword;

    /**
     * Several accounts may point at the same teacher, role or department, and each join column
     * holds the referenced row's id.
     */
    @ManyToOne
    @JoinColumn(name = "docente")
    private Docente docente;

    @ManyToOne
    @JoinColumn(name = "rol")
    private Rol rol;

    @ManyToOne
    @JoinColumn(name = "departamento")
    private Departamento departamento;

    /**
     * Leaves id, tokenPassword and departamento null, so the department has to be set separately
     * when the account belongs to one.
     */
    public Usuario(String nombre, String nombreUsuario, String email, String password, Docente docente, Rol rol) {
        this.nombre = nombre;
        this.nombreUsuario = nombreUsuario;
        this.email = email;
        this.password = password;
        this.docente = docente;
        this.rol = rol;
    }
}
