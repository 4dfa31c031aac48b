/*
 * Classroom (Aula) lookups by code and capacity, plus a paged listing and two code searches, keyed
 * by String.
 */
package com.quararia.horariofmpbackend.repository;

import com.quararia.horariofmpbackend.entity.Aula;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AulaRepository extends JpaRepository<Aula, String> {
    /**
     * filtro is bound but unused in the query, so every classroom is returned, paged.
     */
    @Query("SELECT a FROM Aula a")
    Page<Aula> findAll(@Param("filtro") String filtro, Pageable pageable);

    @Query("SELECT a FROM Aula a WHERE a.codigo LIKE %:searchText%")
    Page<Aula> findAll(Pageable pageable, @Param("searchText") String searchText);

    boolean existsByCodigo(String codigo);

    Optional<Aula> findByCodigo(String codigo);

    boolean existsByCapacidad(int capacidad);

    /**
     * Only the code is lowered, so filtro must be lower case to match. The other findAll overload
     * matches case-sensitively.
     */
    @Query("from Aula a " +
            "where (LOWER(a.codigo) like %:filtro%)")
    List<Aula> buscarAula(@Param("filtro") String filtro);
}
