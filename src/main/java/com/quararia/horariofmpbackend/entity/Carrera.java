/*
 * JPA entity for the carrera table with a caller-assigned String id, a code and a name, and Lombok
 * accessors and constructors but no id-only constructor.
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
@Table(name = "carrera")
@AllArgsConstructor
@NoArgsConstructor
public class Carrera {
    @Id
    @Column(name = "id")
    private String id;

    @Column(name = "codigo")
    private String codigo;

    @Column(name = "nombre")
    private String nombre;
}
