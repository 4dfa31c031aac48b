/*
 * Manages carreras, each with a code and a name: paging by department, lookup, creation, update
 * and deletion through CarreraRepository. Code and name are compared exactly as given. Creation
 * rejects a duplicate code or name with 409, while update checks only the code against other
 * records. Deletion removes the row, but only when HorarioRepository finds no horario linked to
 * the carrera. Update and delete load the entity through getOne, so a missing id fails with 404
 * first.
 */
package com.quararia.horariofmpbackend.service;

import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.CarreraVDto;
import com.quararia.horariofmpbackend.entity.Carrera;
import com.quararia.horariofmpbackend.entity.utils.CustomIdGenerator;
import com.quararia.horariofmpbackend.exceptions.CustomException;
import com.quararia.horariofmpbackend.repository.CarreraRepository;
import com.quararia.horariofmpbackend.repository.HorarioRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CarreraService {

  private final CarreraRepository carreraRepository;
  private final CustomIdGenerator customIdGenerator;
  private final HorarioRepository horarioRepository;

  public Page<Carrera> findAll(String idDepartamento, Pageable pageable) {
    // The department id is passed to the repository query together with the page request.
    return carreraRepository.findAll(idDepartamento, pageable);
  }

  public List<Carrera> findAllCarrera() {
    return carreraRepository.findAll();
  }

  // metodo para mostrar una sola carrera
  public Carrera getOne(String id) {
    // A missing id throws a CustomException carrying 404 NOT_FOUND; used by update and delete.
    return carreraRepository
        .findById(id)
        .orElseThrow(() -> new CustomException(HttpStatus.NOT_FOUND, "Esta carrea no existe"));
  }

  // metodo para guardar una carrera
  @Transactional
  public Mensaje saveCarrera(CarreraVDto carreraDto, String idDepartamento) {

    // The code is checked before the name, so a request duplicating both reports the code.
    if (carreraRepository.existsByCodigo(carreraDto.codigo())) {
      throw new CustomException(HttpStatus.CONFLICT, "La Carrera ya existe");
    }
    if (carreraRepository.existsByNombre(carreraDto.nombre())) {
      throw new CustomException(HttpStatus.CONFLICT, "Ese nombre ya existe");
    }
    // The id is the generator prefix, then count + 1, then "-" and the department. For example, 3
    // carreras and department "X" give prefix + "4-X".
    Carrera carrera =
        new Carrera(
            customIdGenerator.generateCustomId() + String.valueOf(carreraRepository.count()+1) + "-" + idDepartamento,
            carreraDto.codigo(),
            carreraDto.nombre());
    carreraRepository.save(carrera);
    return new Mensaje(carrera.getCodigo() + " ha sido creada");
  }

  // metodo para editar carrera
  @Transactional
  public Mensaje updateCarrera(String id, CarreraVDto carreraDto) {
    Carrera carrera = this.getOne(id);

    // verificacion de campo 'numero unico'
    if (!carrera.getCodigo().equals(carreraDto.codigo())) {

      // busco si el campo existe en otro registro
      Optional<Carrera> carreraOptionalNumeroUnico = carreraRepository.findByCodigo(carreraDto.codigo());
      // Conflict only if the code belongs to another record, answered with 400.
      if (carreraOptionalNumeroUnico.isPresent()
          && !carreraOptionalNumeroUnico.get().getId().equals(id)) {
        throw new CustomException(HttpStatus.BAD_REQUEST, "Ese codigo ya existe");
      }
      carrera.setCodigo(carreraDto.codigo());
    }
    // The name is overwritten without a uniqueness check; changes reach the database at commit
    // without a save call.
    carrera.setNombre(carreraDto.nombre());
    return new Mensaje(carrera.getCodigo() + " ha sido actualizado");
  }

  // metodo para eliminar carreras
  @Transactional
  public Mensaje deleteCarrera(String id) {
    Carrera carrera = this.getOne(id);

    // True when any horario references this carrera; deletion is then refused with 400.
    boolean carreraHorarioExists = horarioRepository.existsByCarreras(carrera);
    if (carreraHorarioExists) {
      throw new CustomException(
          HttpStatus.BAD_REQUEST,
          "No se puede eliminar la carrera porque está asociada con uno o varios horarios ");
    } else {
      if (carrera != null) {
        // Physical delete by id.
        carreraRepository.deleteById(id);
        return new Mensaje(carrera.getCodigo() + " ha sido eliminada");
      }
      throw new CustomException(HttpStatus.NOT_FOUND, "Esa carrera no se puede eliminar porque no existe");
    }
  }

  /**
   * The only constructor, so Spring supplies the repositories and the id generator before any
   * method runs.
   */
  public CarreraService(
      final CarreraRepository carreraRepository,
      final CustomIdGenerator customIdGenerator,
      final HorarioRepository horarioRepository) {
    this.carreraRepository = carreraRepository;
    this.customIdGenerator = customIdGenerator;
    this.horarioRepository = horarioRepository;
  }
}
