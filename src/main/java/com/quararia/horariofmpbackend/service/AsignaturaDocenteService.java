/*
 * Manages the links between subjects (Asignatura) and teachers (Docente), stored as
 * Asignaturadocente rows with a string id and an active flag. Creation checks that both sides
 * exist and are not already linked. It then composes an id from a generated prefix, the current
 * row count and the department id. Removal only clears the active flag, and the by-subject and
 * by-teacher listings skip inactive rows, so deleted links stay in the table but drop out of those
 * results. Update and removal change the loaded entity and leave it to the transaction to write
 * the change.
 */
package com.quararia.horariofmpbackend.service;

import com.quararia.horariofmpbackend.dto.AsignaturaByDocenteDto;
import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.interfaces.AsignaturaNoRepetidaV;
import com.quararia.horariofmpbackend.dto.records.AsignaturaDocenteDto;
import com.quararia.horariofmpbackend.dto.records.DocenteByAsignaturaDto;
import com.quararia.horariofmpbackend.entity.Asignatura;
import com.quararia.horariofmpbackend.entity.Asignaturadocente;
import com.quararia.horariofmpbackend.entity.Docente;
import com.quararia.horariofmpbackend.entity.utils.CustomIdGenerator;
import com.quararia.horariofmpbackend.exceptions.CustomException;
import com.quararia.horariofmpbackend.repository.AsignaturaDocenteRepository;
import com.quararia.horariofmpbackend.repository.AsignaturaRepository;
import com.quararia.horariofmpbackend.repository.DocenteRepository;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class AsignaturaDocenteService {

    //repositories
    private final AsignaturaDocenteRepository asignaturaDocenteRepository;
    private final AsignaturaRepository asignaturaRepository;
    private final DocenteRepository docenteRepository;
    //Variables
    @Autowired
    private final CustomIdGenerator customIdGenerator;


    public Page<Asignaturadocente> findAll(Pageable pageable){
        return asignaturaDocenteRepository.findAll(pageable);
    }

    /**
     * Filtering and paging are done by the repository query, and the filter string is passed
     * through unchanged.
     */
    public Page<Asignaturadocente> docenteAsignaturas(String filtro, Pageable pageable) {
        return asignaturaDocenteRepository.docenteAsignaturas(filtro, pageable);
    }

    public List<Asignaturadocente> findAllAsignaturaDocente(){
        return this.asignaturaDocenteRepository.findAll();
    }

    /**
     * Department and filter go to a repository query that returns the AsignaturaNoRepetidaV
     * projection.
     */
    public List<AsignaturaNoRepetidaV> findAllAsignaturaDocenteNoAsignados(String idDepartamento, String filtro){
        System.out.println(idDepartamento+filtro);
        return this.asignaturaDocenteRepository.listaAsignaturaDocenteNoAsignadas(idDepartamento, filtro);

    }

    /**
     * Throws NOT_FOUND instead of returning null for an unknown id.
     */
    public Asignaturadocente getOne(String id){
        return asignaturaDocenteRepository.findById(id).orElseThrow(()-> new CustomException(HttpStatus.NOT_FOUND, "Ese Asig_Docent no existe"));
    }

    @Transactional
    public Mensaje saveAsignaturaDocente(AsignaturaDocenteDto asignaturaDocenteDto ,String idDepartamento) {
        //Se validan si existen
        System.out.println(asignaturaDocenteDto.Idasignatura() + "-" + asignaturaDocenteDto.Iddocente());

        // The checks run in order: subject, then teacher, then existing link. The first one that
        // fails decides the CONFLICT message.
        if(!asignaturaRepository.existsById(asignaturaDocenteDto.Idasignatura())){
            throw new CustomException(HttpStatus.CONFLICT,"La asignatura no existe");
        }
        if(!docenteRepository.existsById(asignaturaDocenteDto.Iddocente())){
            throw new CustomException(HttpStatus.CONFLICT,"El docente no existe");
        }
        //Se valida si ya hay una relacion entre estos dos
        if (asignaturaDocenteRepository.checkIfRelationExists(asignaturaDocenteDto.Iddocente(),asignaturaDocenteDto.Idasignatura())) {
            throw new CustomException(HttpStatus.CONFLICT,"El Docente ya Posee la Materia" );
        }
        // Subject and teacher are attached as entities built from their ids alone, after the
        // existence checks above.
        Asignatura asignatura= new Asignatura(asignaturaDocenteDto.Idasignatura());
        Docente docente=new Docente(asignaturaDocenteDto.Iddocente());

        // The id is the generator's prefix, then the row count before this save, then a dash and
        // the department. For example, a prefix P, 12 existing rows and department D3 give
        // "P12-D3".
        Asignaturadocente asignaturadocente=new Asignaturadocente(
                customIdGenerator.generateCustomId()+String.valueOf(asignaturaDocenteRepository.count())+"-"+
                        idDepartamento,
                asignatura,docente,true);
        asignaturaDocenteRepository.save(asignaturadocente);
        System.out.println("No llega hasta qui por que la asignatura no existe");
        return new Mensaje(asignaturadocente.getId()+" ha sido creada");
    }

    @Transactional
    public Mensaje updateAsignaturaDocente(String id, AsignaturaDocenteDto asignaturaDocenteDto){
        Asignaturadocente asignaturadocente =this.getOne(id);
        if(asignaturadocente == null) throw new CustomException(HttpStatus.BAD_REQUEST,"No existe");
        // validaciones throws CONFLICT for a missing subject or teacher and otherwise returns
        // true, so the reassignment below runs whenever both ids exist.
        if(validaciones(asignaturaDocenteDto)){
            Asignatura asignatura= new Asignatura(asignaturaDocenteDto.Idasignatura());
            Docente docente=new Docente(asignaturaDocenteDto.Iddocente());
            // No save call follows. The entity was loaded in this transaction, so JPA writes these
            // changes when the transaction commits.
            asignaturadocente.setAsignatura(asignatura);
            asignaturadocente.setDocente(docente);
        }

        // The estado flag is left as it was.
        return new Mensaje(" ha sido actualizado");
    }
    /**
     * A shared existence check for subject and teacher. It either throws or returns true, never
     * false.
     */
    private boolean validaciones(AsignaturaDocenteDto asignaturaDocenteDto){
        if(!asignaturaRepository.existsById(asignaturaDocenteDto.Idasignatura())){
            throw new CustomException(HttpStatus.CONFLICT,"La asignatura no existe");
        }
        if(!docenteRepository.existsById(asignaturaDocenteDto.Iddocente())){
            throw new CustomException(HttpStatus.CONFLICT,"El docente no existe");
        }
        return true;
    }

    @Transactional
    public Mensaje deleteAsignaturaDocente (String id){
        // As in update, the change to estado is written on commit without an explicit save.
        Asignaturadocente asignaturadocente =this.getOne(id);
        //No se elimina, se cambia el estado a falso
        asignaturadocente.setEstado(false);
        return new Mensaje(asignaturadocente.getId()+" ha sido eliminada");
    }

    public List<DocenteByAsignaturaDto> getAllDocentesByAsignatura(String asignatura) {
        // A missing subject id throws NOT_FOUND before the link query runs.
        Asignatura asignaturaFound = asignaturaRepository.findById(asignatura).orElseThrow(() -> new CustomException(HttpStatus.NOT_FOUND, "¡Asignatura no encontrada!"));
        List<Asignaturadocente> listaAD = asignaturaDocenteRepository.getAllByAsignatura(asignaturaFound);
        List<DocenteByAsignaturaDto> docenteList = new ArrayList<>();

        for (Asignaturadocente AD: listaAD){
            // Only active links are returned, so soft-deleted pairings are hidden. Each result
            // pairs the link id with its teacher.
            if(AD.isEstado()) docenteList.add(new DocenteByAsignaturaDto(AD.getId(), AD.getDocente()));
        }

        return docenteList;
    }

    public List<AsignaturaByDocenteDto> getAllAsignaturasByDocente(String docenteid) {
        // Mirrors the by-subject listing, but is keyed by teacher and throws NOT_FOUND for an
        // unknown teacher id.
        Docente docenteFound = docenteRepository.findById(docenteid).orElseThrow(() -> new CustomException(HttpStatus.NOT_FOUND, "¡Asignatura no encontrada!"));
        List<Asignaturadocente> listaAD = asignaturaDocenteRepository.getAllByDocente(docenteFound);
        List<AsignaturaByDocenteDto> asignaturaList = new ArrayList<>();

        for (Asignaturadocente AD: listaAD){
            // Applies the same active-only filter, pairing each link id with its subject.
            if(AD.isEstado()) asignaturaList.add(new AsignaturaByDocenteDto(AD.getId(), AD.getAsignatura()));
        }
        return asignaturaList;
    }
}
