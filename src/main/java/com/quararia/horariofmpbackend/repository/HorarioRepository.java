/*
 * Schedule (Horario) queries: whether any schedule uses a career, and the rows of a printed
 * timetable. listJasper starts from bloque and inner-joins detail, link, teacher, subject,
 * classroom, group and schedule, so a bloque lacking any of these gives no row; each bloquedetalle
 * of the chosen horario gives one row. The window w orders rows the same way as the final ORDER
 * BY, so each blanked value sits right under the row that shows it. Teacher and group blank by
 * link id joined to group name: link X with group "01 Teoria" keys on "X01 Teoria", and split_part
 * prints "01" as grupo and "Teoria" as grupov. Every row shares one horario, so repeated nivel,
 * ciclo and ciclo_anio values appear only on the first row.
 */
package com.quararia.horariofmpbackend.repository;

import com.quararia.horariofmpbackend.dto.interfaces.HorarioJasper;
import com.quararia.horariofmpbackend.entity.Carrera;
import com.quararia.horariofmpbackend.entity.Horario;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface HorarioRepository extends JpaRepository<Horario,String> {
    /**
     * True when at least one schedule lists this career among its carreras.
     */
    boolean existsByCarreras(Carrera carrera);

    /**
     * Report rows for Jasper, by subject code, then link and group, then period. A value equal to
     * the one in the previous row becomes ' ', so it prints once per run. Numeric columns are cast
     * to VARCHAR so that ' ' fits the CASE type. Hours print as HH24:MI, for example 14:05.
     */
    @Query(value = "SELECT " +
            "CASE WHEN M.codigo = LAG(M.codigo) OVER w THEN ' ' ELSE M.nombre " +
            "END AS materia, " +
            "CASE WHEN M.codigo = LAG(M.codigo) OVER w THEN ' ' ELSE M.codigo " +
            "END AS codigo, " +
            "CASE WHEN M.codigo = LAG(M.codigo) OVER w THEN ' ' ELSE CAST(M.uv AS VARCHAR) " +
            "END AS uv, " +
            "CASE WHEN ho.nivel = LAG(ho.nivel) OVER w THEN ' ' ELSE ho.nivel " +
            "END AS nivel, " +
            "CASE WHEN ho.ciclo = LAG(ho.ciclo) OVER w THEN ' ' ELSE CAST(ho.ciclo AS VARCHAR) " +
            "END AS ciclo, " +
            "CASE WHEN ho.ciclo_anio = LAG(ho.ciclo_anio) OVER w THEN ' ' ELSE CAST(ho.ciclo_anio AS VARCHAR) " +
            "END AS cicloanio, " +
            "bdet.dia, " +
            "TO_CHAR(bdet.horainicio, 'HH24:MI') AS  inicio, " +
            "TO_CHAR(bdet.horafin, 'HH24:MI') AS  fin, " +
            "au.codigo AS aula, " +
            "ho.titulo, " +
            "CASE WHEN CONCAT(ad.id_asignaturadocente, gr.nombre) = LAG(CONCAT(ad.id_asignaturadocente, gr.nombre)) OVER w THEN ' ' ELSE d.nombre END AS docente, " +
            "CASE WHEN CONCAT(ad.id_asignaturadocente, gr.nombre) = LAG(CONCAT(ad.id_asignaturadocente, gr.nombre)) OVER w THEN ' ' ELSE split_part(gr.nombre, ' ', 1) END AS grupo, " +
            "CASE WHEN CONCAT(ad.id_asignaturadocente, gr.nombre) = LAG(CONCAT(ad.id_asignaturadocente, gr.nombre)) OVER w THEN ' ' ELSE split_part(gr.nombre, ' ', 2) END AS grupov " +
            "FROM bloque b " +
            "INNER JOIN bloquedetalle bdet ON b.id_bloque = bdet.idbloque " +
            "INNER JOIN asignaturadocente ad ON ad.id_asignaturadocente = b.idasignaturadocente " +
            "INNER JOIN docente d ON ad.iddocente = d.id_docente " +
            "INNER JOIN asignatura M ON M.id_asignatura = ad.idasignatura " +
            "INNER JOIN aula au ON au.id_aula = bdet.idaula " +
            "INNER JOIN grupo gr ON b.idgrupo = gr.id_grupo " +
            "INNER JOIN horario ho ON gr.idhorario = ho.id_horario " +
            "WHERE ho.id_horario =:idHorario " +
            "WINDOW w AS (ORDER BY M.codigo, CONCAT(ad.id_asignaturadocente, gr.nombre), bdet.id_bloquedetalle) " +
            "ORDER BY M.codigo, CONCAT(ad.id_asignaturadocente, gr.nombre), bdet.id_bloquedetalle", nativeQuery = true)
    List<HorarioJasper> listJasper(@Param("idHorario") String idHorario);

}
