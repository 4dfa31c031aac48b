/*
 * Queries on subjects (Asignatura): paging by department, lookups by code or name, a text search
 * and two native checks on how subjects are used. A department is matched against the last
 * character of the subject id. Code and name lookups come in two forms: a derived one that ignores
 * estado and a native one that keeps active rows only.
 */
package com.quararia.horariofmpbackend.repository;

import com.quararia.horariofmpbackend.entity.Asignatura;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AsignaturaRepository extends JpaRepository<Asignatura, Integer> {
    /**
     * Active subjects whose id ends in filtro, so an id ending in 3 matches filtro "3". Only one
     * character is compared, so a longer filtro matches nothing.
     */
    @Query("SELECT a FROM Asignatura a " +
            "WHERE SUBSTRING(a.id, LENGTH(a.id), 1) = :filtro and a.estado=true")
    Page<Asignatura> findAll(@Param("filtro") String filtro, Pageable pageable);


    /**
     * Case-sensitive name search with no estado filter, so inactive subjects come back too.
     */
    @Query("SELECT a FROM Asignatura a WHERE a.nombre LIKE %:searchText%")
    Page<Asignatura> findAll(Pageable pageable, @Param("searchText") String searchText);

    Optional<Asignatura> findById(String id);

    boolean existsByCodigo(String codigo);

    Optional<Asignatura> findByCodigo(String codigo);
    /**
     * Unlike findByCodigo, returns only an active subject with this exact code.
     */
    @Query(value = "SELECT *FROM asignatura WHERE asignatura.estado =TRUE AND asignatura.codigo=:filtro", nativeQuery = true)
    Optional<Asignatura> findByCodigos(String filtro);

    @Query(value = "SELECT *FROM asignatura WHERE asignatura.estado =TRUE AND asignatura.nombre=:filtro", nativeQuery = true)
    Optional<Asignatura> findByNombres(String filtro);
    Optional<Asignatura> findByNombre(String nombre);
    boolean existsByNombre(String nombre);
    boolean existsById(String id);
    void deleteById(String id);

    /**
     * Only the columns are lowered, so filtro must already be lower case: "mat" finds "MATE101",
     * but "MAT" finds nothing.
     */
    @Query("from Asignatura a " +
            "where (LOWER(a.nombre) like %:filtro% or LOWER(a.codigo) like %:filtro%)")
    List<Asignatura> buscarAsignatura(@Param("filtro") String filtro);

    /**
     * True when an active link of this subject has at least one bloque.
     */
    @Query(value = "SELECT EXISTS ( " +
            "SELECT 1 " +
            "FROM asignatura asi " +
            "INNER JOIN asignaturadocente asdo ON asi.id_asignatura = asdo.idasignatura " +
            "INNER JOIN bloque bl ON asdo.id_asignaturadocente = bl.idasignaturadocente " +
            "WHERE asdo.estado = TRUE AND asi.id_asignatura =:filtro" +
            " ) AS Result;", nativeQuery = true)
    boolean asignaturaExistsBloque(@Param("filtro") String filtro);

    /**
     * True when the subject has an active link, with or without bloques.
     */
    @Query(value = "SELECT EXISTS ( " +
            "SELECT 1 " +
            "FROM asignatura " +
            "INNER JOIN asignaturadocente asig ON asignatura.id_asignatura = asig.idasignatura " +
            "WHERE asig.idasignatura =:filtro AND asig.estado = TRUE) AS resulta", nativeQuery = true)
    boolean estadoDeAsignaturaDocente(@Param("filtro") String filtro);
}
