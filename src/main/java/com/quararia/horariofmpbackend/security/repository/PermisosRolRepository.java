/*
 * Spring Data repository for PermisosRol. deleteAllByRol is a derived delete that removes every
 * row linked to the given Rol, and it needs an active transaction to run.
 */
package com.quararia.horariofmpbackend.security.repository;

import com.quararia.horariofmpbackend.security.entity.PermisosRol;
import com.quararia.horariofmpbackend.security.entity.Rol;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PermisosRolRepository extends JpaRepository<PermisosRol,Long> {
    void deleteAllByRol(Rol rol);
}
