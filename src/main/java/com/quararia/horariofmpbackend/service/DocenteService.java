/*
 * Handles docente records through DocenteRepository: listing with an optional search filter,
 * lookup, creation, update and deletion. Creation rejects a repeated telephone or email and builds
 * a composite id. Deletion first asks AsignaturaDocenteRepository whether the docente is still
 * linked to an asignatura. getOne is the shared lookup used by update and delete, and it throws
 * NOT_FOUND for an unknown id.
 */
package com.quararia.horariofmpbackend.service;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.DocenteDto;
import com.quararia.horariofmpbackend.entity.Docente;
import com.quararia.horariofmpbackend.entity.utils.CustomIdGenerator;
import com.quararia.horariofmpbackend.exceptions.CustomException;
import com.quararia.horariofmpbackend.repository.AsignaturaDocenteRepository;
import com.quararia.horariofmpbackend.repository.DocenteRepository;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class DocenteService {
    private final DocenteRepository docenteRepository;
    private final AsignaturaDocenteRepository asignaturaDocenteRepository;
    private final CustomIdGenerator customIdGenerator;

    public Page<Docente> findAll(String idDepartamento, Pageable pageable){
        return docenteRepository.findAll(idDepartamento,pageable);
    }
    /**
     * Same as the two-argument findAll, but it also passes searchText to the repository query.
     */
    public Page<Docente> findAll(String idDepartamento, Pageable pageable, String searchText){
        return docenteRepository.findAll(idDepartamento,pageable, searchText);
    }

    public List<Docente> findAllDocente(){
        return docenteRepository.findAll();
    }
    public Docente getOne(String id){
        return docenteRepository.findById(id).orElseThrow(()-> new CustomException(HttpStatus.NOT_FOUND,"Ese docente no existe"));
    }

    @Transactional
    public Mensaje saveDocente(DocenteDto docenteDto, String idDepartamento){
        // The telephone is checked as given, while the email is lower-cased first, which matches
        // how each value is stored below.
        if(docenteRepository.existsByTelefono(docenteDto.telefono()))
            throw  new CustomException(HttpStatus.CONFLICT,"Ese numero telefonico ya existe");

        if(docenteRepository.existsByCorreo(docenteDto.correo().toLowerCase()))
            throw  new CustomException(HttpStatus.CONFLICT,"Ese correo ya existe");

        // The id is the generator prefix, then the current row count plus one, a dash and the
        // department id. With 4 rows and department "2", the id ends in "5-2".
        Docente docente = new Docente(customIdGenerator.generateCustomId()+ String.valueOf(docenteRepository.count()+1)+"-"+idDepartamento,
                docenteDto.nombre().toLowerCase(),
                docenteDto.numeroUnico().toLowerCase(),
                docenteDto.especialidad().toLowerCase(),
                docenteDto.institucion().toLowerCase(),
                docenteDto.correo().toLowerCase(),
                docenteDto.telefono());

        docenteRepository.save(docente);
        return new Mensaje(docente.getNombre() + " ha sido creada");
    }
    @Transactional
    public Mensaje updateDocente(String id, DocenteDto docenteDto){
        Docente docente = getOne(id);
        // Overwrites all six fields from the DTO and lower-cases the text ones, without the
        // telephone and email duplicate checks that saveDocente runs.
        docente.setNumeroUnico(docenteDto.numeroUnico().toLowerCase());
        docente.setNombre(docenteDto.nombre().toLowerCase());
        docente.setEspecialidad(docenteDto.especialidad().toLowerCase());
        docente.setInstitucion(docenteDto.institucion().toLowerCase());
        docente.setCorreo(docenteDto.correo().toLowerCase());
        docente.setTelefono(docenteDto.telefono());

        docenteRepository.save(docente);
        return new Mensaje(docente.getNombre() + "Docente ha sido actualizado");
    }

    @Transactional
    public Mensaje deleteDocente(String id){
        Docente docente = getOne(id);
        // The association check runs before deleteById. A docente referenced by an
        // asignaturadocente row causes BAD_REQUEST, and nothing is removed.
        if(asignaturaDocenteRepository.existsByDocente(docente))
            throw new CustomException(HttpStatus.BAD_REQUEST,"No se puede eliminar el docente porque está asociada con una o varias asignaturas ");

        docenteRepository.deleteById(id);
        return new Mensaje(docente.getNombre() + "Docente ha sido eliminada");
    }

    /**
     * The meaning of filtro is set by the repository query docenteExistsBloque.
     */
    public boolean buscarDocenteInBloque(String filtro){
        return docenteRepository.docenteExistsBloque(filtro);
    }
}
