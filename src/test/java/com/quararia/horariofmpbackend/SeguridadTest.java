/*
 * Checks login, token refresh, user registration, and role and permission enforcement through the
 * auth, role and resource endpoints. The inherited token field decides the credential each call
 * carries: null for anonymous calls, a login result for a user, or a hand-made string. The order
 * of those assignments is what each assertion depends on. Roles are created through the API and
 * their ids are read back with SQL. secreto is used to sign an already expired token that the
 * refresh endpoint must still accept.
 */
package com.quararia.horariofmpbackend;

import static org.assertj.core.api.Assertions.assertThat;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

class SeguridadTest extends ApiTest {

    /**
     * The key built from these UTF-8 bytes lets the test sign tokens that differ from the server's
     * own only in the claims given here.
     */
    @Value("${jwt.secret}")
    String secreto;

    /**
     * Role creation answers 200 without an id in the checks here, so the id is looked up by name,
     * and role names must be unique across tests.
     */
    private Long rol(String nombre, List<Map<String, Object>> permisos) {
        esperar(post("/api/rol/create", Map.of("nombre", nombre, "permisos", permisos)), HttpStatus.OK);
        return jdbc.queryForObject("SELECT id FROM rol WHERE rol_nombre = ?", Long.class, nombre);
    }

    private Long permiso(String nombre) {
        return jdbc.queryForObject("SELECT id_permiso FROM permisos WHERE nombre = ?", Long.class, nombre);
    }

    @Test
    void losDatosInicialesNoSeRepitenEnOtroArranque() {
        // The four counts are joined into one "a/b/c/d" string so a single comparison covers all
        // the seed rows.
        String cuenta = "SELECT (SELECT count(*) FROM departamento WHERE id = '1') || '/' || (SELECT count(*) FROM docente WHERE id_docente = '1-1')"
                + " || '/' || (SELECT count(*) FROM rol WHERE rol_nombre = 'ADMINISTRADOR') || '/' || (SELECT count(*) FROM permisos)";
        assertThat(valor(cuenta)).isEqualTo("1/1/1/6");
        // Running data.sql again on the same data source must leave every count as it was, so the
        // script has to skip rows that already exist.
        new ResourceDatabasePopulator(new ClassPathResource("data.sql")).execute(jdbc.getDataSource());
        assertThat(valor(cuenta)).isEqualTo("1/1/1/6");
    }

    @Test
    void registroDeUsuario() {
        // The lookups used by the registration form must answer without a token.
        token = null;
        assertThat(esperar(get("/api/v1/auth/listAllDocente"), HttpStatus.OK)).contains("\"1-1\"");
        assertThat(esperar(get("/api/v1/auth/listAllRoles"), HttpStatus.OK)).contains("ADMINISTRADOR");
        assertThat(esperar(get("/api/v1/auth/listAllDepartamento"), HttpStatus.OK)).contains("Administrador");
        // Admin is needed only to create the teacher. The token is dropped afterwards so
        // registration itself is tested anonymously.
        token = login("admin", "clave-admin");
        String docente = crearDocente();
        Long rol = rolAdministrador();
        token = null;

        assertThat(json(registrar("carla", "carla@fmp.test", docente, rol).getBody(), "$.mensaje").toString()).isEqualTo("carla ha sido creado");
        // The password is stored as a bcrypt hash, recognised by its $2a$ prefix.
        assertThat(valor("SELECT password FROM usuario WHERE nombre_usuario = 'carla'")).startsWith("$2a$");

        Map<String, Object> repetido = Map.of("nombre", "Otra", "nombreUsuario", "carla", "email", "otra@fmp.test",
                "password", "x", "docente", docente, "departamento", "1", "rol", rol);
        assertThat(json(esperar(post("/api/v1/auth/nuevo", repetido), HttpStatus.BAD_REQUEST), "$.mensaje").toString())
                .isEqualTo("ese nombre de usuario ya existe");
        Map<String, Object> mismoEmail = Map.of("nombre", "Otra", "nombreUsuario", "otra", "email", "carla@fmp.test",
                "password", "x", "docente", docente, "departamento", "1", "rol", rol);
        assertThat(json(esperar(post("/api/v1/auth/nuevo", mismoEmail), HttpStatus.BAD_REQUEST), "$.mensaje").toString())
                .isEqualTo("ese email de usuario ya existe");
        // A blank email is rejected too, and the final count shows that none of the three rejected
        // attempts created a user.
        Map<String, Object> sinEmail = Map.of("nombre", "Otra", "nombreUsuario", "otra", "email", " ",
                "password", "x", "docente", docente, "departamento", "1", "rol", rol);
        esperar(post("/api/v1/auth/nuevo", sinEmail), HttpStatus.BAD_REQUEST);
        assertThat(valor("SELECT count(*) FROM usuario WHERE nombre_usuario = 'otra'")).isEqualTo("0");
    }

