/*
 * JPA entity for the asignaturadocente table that pairs one Asignatura with one Docente through
 * two foreign keys and carries a boolean estado flag. Lombok supplies the accessors and both
 * constructors.
 */
package com.quararia.horariofmpbackend.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Getter
@Setter
@Table(name = "asignaturadocente")
@AllArgsConstructor
@NoArgsConstructor
public class Asignaturadocente {
    /**
     * No generator is declared, so the caller must set this string key before the row is saved.
     */
    @Id
    @Column(name = "id_asignaturadocente")
    private String id;

    @ManyToOne
    @JoinColumn(name = "idasignatura", referencedColumnName = "id_asignatura")
    private Asignatura asignatura;

    @ManyToOne
    @JoinColumn(name = "iddocente", referencedColumnName = "id_docente")
    private Docente docente;

    /**
     * Primitive boolean, so a new instance holds false until it is set.
     */
    @Column(name = "estado")
    private boolean estado;
}
