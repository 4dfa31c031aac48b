/*
 * Spring Data repository for Permisos. findByNombre is a derived query on an exact nombre match
 * and returns an empty Optional when no row matches.
 */
package com.quararia.horariofmpbackend.security.repository;

import com.quararia.horariofmpbackend.security.entity.Permisos;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PermisosRepository extends JpaRepository<Permisos,Long> {
    Optional<Permisos> findByNombre(String nombre);
}
