/*
 * Bloque lookups by group, plus a check on whether a group already has a bloque for a given
 * teacher-subject link.
 */
package com.quararia.horariofmpbackend.repository;

import com.quararia.horariofmpbackend.entity.Asignaturadocente;
import com.quararia.horariofmpbackend.entity.Bloque;
import com.quararia.horariofmpbackend.entity.Grupo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface BloqueRepository extends JpaRepository<Bloque,String> {
    List<Bloque> findAllByGrupo(Grupo grupo);
    /**
     * True when at least one bloque pairs this link with this group.
     */
    boolean existsByAsignaturadocenteAndGrupo(Asignaturadocente asignaturadocente, Grupo grupo);
}
