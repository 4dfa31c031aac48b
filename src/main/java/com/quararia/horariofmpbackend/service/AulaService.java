/*
 * Manages aulas, each with a code and a capacity: paging, lookup, creation, update and deletion
 * through AulaRepository. Unlike asignaturas, codes are compared exactly as given and there is no
 * active flag, so any existing record with the code blocks creation or renaming. Deletion removes
 * the row, but only after BloqueDetalleRepository confirms that no class period uses the aula.
 * Update and delete load the entity through getOne, so a missing id fails with 404 first.
 */
package com.quararia.horariofmpbackend.service;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.AulaDto;
import com.quararia.horariofmpbackend.entity.Aula;
import com.quararia.horariofmpbackend.entity.utils.CustomIdGenerator;
import com.quararia.horariofmpbackend.exceptions.CustomException;
import com.quararia.horariofmpbackend.repository.AulaRepository;
import com.quararia.horariofmpbackend.repository.BloqueDetalleRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AulaService {

    private final AulaRepository aulaRepository;
    private final BloqueDetalleRepository bloqueDetalleRepository;
    /**
     * Set by the constructor at the end of the class, like the two repositories.
     */
    private final CustomIdGenerator customIdGenerator;

    public Page<Aula> findAll(String filtro, Pageable pageable) { return aulaRepository.findAll(filtro, pageable); }

  public Page<Aula> findAll(String filtro, Pageable pageable, String searchText) {return aulaRepository.findAll(pageable, searchText); }

    public List<Aula> findAllAula(){
        return aulaRepository.findAll();
    }

    /**
     * Used by updateAula, deleteAula and BloqueDetalleService; a missing id throws a
     * CustomException carrying 404 NOT_FOUND.
     */
    public Aula getOne(String id){
        return aulaRepository.findById(id)
                .orElseThrow(() -> new CustomException(HttpStatus.NOT_FOUND, "Ese Aula no existe"));
    }

    public List<Aula> buscarAula(String filtro) {
        return aulaRepository.buscarAula(filtro);
    }

    @Transactional
    public Mensaje saveAula(AulaDto aulaDto, String idDepartamento){

        // Exact code match against every stored aula; answers 409.
        if (aulaRepository.existsByCodigo(aulaDto.codigo())){
            throw new CustomException(HttpStatus.CONFLICT, "La Aula ya existe con el código: '" + aulaDto.codigo() + "'");
        }

        // The id is the prefix, then count + 1, then "-" and the department; for example, 10 aulas
        // and department "D2" give prefix + "11-D2".
        Aula aula = new Aula(customIdGenerator.generateCustomId() + String.valueOf(aulaRepository.count()+1) + "-" + idDepartamento , aulaDto.codigo(), aulaDto.capacidad());
        aulaRepository.save(aula);
        return new Mensaje(aula.getCodigo() + " ha sido creada");
    }

    @Transactional
    public Mensaje updateAula(String id, AulaDto aulaDto){

        //confirmo existencia
        Aula aula = this.getOne(id);
        //verificacion de campo 'numero unico'
        if (!aula.getCodigo().equals(aulaDto.codigo())) {
            //busco si el campo existe en otro registro
            Optional<Aula> aulaOptionalNumeroUnico = aulaRepository.findByCodigo(aulaDto.codigo());
            // Only a match on another record conflicts, answered with 400; the stored row finding
            // itself is allowed.
            if (aulaOptionalNumeroUnico.isPresent() && !aulaOptionalNumeroUnico.get().getId().equals(id)) {
                throw new CustomException(HttpStatus.BAD_REQUEST, "código: " + aulaDto.codigo() + " ya existe en otro registro");
            }
            aula.setCodigo(aulaDto.codigo());
        }
        // Capacity is always overwritten; the managed entity is written at commit without a save
        // call.
        aula.setCapacidad(aulaDto.capacidad());
        return new Mensaje(aula.getCodigo() + " ha sido actualizado");
    }

    @Transactional
    public Mensaje deleteAula(String id){
        Aula aula = this.getOne(id);
        //Se verificará si el código de aula pueda ser eliminado
        if (bloqueDetalleRepository.existsByAula(aula)){
            throw new CustomException(HttpStatus.BAD_REQUEST, "código: " + aula.getCodigo() + " No se puede eliminar esta siendo utilizada En los registros del bloque");
        }

        // Physical delete, reached only when no BloqueDetalle references this aula.
        aulaRepository.deleteById(id);
        return new Mensaje(aula.getCodigo() + " ha sido eliminada");
    }

    /**
     * The only constructor, so Spring supplies all three dependencies before any method runs.
     */
    public AulaService(final AulaRepository aulaRepository, final BloqueDetalleRepository bloqueDetalleRepository,
                       final CustomIdGenerator customIdGenerator) {
        this.aulaRepository = aulaRepository;
        this.bloqueDetalleRepository = bloqueDetalleRepository;
        this.customIdGenerator = customIdGenerator;
    }

}
