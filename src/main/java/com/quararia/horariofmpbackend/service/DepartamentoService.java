/*
 * Manages departamento records: lookups go straight to DepartamentoRepository, while save and
 * update lower-case the codigo and nombre and reject duplicates before writing. getOne is the
 * shared lookup that update and delete call first, so an unknown id stops them with a NOT_FOUND
 * CustomException before any change is made.
 */
package com.quararia.horariofmpbackend.service;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.DepartamentoDTO;
import com.quararia.horariofmpbackend.entity.Departamento;
import com.quararia.horariofmpbackend.exceptions.CustomException;
import com.quararia.horariofmpbackend.repository.DepartamentoRepository;

import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class DepartamentoService {

    private final DepartamentoRepository departamentoRepository;

    /**
     * Passes idDepartamento and the page request straight to the repository query, which decides
     * how the filtering works.
     */
    public Page<Departamento> findAll(String idDepartamento, Pageable pageable){
        return departamentoRepository.findAll(idDepartamento,pageable);
    }

    public List<Departamento> findAllDepartamento(){
        return departamentoRepository.findAll();
    }

    public Departamento getOne(String id){
        return departamentoRepository.findById(id).orElseThrow(()-> new CustomException(HttpStatus.NOT_FOUND,"Ese Carrera no existe"));
    }

    @Transactional
    public Mensaje saveDepartamento(DepartamentoDTO departamentoDto, String idDepartamento){
        // Both duplicate checks query with the lower-cased values, which matches how save stores
        // them, so "ABC" is rejected when "abc" already exists.
        if(departamentoRepository.existsByCodigo(departamentoDto.codigoUnico().toLowerCase()))
            throw  new CustomException(HttpStatus.CONFLICT,"El departamento ya existe");
        if(departamentoRepository.existsByNombre(departamentoDto.nombre().toLowerCase()))
            throw new CustomException(HttpStatus.CONFLICT,"Ese nombre ya existe");

        // The new id is the repository's idValor() parsed as an int plus one, so "7" becomes "8".
        // A non-numeric value makes parseInt throw NumberFormatException.
        int valor = Integer.parseInt(departamentoRepository.idValor());
        valor++;

        Departamento departamento = new Departamento(String.valueOf(valor),
                departamentoDto.codigoUnico().toLowerCase(),
                departamentoDto.nombre().toLowerCase());
        departamentoRepository.save(departamento);
        return new Mensaje(departamento.getNombre()+" ha sido creado correctamente");
    }

    @Transactional
    public Mensaje updateDepartamento(String id, DepartamentoDTO departamentoDTO){
        Departamento departamento = getOne(id);

        // Compares the stored codigo with the raw DTO value, so a change only in letter case also
        // enters this branch. The lookup inside uses the lower-cased code and throws only when the
        // match belongs to a different id.
        if(!departamento.getCodigo().equals(departamentoDTO.codigoUnico())){
            Optional<Departamento> departamentoOptionalNumeroUnico =
                    departamentoRepository.findByCodigo(departamentoDTO.codigoUnico().toLowerCase());

            if(departamentoOptionalNumeroUnico.isPresent() && !departamentoOptionalNumeroUnico.get().getId().equals(id)){
                throw new CustomException(HttpStatus.BAD_REQUEST,"Ese codigo ya existe");
            }

            departamento.setCodigo(departamentoDTO.codigoUnico());
        }

        departamento.setNombre(departamentoDTO.nombre().toLowerCase());

        // Runs on every update and overwrites the codigo set inside the branch with the
        // lower-cased value.
        departamento.setCodigo(departamentoDTO.codigoUnico().toLowerCase());

        return new Mensaje(departamento.getNombre()+ "  ha sido actualizado correctamente");
    }

    @Transactional
    public Mensaje deleteDepartamento(String id){
        Departamento departamento = getOne(id);
        // getOne has already thrown if the id is missing, so this delete only runs on an existing
        // row, and that row's nombre is still available for the message.
        departamentoRepository.deleteById(id);
        return new Mensaje(departamento.getNombre()+ " ha sido eliminado correctamente");
    }

}
