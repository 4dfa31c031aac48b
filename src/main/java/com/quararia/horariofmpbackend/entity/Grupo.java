package com.quararia.horariofmpbackend.entity;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
@Entity
@Table(name = "grupo")
@AllArgsConstructor
@NoArgsConstructor
public class Grupo {
    @Id
    @Column(name = "id_grupo")
    private String id;

    @Column(name = "nombre", nullable = false, length = 50)
    private String nombre;

    /**
     * Integer rather than int, so null is allowed and stays distinct from a capacity of 0.
     */
    @Column(name = "capacidad", nullable = true)
    private Integer capacidad;

    /**
     * Grupo.horario, not Horario.grupos, writes the idhorario column, so this must be set for a
     * group to be stored under its horario.
     */
    @ManyToOne
    @JoinColumn(name = "idhorario", referencedColumnName = "id_horario")
    @JsonBackReference // evita serialización circular
    private Horario horario;

    // Un Grupo puede tener muchos bloques de clase
    @OneToMany(mappedBy = "grupo", cascade = CascadeType.ALL, orphanRemoval = true) // Si un objeto Grupo tiene bloques y se actualiza y se borra, los cambios se propagan a los bloques asociados.
    @JsonManagedReference
    private List<Bloque> bloques;

    /**
     * Leaves bloques null. With orphanRemoval, Hibernate rejects replacing an existing managed
     * collection with a new list, so add to or clear the one it holds.
     */
    public Grupo(String id, String nombre, Integer capacidad, Horario horario) {
        this.id = id;
        this.nombre = nombre;
        this.capacidad = capacidad;
        this.horario = horario;
    }
}
