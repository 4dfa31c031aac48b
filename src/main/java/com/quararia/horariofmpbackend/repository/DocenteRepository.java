/*
 * Teacher (Docente) queries: department pages, exact checks on unique number, phone and e-mail, id
 * lookups that take a String, and a native check for bloques. As in the subject and career
 * repositories, the department is the last character of the teacher id.
 */
package com.quararia.horariofmpbackend.repository;

import com.quararia.horariofmpbackend.entity.Docente;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DocenteRepository extends JpaRepository<Docente,Long> {
    /**
     * Teachers of department filtro, leaving out the one named exactly 'administrador'
     * (case-sensitive).
     */
    @Query("SELECT a FROM Docente a WHERE SUBSTRING(a.id, LENGTH(a.id), 1) = :filtro AND a.nombre <> 'administrador'")
    Page<Docente> findAll(@Param("filtro") String filtro, Pageable pageable);

    /**
     * Same department filter plus a case-sensitive name search. This overload does not leave out
     * 'administrador'.
     */
    @Query("SELECT a FROM Docente a WHERE SUBSTRING(a.id, LENGTH(a.id), 1) = :filtro AND a.nombre LIKE %:searchText%")
    Page<Docente> findAll(@Param("filtro") String filtro,Pageable pageable, @Param("searchText") String searchText);

    boolean existsByNumeroUnico(String numeroUnico);
    Optional<Docente> findByNumeroUnico(String numeroUnico);
    boolean existsByTelefono(String telefono);
    /**
     * Overloads that take a String id, next to the inherited Long-keyed methods.
     */
    boolean existsById(String id);
    Optional<Docente> findById(String id);

    boolean existsByCorreo(String correo);

    void deleteById(String id);

    /**
     * True if any link of this teacher, active or not, has a bloque. This differs from
     * asignaturaExistsBloque, which checks only active links.
     */
    @Query(value = "SELECT EXISTS ( " +
            "SELECT 1 " +
            "FROM docente " +
            "INNER JOIN asignaturadocente asdo ON docente.id_docente = asdo.iddocente " +
            "INNER JOIN bloque bl ON asdo.id_asignaturadocente = bl.idasignaturadocente " +
            "WHERE docente.id_docente=:filtro " +
            ") AS Result;", nativeQuery = true)
    boolean docenteExistsBloque(@Param("filtro") String filtro);
}
