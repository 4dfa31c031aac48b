/*
 * Group (Grupo) lookups within one schedule (Horario).
 */
package com.quararia.horariofmpbackend.repository;

import com.quararia.horariofmpbackend.entity.Grupo;
import com.quararia.horariofmpbackend.entity.Horario;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface GrupoRepository extends JpaRepository<Grupo,String> {
    List<Grupo> findAllByHorario(Horario horario);


    /**
     * The name comparison ignores case inside one schedule only: "1A" clashes with "1a" in the
     * same horario but not in another.
     */
    @Query("SELECT COUNT(g) > 0 FROM Grupo g WHERE LOWER(g.nombre) = LOWER(:nombre) AND g.horario = :horario")
    boolean existsByNombreAndHorarioIgnoreCase(@Param("nombre") String nombre, @Param("horario") Horario horario);
}
