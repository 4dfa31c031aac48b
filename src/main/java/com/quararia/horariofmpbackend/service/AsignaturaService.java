/*
 * Manages asignaturas: listing and paging through AsignaturaRepository, lookup by id, creation,
 * update and a logical delete. Codes and names are stored upper-cased. The uniqueness checks on
 * create and update look them up upper-cased and count only records whose estado is true, so
 * inactive rows never block reuse. Update and delete load the entity through getOne, so a missing
 * id fails with 404 before anything changes. Both then change the loaded entity in place instead
 * of calling save.
 */
package com.quararia.horariofmpbackend.service;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.AsignaturaDto;
import com.quararia.horariofmpbackend.entity.Asignatura;
import com.quararia.horariofmpbackend.entity.utils.CustomIdGenerator;
import com.quararia.horariofmpbackend.exceptions.CustomException;
import com.quararia.horariofmpbackend.repository.AsignaturaDocenteRepository;
import com.quararia.horariofmpbackend.repository.AsignaturaRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AsignaturaService {

  private final AsignaturaRepository asignaturaRepository;
  private final AsignaturaDocenteRepository asignaturaDocenteRepository;

  /**
   * Injected by field, unlike the two repositories set in the constructor; it supplies the prefix
   * of every new asignatura id.
   */
  @Autowired private CustomIdGenerator customIdGenerator;

  public AsignaturaService(
      AsignaturaRepository asignaturaRepository,
      AsignaturaDocenteRepository asignaturaDocenteRepository) {
    this.asignaturaRepository = asignaturaRepository;
    this.asignaturaDocenteRepository = asignaturaDocenteRepository;
  }

  // metodo para ver el total de asignaturas existentes
  public Long countAll() {
    // Counts every row, active and inactive, so ids built from it in saveAsignatura keep growing
    // after logical deletes.
    return asignaturaRepository.count();
  }

  // metodo para busquear parametros
  public Page<Asignatura> findAll(String filtro, Pageable pageable) {
    // Paged query handed to the repository's filtered findAll, which decides how filtro is
    // matched.
    return asignaturaRepository.findAll(filtro, pageable);
  }

  public Page<Asignatura> findAll(String filtro, Pageable pageable, String searchText) {
    return asignaturaRepository.findAll(pageable, searchText);
  }

  public List<Asignatura> findAllAsignatura() {
    return asignaturaRepository.findAll();
  }

  // metodo para mostrar una sola asignatura
  public Asignatura getOne(String id) {
    // Shared by updateAsignatura and deleteAsignatura; a missing id throws a CustomException
    // carrying 404 NOT_FOUND instead of returning null.
    return asignaturaRepository
        .findById(id)
        .orElseThrow(() -> new CustomException(HttpStatus.NOT_FOUND, "Ese asignatura no existe"));
  }

  /**
   * Unpaged search; the matching rule lives in the repository query.
   */
  public List<Asignatura> buscarAsignatura(String filtro) {
    return asignaturaRepository.buscarAsignatura(filtro);
  }

  // metodo para guardar asignaturas
  @Transactional
  public Mensaje saveAsignatura(AsignaturaDto asignaturaDto, String idDepartamento) {

    // Looks up the code upper-cased, as it is stored. A match that is inactive does not block creation, so a
    // logically deleted asignatura's code can be used again.
    Optional<Asignatura> asignaturaState =
        asignaturaRepository.findByCodigos(asignaturaDto.codigoUnico().toUpperCase());

    // Answers 409 only when the matching record is still active (estado true).
    if (asignaturaState.isPresent() && asignaturaState.get().isEstado()) {
      throw new CustomException(HttpStatus.CONFLICT, "El código ya existe");
    }

    // Names are looked up upper-cased too, matching how this method stores them.
    Optional<Asignatura> asignaturaStateNombre =
        asignaturaRepository.findByNombres(asignaturaDto.nombre().toUpperCase());

    // Same rule as for the code: an inactive row with this name does not block creation.
    if (asignaturaStateNombre.isPresent() && asignaturaStateNombre.get().isEstado()) {

      throw new CustomException(HttpStatus.CONFLICT, "El nombre ya existe");
    }
    // The id is the generator prefix, then countAll() + 1, then "-" and the department; for
    // example, 5 rows and department "D1" give prefix + "6-D1". Code and name are upper-cased so
    // later lookups match, and the new row starts active.
    Asignatura asignatura =
        new Asignatura(
            customIdGenerator.generateCustomId() + String.valueOf(countAll() + 1) + "-" + idDepartamento,
            asignaturaDto.codigoUnico().toUpperCase(),
            asignaturaDto.nombre().toUpperCase(),
            asignaturaDto.uv(),
            true);
    asignaturaRepository.save(asignatura);
    return new Mensaje(asignatura.getNombre() + " ha sido creada");
  }

  // metodo para editar asignaturas
  @Transactional
  public Mensaje updateAsignatura(String id, AsignaturaDto asignaturaDto) {

    // confirmo existencia
    Asignatura asignatura = getOne(id);
    // verificacion de campo 'numero unico'
    if (!asignatura.getCodigo().equals(asignaturaDto.codigoUnico())) {
      // busco si el campo existe en otro registro
      Optional<Asignatura> asignaturaOptionalNumeroUnico =
          asignaturaRepository.findByCodigos(asignaturaDto.codigoUnico().toUpperCase());
      // The record being edited and inactive records are skipped, and the answer is 400 rather
      // than the 409 used on create. For example, stored "MAT1" and input "mat1" differ, the
      // upper-cased lookup finds this same record, its id matches, and no error is raised.
      if (asignaturaOptionalNumeroUnico.isPresent()
          && !asignaturaOptionalNumeroUnico.get().getId().equals(id)
          && asignaturaOptionalNumeroUnico.get().isEstado()) {
        throw new CustomException(HttpStatus.BAD_REQUEST, "Ese codigo ya existe");
      }
      asignatura.setCodigo(asignaturaDto.codigoUnico());
    }

    // verificacion de campo 'nombre'
    if (!asignatura.getNombre().equals(asignaturaDto.nombre())) {
      // busco si el campo existe en otro registro
      Optional<Asignatura> asignaturaOptionalNombreUnico =
          asignaturaRepository.findByNombres(asignaturaDto.nombre().toUpperCase());
      // An inactive asignatura with this name does not block the rename; only another active
      // record does.
      if (asignaturaOptionalNombreUnico.isPresent()
          && !asignaturaOptionalNombreUnico.get().getId().equals(id)
          && asignaturaOptionalNombreUnico.get().isEstado()) {
        System.out.println(asignaturaOptionalNombreUnico.get().isEstado());
        throw new CustomException(HttpStatus.BAD_REQUEST, "Ese nombre de Asignatura ya existe");
      }
      // Upper-cased on storage, as in saveAsignatura.
      asignatura.setNombre(asignaturaDto.nombre().toUpperCase());
    }
    // This runs whether or not the code changed, so after any update the stored code is uppercase.
    asignatura.setCodigo(asignaturaDto.codigoUnico().toUpperCase());
    // There is no save call: the entity came from getOne inside this transaction, so JPA writes
    // these field changes when the transaction commits.
    asignatura.setUv(asignaturaDto.uv());
    return new Mensaje(asignatura.getNombre() + " ha sido actualizado");
  }

  // metodo para eliminar asignaturas
  @Transactional
  public Mensaje deleteAsignatura(String id) {
    Asignatura asignatura = getOne(id);

    // True when the repository reports a link between this asignatura and a docente; such an
    // asignatura is not deactivated.
    boolean asignaturaDocenteExists = asignaturaRepository.estadoDeAsignaturaDocente(id);

    if (asignaturaDocenteExists) {
      throw new CustomException(
          HttpStatus.BAD_REQUEST,
          "No se puede eliminar la asignatura porque está asociada con uno o varios docentes");
    }
    // Logical delete: the row stays with estado false, which frees its code and name for reuse by
    // create and update. The change is written at commit.
    asignatura.setEstado(false);

    return new Mensaje(asignatura.getNombre() + " ha sido eliminada");
  }

  public boolean buscarAsignaturaInBloque(String filtro) {
    // Delegates to the repository's existence query for bloques matching this filter.
    return asignaturaRepository.asignaturaExistsBloque(filtro);
  }
}
