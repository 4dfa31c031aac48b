/*
 * Reads and checks links between a teacher and a subject (Asignaturadocente rows) through derived
 * queries, JPQL and native SQL on the asignaturadocente table. A link's estado marks it as active.
 * The native queries test estado as true, 'f' or NULL, while the JPQL paging keeps only true. A
 * subject's department is taken from the last character of its id.
 */
package com.quararia.horariofmpbackend.repository;

import com.quararia.horariofmpbackend.dto.interfaces.AsignaturaNoRepetidaV;
import com.quararia.horariofmpbackend.entity.Asignatura;
import com.quararia.horariofmpbackend.entity.Asignaturadocente;
import com.quararia.horariofmpbackend.entity.Docente;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AsignaturaDocenteRepository extends JpaRepository<Asignaturadocente, Integer> {
    @Override
    Page<Asignaturadocente> findAll(Pageable pageable);
    /**
     * Both exists checks match links in any estado, active or not.
     */
    boolean existsByAsignatura(Asignatura asignatura);
    boolean existsByDocente(Docente docente);
    Optional<Asignaturadocente> findById(String s);
    void deleteById(String id);

    /**
     * True only when an active link (estado TRUE) joins this teacher to this subject and both rows
     * exist. An inactive or missing link gives false.
     */
    @Query(value = "SELECT CASE WHEN EXISTS ( " +
            "SELECT 1 " +
            "FROM asignatura asig " +
            "INNER JOIN asignaturadocente asigdocent ON asig.id_asignatura = asigdocent.idasignatura " +
            "INNER JOIN docente docen ON asigdocent.iddocente = docen.id_docente " +
            "WHERE docen.id_docente =:docenteId " +
            "AND asig.id_asignatura =:asignaturaId " +
            "AND asigdocent.estado =TRUE) " +
            "THEN TRUE ELSE FALSE END AS result;", nativeQuery = true)
    boolean checkIfRelationExists(@Param("docenteId") String docenteId, @Param("asignaturaId") String asignaturaId);

    /**
     * Subjects that may be offered to teacher filtro. A subject qualifies when the teacher's links
     * to it are all deactivated (at least one 'f', no 't' and no NULL). It also qualifies when the
     * teacher has no link to it, the last character of its id equals idDepartamento and it is
     * active. The department and active checks sit only in the second branch, so a subject of
     * another department with one 'f' link to this teacher is still listed.
     */
    @Query(value = "SELECT DISTINCT asig.id_asignatura AS idAsignatura, asig.codigo, asig.nombre, asig.uv " +
            "FROM asignatura asig " +
            "WHERE ( " +
            "NOT EXISTS ( " +
            "SELECT 1 " +
            "FROM asignaturadocente ad " +
            "WHERE ad.idasignatura = asig.id_asignatura AND ad.iddocente =:filtro AND ad.estado = 't' " +
            ") " +
            "AND NOT EXISTS ( " +
            "SELECT 1 " +
            "FROM asignaturadocente ad2 " +
            "WHERE ad2.idasignatura = asig.id_asignatura AND ad2.iddocente =:filtro AND ad2.estado IS NULL " +
            ") " +
            "AND EXISTS ( " +
            "SELECT 1 " +
            "FROM asignaturadocente ad3 " +
            "WHERE ad3.idasignatura = asig.id_asignatura AND ad3.iddocente =:filtro AND ad3.estado = 'f' " +
            ") " +
            ") OR ( " +
            "NOT EXISTS ( " +
            "SELECT 1 " +
            "FROM asignaturadocente ad4 " +
            "WHERE ad4.idasignatura = asig.id_asignatura AND ad4.iddocente =:filtro " +
            ") " +
            "AND RIGHT(asig.id_asignatura, 1) =:idDepartamento and asig.estado =true);", nativeQuery = true)
    List<AsignaturaNoRepetidaV> listaAsignaturaDocenteNoAsignadas(@Param("idDepartamento") String idDepartamento, @Param("filtro") String filtro);


    /**
     * Pages the active links of teacher filtro and leaves inactive ones out.
     */
    @Query("from Asignaturadocente ad " +
            "where ad.docente.id=:filtro and ad.estado =true")
    Page<Asignaturadocente> docenteAsignaturas(@Param("filtro") String filtro, Pageable pageable);

    List<Asignaturadocente> getAllByAsignatura(Asignatura asignatura);

    List<Asignaturadocente> getAllByDocente(Docente docente);
}
