/*
 * Spring Security user details built from a Usuario. build copies the profile fields and turns the
 * user's single Rol into one ROLE_-prefixed authority plus permission authorities derived from the
 * PermisosRol flags. getAuthorities merges both lists, so role checks and permission checks run
 * against the same principal. The four account-status methods always return true, so expiry,
 * locking and disabling never block a login.
 */
package com.quararia.horariofmpbackend.security.entity;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

public class UsuarioPrincipal implements UserDetails {
    private String nombre;
    private String nombreUsuario;
    private String email;
    private String password;
    private String departamento;
    private String nombreDepartamento;
    private String idUsuario;
    /**
     * Roles and permissions are kept apart so callers can read each one through getRoles or
     * getPermisos. getAuthorities joins them.
     */
    private Collection<? extends GrantedAuthority> roles;
    private Collection<? extends GrantedAuthority> permisos;

    public UsuarioPrincipal(String nombre, String nombreUsuario, String email, String password, Collection<? extends GrantedAuthority> roles, Collection<? extends GrantedAuthority> permisos, String departamento, String idUsuario, String nombreDepartamento) {
        this.nombre = nombre;
        this.nombreUsuario = nombreUsuario;
        this.email = email;
        this.password = password;
        this.roles = roles;
        this.permisos = permisos;
        this.departamento = departamento;
        this.idUsuario = idUsuario;
        this.nombreDepartamento = nombreDepartamento;
    }

    /**
     * With a null Rol, both authority lists stay empty. The departamento and the id of the user
     * are still dereferenced, so they must be non-null or build throws.
     */
    public static UsuarioPrincipal build(Usuario usuario) {
        Rol rol = usuario.getRol();
        List<GrantedAuthority> rolesList = new ArrayList<>();
        List<GrantedAuthority> permisosList = new ArrayList<>();
        if (rol != null) {
            // The ROLE_ prefix fits Spring's hasRole convention, so rolNombre ADMIN becomes
            // ROLE_ADMIN. The role name is neither upper-cased nor accent-stripped.
            rolesList.add(new SimpleGrantedAuthority("ROLE_" + rol.getRolNombre()));
            permisosList.addAll(rol.getPermisos().stream()
                    .flatMap(permisosRol -> {
                                List<String> permisos = new ArrayList<>();
                                // The base authority is upper-cased first and then stripped, for
                                // example "Configuración" becomes "CONFIGURACIÓN" and then
                                // "CONFIGURACION". The suffixed forms strip first and then
                                // upper-case, giving "CONFIGURACION_CREAR". The result is a list,
                                // so two rows with the same name produce duplicates.
                                permisos.add(removeAccents(permisosRol.getPermisos().getNombre().toUpperCase()));
                                if (permisosRol.isCrear()) {
                                    permisos.add(removeAccents(permisosRol.getPermisos().getNombre() + "_CREAR").toUpperCase());
                                }
                                if (permisosRol.isEditar()) {
                                    permisos.add(removeAccents(permisosRol.getPermisos().getNombre() + "_EDITAR").toUpperCase());
                                }
                                if (permisosRol.isEliminar()) {
                                    permisos.add(removeAccents(permisosRol.getPermisos().getNombre() + "_ELIMINAR").toUpperCase());
                                }
                                return permisos.stream();
                            }
                    )
                    .map(SimpleGrantedAuthority::new)
                    .collect(Collectors.toList()));
        }

        return new UsuarioPrincipal(usuario.getNombre(),
                usuario.getNombreUsuario(),
                usuario.getEmail(),
                usuario.getPassword(),
                rolesList,
                permisosList, usuario.getDepartamento().getId(), usuario.getId().toString(), usuario.getDepartamento().getNombre());
    }

    /**
     * NFD splits each accented letter into a base letter plus combining marks, and the regex
     * deletes marks from the Combining Diacritical Marks block, so "ñ" becomes "n". The pattern is
     * compiled again on every call.
     */
    public static String removeAccents(String input) {
        String normalized = Normalizer.normalize(input, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(normalized).replaceAll("");
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // Roles are copied into a new list and permissions appended after them, so the stored
        // collections are never changed.
        List<GrantedAuthority> authorities = new ArrayList<>(roles);
        authorities.addAll(permisos);
        return authorities;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public Collection<? extends GrantedAuthority> getRoles() {
        return roles;
    }

    public Collection<? extends GrantedAuthority> getPermisos() {
        return permisos;
    }

    @Override
    public String getUsername() {
        // Spring Security identifies the user by nombreUsuario, not by email.
        return nombreUsuario;
    }

    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public String getNombre() {
        return nombre;
    }

    public String getEmail() {
        return email;
    }

    public String getDepartamento() {
        return departamento;
    }

    public String getIdUsuario() {
        return idUsuario;
    }

    public String getNombreDepartamento() {
        return nombreDepartamento;
    }
}
