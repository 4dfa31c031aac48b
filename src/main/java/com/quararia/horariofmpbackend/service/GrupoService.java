/*
 * Manages grupos that belong to a horario. The horario is resolved through HorarioService, so a
 * missing one raises its NOT_FOUND before any grupo work starts. Group names must be unique within
 * one horario, ignoring case, on both create and rename. The horario of an existing grupo is not
 * changed on update.
 */
package com.quararia.horariofmpbackend.service;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.GrupoDto;
import com.quararia.horariofmpbackend.entity.Grupo;
import com.quararia.horariofmpbackend.entity.Horario;
import com.quararia.horariofmpbackend.entity.utils.CustomIdGenerator;
import com.quararia.horariofmpbackend.exceptions.CustomException;
import com.quararia.horariofmpbackend.repository.GrupoRepository;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class GrupoService {
    private final GrupoRepository grupoRepository;
    private final CustomIdGenerator customIdGenerator;
    private final HorarioService horarioService;

    /**
     * Maps each grupo of the horario to a GrupoDto carrying its id, nombre, capacidad and the
     * horario's id. An horario with no grupos yields an empty list.
     */
    public List<GrupoDto> getAllByHorario(String horario_id) {
        Horario horario = horarioService.getHorarioById(horario_id);
        List<Grupo> grupoList = grupoRepository.findAllByHorario(horario);
        List<GrupoDto> grupoDtoList = new ArrayList<>();
        for (Grupo grupo: grupoList) {
            grupoDtoList.add(new GrupoDto(
                    grupo.getId(),
                    grupo.getNombre(),
                    grupo.getCapacidad(),
                    grupo.getHorario().getId()
            ));
        }
        return grupoDtoList;
    }

    public Grupo getOne(String id){
        return grupoRepository.findById(id).orElseThrow(()-> new CustomException(HttpStatus.NOT_FOUND,"El grupo no fue encontrado."));
    }

    public Grupo saveGrupo(GrupoDto grupodto){
        Horario horario = horarioService.getHorarioById(grupodto.horario());
        if(grupoRepository.existsByNombreAndHorarioIgnoreCase(grupodto.nombre(),horario)){
            throw  new CustomException(HttpStatus.CONFLICT,"¡Nombre de grupo ya fue asignado!");
        }
        // The id is the generator prefix plus the grupo row count plus one, so a count of 9 gives
        // the suffix "10". Unlike horario and docente ids, no department suffix is added.
        Grupo grupo = new Grupo(customIdGenerator.generateCustomId()+ String.valueOf(grupoRepository.count()+1),
                 grupodto.nombre(),
                 grupodto.capacidad(),
                 horario);
        return grupoRepository.save(grupo);
    }
    public Mensaje updateGrupo(String id,GrupoDto grupodto){
        Grupo grupo = getOne(id);
        // The uniqueness check runs only when the name differs from the stored one, ignoring case.
        if(!grupo.getNombre().equalsIgnoreCase(grupodto.nombre())){
            if(grupoRepository.existsByNombreAndHorarioIgnoreCase(grupodto.nombre(),grupo.getHorario()))
                throw  new CustomException(HttpStatus.CONFLICT,"¡Nombre de grupo ya fue asignado!");
        }
        // Only nombre and capacidad are copied. The DTO's horario field is ignored, so the grupo
        // stays in its original horario.
        grupo.setNombre(grupodto.nombre());
        grupo.setCapacidad(grupodto.capacidad());
        grupoRepository.save(grupo);
        return new Mensaje("¡El grupo ha sido actualizado!");
    }
    public Mensaje deleteGrupo(String id){
        // Looks the grupo up directly instead of through getOne, so its NOT_FOUND message differs
        // from the one getOne uses.
        Grupo grupoFound = grupoRepository.findById(id).orElseThrow(() -> new CustomException(HttpStatus.NOT_FOUND, "¡Grupo no encontrado!"));
        grupoRepository.delete(grupoFound);
        return new Mensaje("¡El grupo ha sido eliminado!");
    }
}
