/*
 * JPA entity for the docente table, holding a teacher's name, unique number, specialty,
 * institution, email and phone under a caller-assigned String id, one column per DocenteDto field.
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
@Table(name = "docente")
@AllArgsConstructor
@NoArgsConstructor
public class Docente {
    /**
     * Ids in the tests end with the department they were created in, such as 1-1, so the key is
     * built before the entity is saved.
     */
    @Id
    @Column(name = "id_docente")
    private String id;

    @Column(name = "nombre")
    private String nombre;

    @Column(name = "numero_unico")
    private String numeroUnico;

    @Column(name = "especialidad")
    private String especialidad;

    @Column(name = "institucion")
    private String institucion;

    @Column(name = "correo")
    private String correo;

    @Column(name = "telefono")
    private String telefono;

    /**
     * Sets only the id and leaves every other column null.
     */
    public Docente(String id) {
        this.id = id;
    }
}
