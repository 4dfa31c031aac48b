/*
 * Subclasses call the API through get, post, put and delete, which all go through llamar, so the
 * token and departamento fields of the current test decide the headers of every request. The first
 * BeforeEach in the JVM registers and logs in the admin and caches its token statically, and later
 * tests reuse it. The crear helpers post a record with a unique field and then read its id
 * straight from the database by that field.
 */
package com.quararia.horariofmpbackend;

import static org.assertj.core.api.Assertions.assertThat;

import com.jayway.jsonpath.JsonPath;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Base of the API tests: the whole program on a random port against the tests' own PostgreSQL
 * database, called over HTTP with a token from /login and the header idDepartamento.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:postgresql://${DB_HOST:localhost}:${DB_PORT:5432}/${TEST_DB_NAME:horario_fmp_test}",
        "spring.jpa.hibernate.ddl-auto=create-drop"})
public abstract class ApiTest {

    // Static and never reset, so unico values never repeat within one JVM run: unico("AU")
    // followed by unico("CA") gives AU1 and then CA2.
    private static final AtomicInteger contador = new AtomicInteger();
    // Static, so the admin is registered and logged in only once per JVM and not once per test.
    private static String tokenAdministrador;

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    /** Token and department the helpers send; each test starts as the administrator in department 1. */
    protected String token;
    protected String departamento;

    @BeforeEach
    void comoAdministrador() {
        if (tokenAdministrador == null) {
            // On the first test, token and departamento are still null in the new instance, so
            // this registration goes out without the Authorization and idDepartamento headers, and
            // teacher 1-1 and the ADMINISTRADOR role must already exist in the fresh database.
            registrar("admin", "admin@fmp.test", "1-1", rolAdministrador());
            tokenAdministrador = login("admin", "clave-admin");
        }
        token = tokenAdministrador;
        departamento = "1";
    }

    // queryForObject throws when the rol table has no ADMINISTRADOR row or has more than one.
    protected Long rolAdministrador() {
        return jdbc.queryForObject("SELECT id FROM rol WHERE rol_nombre = 'ADMINISTRADOR'", Long.class);
    }

    // Appends the next counter value, so unico("ASG") gives ASG7 when six values have been taken
    // before it.
    protected static String unico(String prefijo) {
        return prefijo + contador.incrementAndGet();
    }

    protected ResponseEntity<String> registrar(String usuario, String email, String docente, Long rol) {
        // Map.of rejects null values, so docente and rol must not be null, and the password is
        // always clave- followed by the username.
        ResponseEntity<String> r = llamar(HttpMethod.POST, "/api/v1/auth/nuevo", Map.of(
                "nombre", "Usuario " + usuario, "nombreUsuario", usuario, "email", email,
                "password", "clave-" + usuario, "docente", docente, "departamento", "1", "rol", rol));
        assertThat(r.getStatusCode()).isEqualTo(HttpStatus.OK);
        return r;
    }

    protected String login(String usuario, String password) {
        ResponseEntity<String> r = rest.postForEntity("/api/v1/auth/login",
                Map.of("nombreUsuario", usuario, "password", password), String.class);
        assertThat(r.getStatusCode()).isEqualTo(HttpStatus.OK);
        // JsonPath.read throws when the body has no token field, which fails the test.
        return JsonPath.read(r.getBody(), "$.token");
    }

    protected ResponseEntity<String> llamar(HttpMethod metodo, String ruta, Object cuerpo) {
        return llamar(metodo, ruta, cuerpo, String.class);
    }

    protected <T> ResponseEntity<T> llamar(HttpMethod metodo, String ruta, Object cuerpo, Class<T> tipo) {
        HttpHeaders headers = new HttpHeaders();
        // A null token or a null department leaves its header out, which is how a test calls as an
        // anonymous client.
        if (token != null) {
            headers.setBearerAuth(token);
        }
        if (departamento != null) {
            headers.set("idDepartamento", departamento);
        }
        // TestRestTemplate returns 4xx and 5xx replies as responses instead of throwing, so
        // callers check the status through esperar.
        return rest.exchange(ruta, metodo, new HttpEntity<>(cuerpo, headers), tipo);
    }

    protected ResponseEntity<String> get(String ruta) {
        return llamar(HttpMethod.GET, ruta, null);
    }

    protected ResponseEntity<String> post(String ruta, Object cuerpo) {
        return llamar(HttpMethod.POST, ruta, cuerpo);
    }

    protected ResponseEntity<String> put(String ruta, Object cuerpo) {
        return llamar(HttpMethod.PUT, ruta, cuerpo);
    }

    protected ResponseEntity<String> delete(String ruta) {
        return llamar(HttpMethod.DELETE, ruta, null);
    }

    /** Asserts the status and returns the body. */
    protected static String esperar(ResponseEntity<String> r, HttpStatus status) {
        // The body is used as the assertion's description, so a wrong status also prints the
        // server's reply.
        assertThat(r.getStatusCode()).as(r.getBody()).isEqualTo(status);
        return r.getBody();
    }

    // The generic return is unchecked, so the caller's type must match what JsonPath yields, such
    // as a List for $..id or an Integer for a small number.
    protected static <T> T json(String cuerpo, String ruta) {
        return JsonPath.read(cuerpo, ruta);
    }

    /** Catalog records created through the API in the current department; each returns the new id. */
    protected String crearDocente() {
        // One unique string serves as correo, numeroUnico and telefono, so repeated calls never
        // reuse any of those values.
        String correo = unico("docente") + "@fmp.test";
        esperar(post("/api/docente/create", Map.of("nombre", unico("Docente "), "numeroUnico", correo, "especialidad", "e",
                "institucion", "i", "correo", correo, "telefono", correo)), HttpStatus.OK);
        return valor("SELECT id_docente FROM docente WHERE correo = ?", correo);
    }

    protected String crearAsignatura() {
        String codigo = unico("ASG");
        esperar(post("/api/asignatura/create", Map.of("nombre", "Materia " + codigo, "codigoUnico", codigo, "uv", 4)), HttpStatus.OK);
        // Only rows with estado true are searched, and the ASG prefix is already upper case, which
        // matters because subject codes are stored upper-cased.
        return valor("SELECT id_asignatura FROM asignatura WHERE codigo = ? AND estado", codigo);
    }

    protected String crearAula() {
        String codigo = unico("AU");
        esperar(post("/api/aula/create", Map.of("codigo", codigo, "capacidad", 30)), HttpStatus.OK);
        return valor("SELECT id_aula FROM aula WHERE codigo = ?", codigo);
    }

    protected String crearCarrera() {
        String codigo = unico("CA");
        esperar(post("/api/carrera/create", Map.of("codigo", codigo, "nombre", "Carrera " + codigo)), HttpStatus.OK);
        return valor("SELECT id FROM carrera WHERE codigo = ?", codigo);
    }

    protected String crearVinculo(String asignatura, String docente) {
        // The JSON keys are Idasignatura and Iddocente with exactly this capitalisation, and the
        // query reads back only an active link for the pair.
        esperar(post("/api/asignaturaDocente/create", Map.of("Idasignatura", asignatura, "Iddocente", docente)), HttpStatus.OK);
        return valor("SELECT id_asignaturadocente FROM asignaturadocente WHERE idasignatura = ? AND iddocente = ? AND estado", asignatura, docente);
    }

    protected String valor(String sql, Object... args) {
        // queryForObject needs exactly one row, so no match or several matches fail the test with
        // a data access exception.
        return jdbc.queryForObject(sql, String.class, args);
    }
}
