/*
 * Records, lists and removes class periods (BloqueDetalle), each with a day, start and end times,
 * an aula and the bloque it belongs to. Saving first resolves the bloque and the aula. It then
 * turns the day letter into a full Spanish day name and the "HH:mm" strings into java.sql.Time,
 * and builds the period. Unless told to skip, it passes the period with all stored periods to
 * ValidatorHorarioService three times, for docente, aula and grupo clashes, and only then saves
 * it.
 */
package com.quararia.horariofmpbackend.service;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.BloqueDetalleDto;
import com.quararia.horariofmpbackend.entity.Aula;
import com.quararia.horariofmpbackend.entity.Bloque;
import com.quararia.horariofmpbackend.entity.BloqueDetalle;
import com.quararia.horariofmpbackend.entity.utils.CustomIdGenerator;
import com.quararia.horariofmpbackend.exceptions.CustomException;
import com.quararia.horariofmpbackend.repository.BloqueDetalleRepository;
import com.quararia.horariofmpbackend.repository.BloqueRepository;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class BloqueDetalleService {

    private final BloqueDetalleRepository bloqueDetalleRepository;
    private final BloqueRepository bloqueRepository;
    private final CustomIdGenerator customIdGenerator;
    private final AulaService aulaService;
    private final ValidatorHorarioService validatorHorarioService;

    /**
     * An unknown bloque id gives 404; otherwise the periods of that bloque are returned.
     */
    public List<BloqueDetalle> getAllBloqueDetalleByBloque(String id_bloque){
        Bloque bloque = bloqueRepository.findById(id_bloque)
                .orElseThrow(() -> new CustomException(HttpStatus.NOT_FOUND, "¡Bloque no encontrado!"));
        return bloqueDetalleRepository.findAllByBloque(bloque);
    }

    /**
     * ignore must not be null, since it is unboxed in the if below; true saves without the clash
     * checks.
     */
    public Mensaje saveBloqueDetalle(BloqueDetalleDto bloquedetalledto, Boolean ignore){

        Bloque bloque = bloqueRepository.findById(bloquedetalledto.bloque())
                .orElseThrow(() -> new CustomException(HttpStatus.NOT_FOUND, "¡Bloque no encontrado!"));

        // A missing aula throws 404 from AulaService before any time parsing.
        Aula aula = aulaService.getOne(bloquedetalledto.aula());

        //Validacion: Cruces de horarios ya sea por aula, docentes o grupo
        List<BloqueDetalle> bloqueList = bloqueDetalleRepository.findAll();
        // bloqueList is read before the new period exists, so the validator compares the candidate
        // only against periods already stored.
        String horainicioStr = bloquedetalledto.horainicio();
        String horafinStr = bloquedetalledto.horafin();
        String dia = "";
        // X stands for miércoles; a letter outside these seven leaves dia at its initial value.
        switch (bloquedetalledto.dia()) { case "L": dia = "LUNES"; break;
            case "M": dia = "MARTES"; break;
            case "X": dia = "MIÉRCOLES"; break;
            case "J": dia = "JUEVES"; break;
            case "V": dia = "VIERNES"; break;
            case "S": dia = "SÁBADO"; break;
            case "D": dia = "DOMINGO"; break; }
        // For example, "08:30" parses to that time of day on the epoch date in the default time
        // zone; text that cannot be parsed raises ParseException.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        try {
            Date horainicioDate = dateFormat.parse(horainicioStr);
            Date horafinDate = dateFormat.parse(horafinStr);
            // Time keeps the parsed milliseconds, so start and end share the same date part and
            // differ only by time of day.
            Time horainicio = new Time(horainicioDate.getTime());
            Time horafin = new Time(horafinDate.getTime());

            // The id is the generator prefix followed by the period count plus one, with no
            // department suffix. For example, 7 periods give prefix + "8".
            BloqueDetalle bloquedetalle = new BloqueDetalle(
                    customIdGenerator.generateCustomId() + String.valueOf(bloqueDetalleRepository.count()+1),
                    dia,
                    horainicio,
                    horafin,
                    aula,
                    bloque
            );

            //Verifica la disponibilidad
            if (!ignore){
                // Each call gets the full list, the candidate and the kind of clash to look for;
                // an exception from any of them ends the method before save.
                validatorHorarioService.validarDisponibilidad(bloqueList, bloquedetalle, "docente");
                validatorHorarioService.validarDisponibilidad(bloqueList, bloquedetalle, "aula");
                validatorHorarioService.validarDisponibilidad(bloqueList, bloquedetalle, "grupo");
            }

            bloqueDetalleRepository.save(bloquedetalle);
            return new Mensaje("¡Periodo de clase registrado!", bloquedetalle.getId());
        } catch (ParseException e) {
            // A bad time returns a message instead of throwing, so the caller gets a normal reply
            // and nothing is saved.
            return new Mensaje("Error en formato de hora");
        }
    }

    public Mensaje deleteBloqueDetalle(String id){
        BloqueDetalle bloquedetalleFound = bloqueDetalleRepository.findById(id)
                .orElseThrow(() -> new CustomException(HttpStatus.NOT_FOUND, "¡Periodo de clase no encontrado!"));
        // Hard delete after a 404 check on the id.
        bloqueDetalleRepository.delete(bloquedetalleFound);
        return new Mensaje("¡El periodo de clase ha sido eliminado!");
    }

    public BloqueDetalleService(final BloqueDetalleRepository bloqueDetalleRepository,
                                final BloqueRepository bloqueRepository, final CustomIdGenerator customIdGenerator,
                                final AulaService aulaService, final ValidatorHorarioService validatorHorarioService) {
        this.bloqueDetalleRepository = bloqueDetalleRepository;
        this.bloqueRepository = bloqueRepository;
        this.customIdGenerator = customIdGenerator;
        this.aulaService = aulaService;
        this.validatorHorarioService = validatorHorarioService;
    }

}
