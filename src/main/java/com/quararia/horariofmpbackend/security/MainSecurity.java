/*
 * Builds the application's single web security setup: a BCrypt password encoder, an authentication
 * manager backed by the user details service, and the filter chain every HTTP request passes
 * through. filterChain wires the manager into HttpSecurity, turns off sessions, sets URL access
 * rules, and puts the JWT filter and entry point in place. Method-level @PreAuthorize checks in
 * the controllers apply on top of these URL rules, and a request must pass both.
 */
package com.quararia.horariofmpbackend.security;

import com.quararia.horariofmpbackend.security.jwt.JwtEntryPoint;
import com.quararia.horariofmpbackend.security.jwt.JwtTokenFilter;
import com.quararia.horariofmpbackend.security.service.UserDetailsServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

@Configuration
@EnableWebSecurity
@EnableMethodSecurity
public class MainSecurity {

	@Autowired UserDetailsServiceImpl userDetailsServiceImpl;

	@Autowired JwtEntryPoint jwtEntryPoint;

	@Autowired
	PasswordEncoder passwordEncoder;

	@Autowired
	JwtTokenFilter jwtTokenFilter;
    
	/**
	 * Assigned inside filterChain from the shared builder; it stays null until the filter chain
	 * bean has been created.
	 */
	AuthenticationManager authenticationManager;

	@Bean
	public static PasswordEncoder passwordEncoder() {
		return new BCryptPasswordEncoder();
	}

	@Bean
	public AuthenticationManager authenticationManager(AuthenticationConfiguration authenticationConfiguration) throws Exception {
		return authenticationConfiguration.getAuthenticationManager();
	}

	@Bean
	public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
		// The shared builder is set up with the custom user lookup and BCrypt, so stored passwords
		// must be BCrypt hashes for logins to match.
		AuthenticationManagerBuilder authenticationManagerBuilder = http.getSharedObject(AuthenticationManagerBuilder.class);
        authenticationManagerBuilder.userDetailsService(userDetailsServiceImpl).passwordEncoder(passwordEncoder);
        authenticationManager = authenticationManagerBuilder.build();
        http.authenticationManager(authenticationManager);
        
        // Without this, Spring Security would reject POST, PUT and DELETE requests that carry no
        // CSRF token.
        http.csrf(csrf ->
        csrf.disable()
        );
        
        http.cors(Customizer.withDefaults());
        
        // No HttpSession keeps the security context, so each request must bring its own
        // credentials.
        http.sessionManagement(session ->
        session.sessionCreationPolicy(SessionCreationPolicy.STATELESS)
        );
        
        http.authorizeHttpRequests(auth ->
        auth.requestMatchers("/api/v1/auth/**", "/api/email-password/**").permitAll()
        .requestMatchers("/api/**").authenticated()
        .anyRequest().permitAll()
        
        );
        
        // jwtEntryPoint writes the response when an unauthenticated request reaches a rule that
        // needs authentication.
        http.exceptionHandling (exc -> exc.authenticationEntryPoint(jwtEntryPoint));
        
        // Places the JWT filter earlier in the chain than the username/password filter position.
        http.addFilterBefore(jwtTokenFilter, UsernamePasswordAuthenticationFilter.class);
        
        
    return http.build();
		
	}
}
