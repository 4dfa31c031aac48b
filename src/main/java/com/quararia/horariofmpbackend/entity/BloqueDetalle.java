/*
 * JPA entity for one time slot of a Bloque: a day name, start and end times, and an optional Aula.
 * The slot belongs to its parent Bloque, which writes it to JSON without the back link.
 */
package com.quararia.horariofmpbackend.entity;

import com.fasterxml.jackson.annotation.JsonBackReference;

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

import java.sql.Time;

@Getter
@Setter
@Entity
@Table(name = "bloquedetalle")
@AllArgsConstructor
@NoArgsConstructor
public class BloqueDetalle {
    @Id
    @Column(name = "id_bloquedetalle")
    private String id;

    @Column(name = "dia", length = 15)
    private String dia; // Lunes, Martes, etc.

    /**
     * java.sql.Time maps to a SQL TIME column, holding a time of day only.
     */
    @Column(name = "horainicio")
    private Time horainicio;
    @Column(name = "horafin")
    private Time horafin;

    @ManyToOne
    @JoinColumn(name = "idaula", referencedColumnName = "id_aula")
    private Aula aula;

    /**
     * Owning side of Bloque.bloquedetalless. This foreign key is what is stored, and it is omitted
     * from JSON.
     */
    @ManyToOne
    @JsonBackReference
    @JoinColumn(name = "idbloque", referencedColumnName = "id_bloque")
    private Bloque bloque;

}
