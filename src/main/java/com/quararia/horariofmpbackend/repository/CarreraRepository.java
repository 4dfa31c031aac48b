/*
 * Career (Carrera) queries: a department-filtered page, plus code and name checks.
 */
package com.quararia.horariofmpbackend.repository;

import com.quararia.horariofmpbackend.entity.Carrera;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface CarreraRepository extends JpaRepository<Carrera, String> {
    /**
     * Keeps careers whose id ends in the character filtro, for example an id ending in 2 with
     * filtro "2". Unlike the subject listing, there is no estado filter.
     */
    @Query("SELECT a FROM Carrera a WHERE SUBSTRING(a.id, LENGTH(a.id), 1) = :filtro")
    Page<Carrera> findAll(@Param("filtro") String filtro, Pageable pageable);
    boolean existsByCodigo(String codigo);
    Optional<Carrera> findByCodigo(String codigo);

    boolean existsByNombre(String nombre);
}
