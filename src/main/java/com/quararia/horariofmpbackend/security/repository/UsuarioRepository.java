/*
 * Spring Data repository for Usuario, with derived lookups by nombreUsuario, email, Docente or
 * tokenPassword, plus a paged native listing.
 */
package com.quararia.horariofmpbackend.security.repository;

import com.quararia.horariofmpbackend.entity.Docente;
import com.quararia.horariofmpbackend.security.dto.interfaces.UsuarioList;
import com.quararia.horariofmpbackend.security.entity.Usuario;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface UsuarioRepository extends JpaRepository<Usuario,Long> {
    Optional<Usuario> findByNombreUsuario(String nombreUsuario);
    Optional<Usuario> findByEmail(String email);
    Optional<Usuario> findByDocente(Docente docente);
    /**
     * The first argument is matched against nombreUsuario and the second against email. Because
     * the result is a single Optional, more than one matching row throws.
     */
    Optional<Usuario> findByNombreUsuarioOrEmail(String usuario, String email);
    Optional<Usuario> findByTokenPassword(String tokenPassword);
    boolean existsByNombreUsuario(String nombreUsuario);
    boolean existsByEmail(String email);
    boolean existsByDocente(Docente docente);
    /**
     * The inner join lists only users with a matching docente row. A null nombre turns the filter
     * off, and otherwise LIKE matches a substring, so "ana" finds "Mariana". The column aliases
     * feed the UsuarioList projection.
     */
    @Query(value = "Select u.id_usuario as id, u.nombre as nombre,u.nombre_usuario usuario,u.email as email,d.nombre as docente,d.telefono as telefono from usuario u join docente d on u.docente=d.id_docente where (:nombre is null or u.nombre like %:nombre%)",
            nativeQuery = true)
    Page<UsuarioList> listUsuario(@Param("nombre") String nombre, Pageable pageable);

}
