/*
 * JPA entity for the asignatura table, keyed by a String id that the caller must set before saving
 * because nothing generates it.
 */
package com.quararia.horariofmpbackend.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Getter
@Setter
@Table(name = "asignatura")
@AllArgsConstructor
@NoArgsConstructor
public class Asignatura {
    @Id
    @Column(name = "id_asignatura")
    private String id;

    @Column(name = "codigo")
    private String codigo;

    @Column(name = "nombre")
    private String nombre;

    @Column(name = "uv")
    private Integer uv;

    /**
     * The tests treat only rows where this flag is true as active subjects when they look one up
     * by code.
     */
    @Column(name = "estado")
    private boolean estado;

    /**
     * Sets only the id and leaves code, name and uv null and estado false.
     */
    public Asignatura(String id) {
        this.id = id;
    }
}
