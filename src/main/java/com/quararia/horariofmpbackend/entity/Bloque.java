/*
 * JPA entity for one Bloque, which links an Asignaturadocente to a Grupo and owns its
 * BloqueDetalle rows. For JSON, the details are written out and the group link is skipped.
 */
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
@Table(name = "bloque")
@AllArgsConstructor
@NoArgsConstructor
public class Bloque {
    @Id
    @Column(name = "id_bloque")
    private String id;

    /**
     * Many Bloque rows may point at the same Asignaturadocente.
     */
    @ManyToOne
    @JoinColumn(name = "idasignaturadocente", referencedColumnName = "id_asignaturadocente")
    private Asignaturadocente asignaturadocente;

    /**
     * Left out of JSON output, so serializing a Grupo and its bloques does not loop back into the
     * group.
     */
    @ManyToOne
    @JoinColumn(name = "idgrupo", referencedColumnName = "id_grupo")
    @JsonBackReference
    private Grupo grupo;

    /**
     * BloqueDetalle.bloque owns the link. Saving or deleting a Bloque cascades to its details, and
     * a detail removed from this list is deleted.
     */
    @OneToMany(mappedBy = "bloque", cascade = CascadeType.ALL, orphanRemoval = true)
    @JsonManagedReference
    private List<BloqueDetalle> bloquedetalless;

    /**
     * Leaves bloquedetalless null, so callers must set a list before adding details.
     */
    public Bloque(String id, Asignaturadocente asignaturadocente, Grupo grupo) {
        this.id = id;
        this.asignaturadocente = asignaturadocente;
        this.grupo = grupo;
    }
}
