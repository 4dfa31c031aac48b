/*
 * Checks whether a new schedule slot clashes with existing ones and, on the first clash, raises a
 * CONFLICT error carrying a numeric code and a Spanish message. validarDisponibilidad compares the
 * candidate against each listed slot by teacher, classroom or group, chosen by a type string. When
 * the day, cycle year, cycle and time range also overlap, it asks obtenerMensaje to describe the
 * existing slot. The repositories, id generator and classroom service are held as
 * constructor-injected dependencies.
 */
package com.quararia.horariofmpbackend.service;

import com.quararia.horariofmpbackend.entity.BloqueDetalle;
import com.quararia.horariofmpbackend.entity.utils.CustomIdGenerator;
import com.quararia.horariofmpbackend.exceptions.CustomException;
import com.quararia.horariofmpbackend.repository.BloqueDetalleRepository;
import com.quararia.horariofmpbackend.repository.BloqueRepository;
import com.quararia.horariofmpbackend.repository.HorarioRepository;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class ValidatorHorarioService {
    /**
     * Package-private, so only callers in this package can use it. tipoValidacion must be exactly
     * "docente", "aula" or "grupo"; any other value leaves condicion false, so the method returns
     * without throwing. An empty list also passes.
     */
    void validarDisponibilidad(List<BloqueDetalle> bloqueList, BloqueDetalle bloqueDetalle, String tipoValidacion) {
        bloqueList.forEach(detalles -> {
            boolean condicion = false;
            int codigoError = 0;
            String mensajeError = "";
            switch (tipoValidacion) {
                case "docente" -> {
                    // Teachers are compared through each block's subject-teacher assignment, using
                    // equals on the existing slot's id, so that id must not be null.
                    condicion = detalles.getBloque().getAsignaturadocente().getDocente().getId().equals(bloqueDetalle.getBloque().getAsignaturadocente().getDocente().getId());
                    // Codes 1001, 1002 and 1003 are the values obtenerMensaje branches on, so a
                    // code changed here must also change there.
                    codigoError = 1001;
                }
                case "aula" -> {
                    condicion = detalles.getAula().getId().equals(bloqueDetalle.getAula().getId());
                    codigoError = 1002;
                }
                case "grupo" -> {
                    condicion = detalles.getBloque().getGrupo().getId().equals(bloqueDetalle.getBloque().getGrupo().getId());
                    codigoError = 1003;
                }
            }
            // Same day and cycle, and the time ranges overlap (each starts before the other ends)
            if (condicion && detalles.getDia().equals(bloqueDetalle.getDia()) &&
                    detalles.getBloque().getGrupo().getHorario().getCiclo_anio().equals(bloqueDetalle.getBloque().getGrupo().getHorario().getCiclo_anio()) &&
                    detalles.getBloque().getGrupo().getHorario().getCiclo().equals(bloqueDetalle.getBloque().getGrupo().getHorario().getCiclo()) &&
                    (bloqueDetalle.getHorainicio().compareTo(detalles.getHorafin()) < 0 &&
                            bloqueDetalle.getHorafin().compareTo(detalles.getHorainicio()) > 0)
            ) {
                // Overlap is strict: an existing 08:00–10:00 slot and a new 10:00–11:00 slot do
                // not clash because 10:00 < 10:00 is false, while a new 09:00–11:00 slot does,
                // since 09:00 < 10:00 and 11:00 > 08:00.
                mensajeError = obtenerMensaje(detalles, codigoError);
                // Throwing inside forEach ends the iteration, so only the first conflicting slot
                // in list order is reported.
                throw new CustomException(HttpStatus.CONFLICT, mensajeError, codigoError);
            }
        });
    }

    /**
     * Describes the existing slot detalles, not the candidate, so the message names the class
     * already holding that time. Start and end times are cut to the first five characters of their
     * text form, which needs that text to be at least five characters long.
     */
    String obtenerMensaje(BloqueDetalle detalles, int codigoError) {
        if (codigoError == 1001) {
            return "EN EL HORARIO: " + detalles.getBloque().getGrupo().getHorario().getTitulo() + " [" + detalles.getBloque().getGrupo().getHorario().getNivel() + " - CICLO " + detalles.getBloque().getGrupo().getHorario().getCiclo() + "] (" + detalles.getBloque().getGrupo().getHorario().getCiclo_anio() + ") -> El docente ya tiene asignada una clase en la materia " + detalles.getBloque().getAsignaturadocente().getAsignatura().getNombre() + "[" + detalles.getBloque().getAsignaturadocente().getAsignatura().getCodigo() + "] los días " + detalles.getDia() + " de " + detalles.getHorainicio().toString().substring(0, 5) + " a " + detalles.getHorafin().toString().substring(0, 5) + " en el Aula " + detalles.getAula().getCodigo();
        } else if (codigoError == 1002) {
            return "EN EL HORARIO: " + detalles.getBloque().getGrupo().getHorario().getTitulo() + " [" + detalles.getBloque().getGrupo().getHorario().getNivel() + " - CICLO " + detalles.getBloque().getGrupo().getHorario().getCiclo() + "] (" + detalles.getBloque().getGrupo().getHorario().getCiclo_anio() + ") -> El Aula " + detalles.getAula().getCodigo() + " ya está siendo utilizada por la materia " + detalles.getBloque().getAsignaturadocente().getAsignatura().getNombre() + "[" + detalles.getBloque().getAsignaturadocente().getAsignatura().getCodigo() + "] impartida por el o la docente " + detalles.getBloque().getAsignaturadocente().getDocente().getNombre() + " los días " + detalles.getDia() + " de " + detalles.getHorainicio().toString().substring(0, 5) + " a " + detalles.getHorafin().toString().substring(0, 5) + ".";
        } else if (codigoError == 1003) {
            return "EN EL HORARIO: " + detalles.getBloque().getGrupo().getHorario().getTitulo() + " [" + detalles.getBloque().getGrupo().getHorario().getNivel() + " - CICLO " + detalles.getBloque().getGrupo().getHorario().getCiclo() + "] (" + detalles.getBloque().getGrupo().getHorario().getCiclo_anio() + ") -> El Grupo '" + detalles.getBloque().getGrupo().getNombre() + "' ya tiene asignada una clase en la materia " + detalles.getBloque().getAsignaturadocente().getAsignatura().getNombre() + "[" + detalles.getBloque().getAsignaturadocente().getAsignatura().getCodigo() + "] impartida por el o la docente " + detalles.getBloque().getAsignaturadocente().getDocente().getNombre() + " los días " + detalles.getDia() + " de " + detalles.getHorainicio().toString().substring(0, 5) + " a " + detalles.getHorafin().toString().substring(0, 5) + ".";
        } else {
            // Reached only for a code other than the three above. validarDisponibilidad never
            // reaches this with codigoError 0, because condicion stays false for an unknown type.
            return "Conflicto desconocido.";
        }
    }

    private final BloqueDetalleRepository bloqueDetalleRepository;
    private final BloqueRepository bloqueRepository;
    private final CustomIdGenerator customIdGenerator;
    private final AulaService aulaService;
    private final HorarioRepository horarioRepository;

    public ValidatorHorarioService(
            final BloqueDetalleRepository bloqueDetalleRepository,
            final BloqueRepository bloqueRepository,
            final CustomIdGenerator customIdGenerator,
            final AulaService aulaService,
            final HorarioRepository horarioRepository) {
        this.bloqueDetalleRepository = bloqueDetalleRepository;
        this.bloqueRepository = bloqueRepository;
        this.customIdGenerator = customIdGenerator;
        this.aulaService = aulaService;
        this.horarioRepository = horarioRepository;
    }
}
