/*
 * Spring Data repository for Rol with derived queries on rolNombre. existsByRolNombre checks for a
 * row without loading it, and findByRolNombre returns an empty Optional when nothing matches.
 */
package com.quararia.horariofmpbackend.security.repository;

import com.quararia.horariofmpbackend.security.entity.Rol;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RolRepository extends JpaRepository<Rol,Long> {
    Optional<Rol> findByRolNombre(String rolNombre);
    boolean existsByRolNombre(String rolNombre);
}
