/*
 * Loads a Usuario for Spring Security and wraps it as a UsuarioPrincipal, the principal that
 * JwtProvider reads claims from and JwtTokenFilter puts into the security context.
 */
package com.quararia.horariofmpbackend.security.service;

import com.quararia.horariofmpbackend.security.entity.Usuario;
import com.quararia.horariofmpbackend.security.entity.UsuarioPrincipal;
import com.quararia.horariofmpbackend.security.repository.UsuarioRepository;

import lombok.AllArgsConstructor;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class UserDetailsServiceImpl implements UserDetailsService {

    private final UsuarioRepository usuarioRepository;

    @Override
    @Transactional(readOnly = true)
    public UserDetails loadUserByUsername(String nombreOrEmail) throws UsernameNotFoundException {
        // The same input is matched against both the username and the email, so either one works
        // as the login name, and when neither matches the thrown exception carries the input as
        // its message.
        Usuario usuario = usuarioRepository.findByNombreUsuarioOrEmail(nombreOrEmail, nombreOrEmail)
                .orElseThrow(() -> new UsernameNotFoundException(nombreOrEmail));
        return UsuarioPrincipal.build(usuario);
    }
}
