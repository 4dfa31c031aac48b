/*
 * Department lookups by code and name, plus a paged listing and the largest id.
 */
package com.quararia.horariofmpbackend.repository;

import com.quararia.horariofmpbackend.entity.Departamento;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DepartamentoRepository extends JpaRepository<Departamento, String> {
    Optional<Departamento> findByCodigo(String codigo);

    /**
     * filtro is unused, so the page holds every department except the one named 'Administrador'.
     */
    @Query("SELECT d FROM Departamento d WHERE d.nombre <> 'Administrador'")
    Page<Departamento> findAll(@Param("filtro") String filtro, Pageable pageable);

    boolean existsByCodigo(String codigo);
    boolean existsByNombre(String nombre);

    /**
     * MAX over a String id compares text, so "9" ranks above "10". An empty table gives null.
     */
    @Query("SELECT MAX(d.id) from Departamento d")
    String idValor();
}
