/*
 * Links an asignatura-docente pair to a grupo as a Bloque, lists a grupo's bloques and removes
 * them. saveBloque resolves both sides through AsignaturaDocenteService and GrupoService. It
 * refuses a pair already linked to the same grupo with 409 and builds the id from the generator
 * prefix and the bloque count. BloqueDetalleService attaches class periods to these bloques.
 */
package com.quararia.horariofmpbackend.service;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.BloqueDto;
import com.quararia.horariofmpbackend.entity.Asignaturadocente;
import com.quararia.horariofmpbackend.entity.Bloque;
import com.quararia.horariofmpbackend.entity.Grupo;
import com.quararia.horariofmpbackend.entity.utils.CustomIdGenerator;
import com.quararia.horariofmpbackend.exceptions.CustomException;
import com.quararia.horariofmpbackend.repository.BloqueRepository;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class BloqueService {

    private final BloqueRepository bloqueRepository;
    private final CustomIdGenerator customIdGenerator;
    private final AsignaturaDocenteService asignaturaDocenteService;
    private final GrupoService grupoService;

    public List<Bloque> getAllBloquesByGrupo(String id_grupo){
        // The grupo is resolved through GrupoService before the repository query by entity.
        Grupo grupo = grupoService.getOne(id_grupo);
        return bloqueRepository.findAllByGrupo(grupo);
    }

    public Mensaje saveBloque(BloqueDto bloquedto){

        // Only the id of the nested asignaturadocente in the DTO is used; the entity is reloaded
        // through its service.
        Asignaturadocente asignaturadocente = asignaturaDocenteService.getOne(bloquedto.asignaturadocente().getId());
        Grupo grupo = grupoService.getOne(bloquedto.grupo());

        //Verifica si ya existe la relación asignaturadocente-grupo
        if (bloqueRepository.existsByAsignaturadocenteAndGrupo(asignaturadocente, grupo)){
            // The same asignatura-docente pair may appear in different grupos, but only once per
            // grupo.
            throw new CustomException(HttpStatus.CONFLICT, "Esta relación materia-docente ya existe en este grupo.");
        }

        // The id is the prefix plus count + 1, with no department suffix; for example, 2 bloques
        // give prefix + "3".
        Bloque bloque = new Bloque(
                customIdGenerator.generateCustomId() + String.valueOf(bloqueRepository.count()+1),
                asignaturadocente,
                grupo
        );

        bloqueRepository.save(bloque);
        return new Mensaje("¡Materia y docente registrado al grupo!");
    }

     public Mensaje deleteBloque(String id){
         Bloque bloqueFound = bloqueRepository.findById(id)
                 .orElseThrow(() -> new CustomException(HttpStatus.NOT_FOUND, "¡Bloque no encontrado!"));
         // Hard delete after a 404 check on the id.
         bloqueRepository.delete(bloqueFound);
         return new Mensaje("¡La materia y docente ha sido eliminado del grupo!");
     }

    public BloqueService(final BloqueRepository bloqueRepository, final CustomIdGenerator customIdGenerator,
                         final AsignaturaDocenteService asignaturaDocenteService, final GrupoService grupoService) {
        this.bloqueRepository = bloqueRepository;
        this.customIdGenerator = customIdGenerator;
        this.asignaturaDocenteService = asignaturaDocenteService;
        this.grupoService = grupoService;
    }

}