    @Test
    void loginYRefresh() {
        token = null;
        // A wrong password gives 401, and logging in with the email instead of the user name
        // works.
        esperar(post("/api/v1/auth/login", Map.of("nombreUsuario", "admin", "password", "otra")), HttpStatus.UNAUTHORIZED);
        String porEmail = login("admin@fmp.test", "clave-admin");

        String nuevo = json(esperar(post("/api/v1/auth/refresh", Map.of("token", porEmail)), HttpStatus.OK), "$.token");
        token = nuevo;
        esperar(get("/api/rol/listPermisos"), HttpStatus.OK);
        token = null;
        // firma is the first character of the signature segment. Swapping it to 'A', or to 'B'
        // when it already is 'A', always changes the signature, so refresh must refuse the token.
        int firma = porEmail.lastIndexOf('.') + 1;
        String alterado = porEmail.substring(0, firma) + (porEmail.charAt(firma) == 'A' ? 'B' : 'A') + porEmail.substring(firma + 1);
        esperar(post("/api/v1/auth/refresh", Map.of("token", alterado)), HttpStatus.UNAUTHORIZED);

        // This token is signed with the right key but expired a minute ago. Ordinary calls reject
        // it, yet refresh still exchanges it for a working token.
        String vencido = Jwts.builder().subject("admin").expiration(new Date(System.currentTimeMillis() - 60_000))
                .signWith(Keys.hmacShaKeyFor(secreto.getBytes(StandardCharsets.UTF_8))).compact();
        token = vencido;
        esperar(get("/api/rol/listPermisos"), HttpStatus.UNAUTHORIZED);
        token = json(esperar(post("/api/v1/auth/refresh", Map.of("token", vencido)), HttpStatus.OK), "$.token");
        esperar(get("/api/rol/listPermisos"), HttpStatus.OK);
    }

    @Test
    void gestionDeUsuarios() {
        String docente = crearDocente();
        registrar("dario", "dario@fmp.test", docente, rolAdministrador());
        String id = valor("SELECT id_usuario FROM usuario WHERE nombre_usuario = 'dario'");
        Map<String, Object> edicion = Map.of("nombre", "Dario", "nombreUsuario", "dario", "email", "dario@fmp.test",
                "password", "nueva-clave", "docente", docente, "departamento", "1", "rol", rolAdministrador());

        // All four user-management endpoints refuse anonymous calls with 401.
        token = null;
        esperar(get("/api/v1/auth/listAll"), HttpStatus.UNAUTHORIZED);
        esperar(get("/api/v1/auth/detail/" + id), HttpStatus.UNAUTHORIZED);
        esperar(put("/api/v1/auth/editar/" + id, edicion), HttpStatus.UNAUTHORIZED);
        esperar(delete("/api/v1/auth/eliminar/" + id), HttpStatus.UNAUTHORIZED);
        token = login("admin", "clave-admin");
        assertThat(esperar(get("/api/v1/auth/listAll"), HttpStatus.OK)).contains("dario", "admin");
        String filtrado = esperar(get("/api/v1/auth/listAll?nombre=dario"), HttpStatus.OK);
        assertThat(json(filtrado, "$.content[*].usuario").toString()).isEqualTo("[\"dario\"]");
        assertThat(json(esperar(get("/api/v1/auth/detail/" + id), HttpStatus.OK), "$.email").toString()).isEqualTo("dario@fmp.test");

        // The edit changes the password: the new one logs in and the old clave-dario is refused.
        esperar(put("/api/v1/auth/editar/" + id, edicion), HttpStatus.OK);
        login("dario", "nueva-clave");
        token = null;
        esperar(post("/api/v1/auth/login", Map.of("nombreUsuario", "dario", "password", "clave-dario")), HttpStatus.UNAUTHORIZED);

        token = login("admin", "clave-admin");
        // Renaming the user to the existing name "admin" is rejected with 400.
        esperar(put("/api/v1/auth/editar/" + id, Map.of("nombre", "Dario", "nombreUsuario", "admin", "email", "dario@fmp.test",
                "password", "nueva-clave", "docente", docente, "departamento", "1", "rol", rolAdministrador())), HttpStatus.BAD_REQUEST);
        esperar(delete("/api/v1/auth/eliminar/" + id), HttpStatus.OK);
        esperar(get("/api/v1/auth/detail/" + id), HttpStatus.NOT_FOUND);
    }

