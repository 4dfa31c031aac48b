/*
 * JPA entity at the top of a schedule, with a title, level, cycle and cycle year. It links to many
 * Carrera rows through the horariocarrera join table. It owns its Grupo list, each Grupo owns its
 * Bloque list, and each Bloque owns its BloqueDetalle rows. Saves and deletes cascade down that
 * chain, so removing a Horario removes its groups, blocks and slots. JSON output follows the same
 * path downward and skips each back reference.
 */
package com.quararia.horariofmpbackend.entity;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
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
@Table(name = "horario")
@AllArgsConstructor
@NoArgsConstructor
public class Horario {
    /**
     * The caller assigns the key, since no generator is declared.
     */
    @Id
    @Column(name = "id_horario")
    private String id;

    @Column(name = "titulo", length = 50)
    private String titulo;

    @Column(name = "nivel", length = 20)
    private String nivel;

    /**
     * Boxed Integer, so a missing cycle stays null rather than 0.
     */
    @Column(name = "ciclo")
    private Integer ciclo;
    @Column(name = "ciclo_anio")
    private Integer ciclo_anio;

    /**
     * Horario owns this link, so join-table rows are written from this list. Without a cascade,
     * each Carrera must already be persisted.
     */
    @ManyToMany
    @JoinTable(
            name = "horariocarrera",
            joinColumns = @JoinColumn(
                    name = "horario_id",
                    referencedColumnName = "id_horario"),
            inverseJoinColumns = @JoinColumn(
                    name = "carrera_id",
                    referencedColumnName = "id")
    )
    private List<Carrera> carreras;

    /**
     * Grupo.horario owns the link. A group dropped from this list is deleted together with its
     * blocks and slots.
     */
    @OneToMany(mappedBy = "horario", cascade = CascadeType.ALL, orphanRemoval = true)
    @JsonManagedReference // el mappedBy "horario" en la clase Grupo es la relación inversa (usamos atributo)
    private List<Grupo> grupos;

    /**
     * Leaves grupos null; set a list before adding groups.
     */
    public Horario(String id, String titulo, String nivel, Integer ciclo, Integer ciclo_anio, List<Carrera> carreras) {
        this.id = id;
        this.titulo = titulo;
        this.nivel = nivel;
        this.ciclo = ciclo;
        this.ciclo_anio = ciclo_anio;
        this.carreras = carreras;
    }
}
