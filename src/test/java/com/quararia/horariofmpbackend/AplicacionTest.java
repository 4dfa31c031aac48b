/*
 * Checks that the program starts against PostgreSQL with its full schema and serves the front-end
 * page to a caller without a token.
 */
package com.quararia.horariofmpbackend;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

class AplicacionTest extends ApiTest {

    @Test
    void arrancaContraPostgresqlConSusTablas() {
        assertThat(valor("SELECT version()")).startsWith("PostgreSQL");
        // Counts how many of the fifteen expected tables exist in the public schema, so any
        // missing table brings the count below 15.
        Integer tablas = jdbc.queryForObject("SELECT count(*) FROM information_schema.tables WHERE table_schema = 'public' AND table_name IN "
                + "('asignatura', 'asignaturadocente', 'aula', 'bloque', 'bloquedetalle', 'carrera', 'departamento', 'docente', "
                + "'grupo', 'horario', 'horariocarrera', 'permisos', 'permisos_rol', 'rol', 'usuario')", Integer.class);
        assertThat(tablas).isEqualTo(15);
    }

    @Test
    void lasRutasDelFrontEndAbrenLaPagina() {
        // With the token cleared, the request has no Authorization header, which shows these page
        // routes need no login, while the idDepartamento header is still sent.
        token = null;
        String pagina = esperar(get("/horarios/lista"), HttpStatus.OK);
        assertThat(pagina).contains("<html");
        assertThat(esperar(get("/"), HttpStatus.OK)).isEqualTo(pagina);
    }
}