    @Test
    void gestionDeRolesYSusPermisos() {
        // Creation refers to permissions by idPermiso, whereas the later update refers to them by
        // nombre.
        Long id = rol("COORDINADOR", List.of(
                Map.of("idPermiso", permiso("HORARIO"), "crear", true, "editar", true, "eliminar", false),
                Map.of("idPermiso", permiso("AULA"), "crear", false, "editar", false, "eliminar", false)));
        assertThat(esperar(get("/api/rol/listPermisos"), HttpStatus.OK)).contains("ASIGNATURA", "DEPARTAMENTO");
        String lista = esperar(get("/api/rol/listall"), HttpStatus.OK);
        assertThat(json(lista, "$.content[?(@.rolNombre == 'COORDINADOR')].permisos[*].permisos.nombre").toString())
                .contains("HORARIO", "AULA");

        esperar(put("/api/rol/update/" + id, Map.of("nombre", "COORDINACION", "permisos", List.of(
                Map.of("nombre", "CARRERA", "crear", false, "editar", true, "eliminar", false)))), HttpStatus.OK);
        String detalle = esperar(get("/api/rol/detail/" + id), HttpStatus.OK);
        assertThat(json(detalle, "$.rolNombre").toString()).isEqualTo("COORDINACION");
        assertThat(json(detalle, "$.permisos[*].permisos.nombre").toString()).isEqualTo("[\"CARRERA\"]");
        // The update replaces the whole permission set, leaving one permisos_rol row.
        assertThat(valor("SELECT count(*) FROM permisos_rol WHERE id_rol = ?", id)).isEqualTo("1");

        // Renaming to the name of the existing ADMINISTRADOR role gives 409.
        esperar(put("/api/rol/update/" + id, Map.of("nombre", "ADMINISTRADOR", "permisos", List.of())), HttpStatus.CONFLICT);
        esperar(delete("/api/rol/delete/" + id), HttpStatus.OK);
        esperar(get("/api/rol/detail/" + id), HttpStatus.NOT_FOUND);
    }

    @Test
    void accesoSegunTokenYPermisos() {
        Long rol = rol("AULERO", List.of(Map.of("idPermiso", permiso("AULA"), "crear", false, "editar", false, "eliminar", false)));
        registrar("elena", "elena@fmp.test", crearDocente(), rol);
        esperar(get("/api/rol/listall"), HttpStatus.OK);

        token = null;
        // Both a missing token and a string that is not a JWT give 401.
        esperar(get("/api/aula/listAula"), HttpStatus.UNAUTHORIZED);
        token = "no.es.token";
        esperar(get("/api/aula/listAula"), HttpStatus.UNAUTHORIZED);

        token = login("elena", "clave-elena");
        Map<String, Object> aula = Map.of("codigo", unico("EL-"), "capacidad", 20);
        // With the AULA permission and all three flags false, listing classrooms is allowed but
        // creating one is 403. Modules the role lacks, roles included, are 403 as well.
        esperar(get("/api/aula/listAula"), HttpStatus.OK);
        esperar(post("/api/aula/create", aula), HttpStatus.FORBIDDEN);
        esperar(get("/api/docente/listDocente"), HttpStatus.FORBIDDEN);
        esperar(post("/api/asignaturaDocente/create", Map.of("Idasignatura", "x", "Iddocente", "y")), HttpStatus.FORBIDDEN);
        esperar(get("/api/rol/listall"), HttpStatus.FORBIDDEN);

        token = login("admin", "clave-admin");
        // Once crear is granted, elena logs in again before retrying, and the create then
        // succeeds.
        esperar(put("/api/rol/update/" + rol, Map.of("nombre", "AULERO", "permisos", List.of(
                Map.of("nombre", "AULA", "crear", true, "editar", false, "eliminar", false)))), HttpStatus.OK);
        token = login("elena", "clave-elena");
        esperar(post("/api/aula/create", aula), HttpStatus.OK);
    }
}
