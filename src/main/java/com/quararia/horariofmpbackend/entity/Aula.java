/*
 * JPA entity for the aula table, holding a required code and seating capacity. Lombok supplies the
 * accessors and constructors.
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
@Table(name = "aula")
@AllArgsConstructor
@NoArgsConstructor
public class Aula {
    @Id
    @Column(name = "id_aula")
    private String id;

    /**
     * Required and at most 20 characters in the column.
     */
    @Column(name = "codigo",nullable = false, length = 20)
    private String codigo;

    /**
     * Primitive int, so it reads 0 when never set.
     */
    @Column(name = "capacidad", nullable = false)
    private int capacidad;
}
