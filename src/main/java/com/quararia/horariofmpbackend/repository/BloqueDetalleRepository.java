/*
 * Lookups on the detail rows of a bloque: all details of one bloque, and whether any detail uses a
 * given classroom.
 */
package com.quararia.horariofmpbackend.repository;

import com.quararia.horariofmpbackend.entity.Aula;
import com.quararia.horariofmpbackend.entity.Bloque;
import com.quararia.horariofmpbackend.entity.BloqueDetalle;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface BloqueDetalleRepository extends JpaRepository<BloqueDetalle,String> {
    List<BloqueDetalle> findAllByBloque(Bloque bloque);

    boolean existsByAula(Aula aula);
}
