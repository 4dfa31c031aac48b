/*
 * Drives each catalog's create, list, search, update and delete endpoints over HTTP. It checks
 * that duplicates answer 409 and invalid values 400, that switching the idDepartamento header
 * filters what the lists return, and that a record still used by a subject-teacher link cannot be
 * deleted. Every test makes its codes unique with unico, so the tests share one database without
 * clashing.
 */
package com.quararia.horariofmpbackend;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

class CatalogoTest extends ApiTest {

    /**
     * $..id collects ids at every depth, so the ids of nested objects would be included too.
     */
    private List<String> ids(String cuerpo) {
        return json(cuerpo, "$..id");
    }

    @Test
    void departamentos() {
        // Code and name are sent upper-cased and come back stored lower-cased: dp3 goes out as
        // DP3, and the row is found with code dp3 and name "ciencias dp3".
        String codigo = unico("dp");
        esperar(post("/api/departamento/create", Map.of("nombre", "Ciencias " + codigo.toUpperCase(), "codigoUnico", codigo.toUpperCase())), HttpStatus.OK);
        String id = valor("SELECT id FROM departamento WHERE codigo = ?", codigo);
        assertThat(valor("SELECT nombre FROM departamento WHERE id = ?", id)).isEqualTo("ciencias " + codigo);

        // A repeated code under a new name, and then the stored name with a new code but different
        // capitals, both answer 409, so the name check does not depend on the case sent.
        esperar(post("/api/departamento/create", Map.of("nombre", "otro " + codigo, "codigoUnico", codigo)), HttpStatus.CONFLICT);
        esperar(post("/api/departamento/create", Map.of("nombre", "Ciencias " + codigo, "codigoUnico", "x" + codigo)), HttpStatus.CONFLICT);

        String pagina = esperar(get("/api/departamento/listDepartamento"), HttpStatus.OK);
        // listDepartamento leaves out id 1, while listAllDepartamento includes it.
        assertThat(ids(pagina)).contains(id).doesNotContain("1");
        assertThat(ids(esperar(get("/api/departamento/listAllDepartamento"), HttpStatus.OK))).contains(id, "1");

        // An update that keeps the same code is accepted, and the new name is again stored lower
        // case.
        esperar(put("/api/departamento/update/" + id, Map.of("nombre", "Fisica " + codigo, "codigoUnico", codigo)), HttpStatus.OK);
        assertThat(json(esperar(get("/api/departamento/getDepartamentoById/" + id), HttpStatus.OK), "$.nombre").toString())
                .isEqualTo("fisica " + codigo);
        esperar(delete("/api/departamento/delete/" + id), HttpStatus.OK);
        esperar(get("/api/departamento/getDepartamentoById/" + id), HttpStatus.NOT_FOUND);
    }

    @Test
    void docentes() {
        // Calling as department 2 makes the new teacher's id end in -2, so the header becomes part
        // of the generated key.
        departamento = "2";
        String id = crearDocente();
        assertThat(id).endsWith("-2");
        Map<String, Object> docente = Map.of("nombre", "Rosa Mejia", "numeroUnico", "R1", "especialidad", "Quimica",
                "institucion", "FMP", "correo", unico("rosa") + "@fmp.test", "telefono", unico("tel"));
        esperar(post("/api/docente/create", docente), HttpStatus.OK);
        String rosa = valor("SELECT id_docente FROM docente WHERE correo = ?", docente.get("correo"));
        // A repeated telefono with every other field new is a conflict, and so is a repeated
        // correo in the next call.
        esperar(post("/api/docente/create", Map.of("nombre", "Otra", "numeroUnico", "R2", "especialidad", "q", "institucion", "i",
                "correo", unico("c") + "@fmp.test", "telefono", docente.get("telefono"))), HttpStatus.CONFLICT);
        esperar(post("/api/docente/create", Map.of("nombre", "Otra", "numeroUnico", "R2", "especialidad", "q", "institucion", "i",
                "correo", docente.get("correo"), "telefono", unico("tel"))), HttpStatus.CONFLICT);

        // listDocente shows only department 2's teachers, so the admin's teacher 1-1 is absent,
        // while listAllDocente ignores the department.
        assertThat(ids(esperar(get("/api/docente/listDocente"), HttpStatus.OK))).contains(id, rosa).doesNotContain("1-1");
        // Lower-case "rosa" matches "Rosa Mejia", and containsExactly shows that no other teacher
        // in this department matched.
        assertThat(ids(esperar(get("/api/docente/listDocenteSearchText?searchText=rosa"), HttpStatus.OK))).containsExactly(rosa);
        assertThat(ids(esperar(get("/api/docente/listAllDocente"), HttpStatus.OK))).contains(id, rosa, "1-1");
        // Switching the header to 3 hides both teachers from the list that is filtered by
        // department.
        departamento = "3";
        assertThat(ids(esperar(get("/api/docente/listDocente"), HttpStatus.OK))).doesNotContain(id, rosa);

        esperar(put("/api/docente/update/" + rosa, Map.of("nombre", "Rosa Mejia Paz", "numeroUnico", "R1", "especialidad", "Quimica",
                "institucion", "FMP", "correo", docente.get("correo"), "telefono", docente.get("telefono"))), HttpStatus.OK);
        // The updated name is also stored lower case.
        assertThat(json(esperar(get("/api/docente/getDocenteById/" + rosa), HttpStatus.OK), "$.nombre").toString()).isEqualTo("rosa mejia paz");
        // The endpoint answers a bare JSON boolean, which is false for this teacher.
        assertThat(esperar(get("/api/docente/docenteBloque/" + rosa), HttpStatus.OK)).isEqualTo("false");

        // Once rosa is linked to a subject her delete fails with 400, while the teacher without a
        // link is deleted and then answers 404.
        crearVinculo(crearAsignatura(), rosa);
        esperar(delete("/api/docente/delete/" + rosa), HttpStatus.BAD_REQUEST);
        esperar(delete("/api/docente/delete/" + id), HttpStatus.OK);
        esperar(get("/api/docente/getDocenteById/" + id), HttpStatus.NOT_FOUND);
    }

    @Test
    void asignaturas() {
        departamento = "2";
        String codigo = unico("mat");
        esperar(post("/api/asignatura/create", Map.of("nombre", "Algebra " + codigo, "codigoUnico", codigo, "uv", 4)), HttpStatus.OK);
        // Subject codes are stored upper-cased, so the lookup upper-cases the code: mat12 is found
        // as MAT12, and the id again ends in -2.
        String id = valor("SELECT id_asignatura FROM asignatura WHERE codigo = ?", codigo.toUpperCase());
        assertThat(id).endsWith("-2");
        // uv 0 is refused by validation with 400, unlike duplicates, which answer 409.
        esperar(post("/api/asignatura/create", Map.of("nombre", "Fisica", "codigoUnico", unico("f"), "uv", 0)), HttpStatus.BAD_REQUEST);

        assertThat(ids(esperar(get("/api/asignatura/listAsignatura"), HttpStatus.OK))).contains(id);
        assertThat(ids(esperar(get("/api/asignatura/listAsignaturaSearchText?searchText=ALGEBRA " + codigo.toUpperCase()), HttpStatus.OK)))
                .containsExactly(id);
        assertThat(ids(esperar(get("/api/asignatura/listAllAsignatura"), HttpStatus.OK))).contains(id);
        // The code path with the lower-case code still finds the subject, so this lookup does not
        // depend on the case sent.
        assertThat(ids(esperar(get("/api/asignatura/" + codigo), HttpStatus.OK))).containsExactly(id);
        departamento = "3";
        assertThat(ids(esperar(get("/api/asignatura/listAsignatura"), HttpStatus.OK))).doesNotContain(id);

        esperar(put("/api/asignatura/update/" + id, Map.of("nombre", "Algebra Lineal " + codigo, "codigoUnico", codigo, "uv", 5)), HttpStatus.OK);
        String asignatura = esperar(get("/api/asignatura/getAsignaturaById/" + id), HttpStatus.OK);
        // Subjects store name and code upper case, the reverse of departments and teachers.
        assertThat(json(asignatura, "$.nombre").toString()).isEqualTo("ALGEBRA LINEAL " + codigo.toUpperCase());
        assertThat(json(asignatura, "$.codigo").toString()).isEqualTo(codigo.toUpperCase());
        assertThat(esperar(get("/api/asignatura/asignaturaBloque/" + id), HttpStatus.OK)).isEqualTo("false");

        // A subject with an active link cannot be deleted, and removing the link first lets the
        // delete succeed and drop the subject from the list.
        String vinculo = crearVinculo(id, crearDocente());
        esperar(delete("/api/asignatura/delete/" + id), HttpStatus.BAD_REQUEST);
        esperar(delete("/api/asignaturaDocente/delete/" + vinculo), HttpStatus.OK);
        esperar(delete("/api/asignatura/delete/" + id), HttpStatus.OK);
        assertThat(ids(esperar(get("/api/asignatura/listAsignatura"), HttpStatus.OK))).doesNotContain(id);
    }

    @Test
    void unaAsignaturaNoSeRepiteMientrasEstaActiva() {
        String codigo = unico("dup");
        Map<String, Object> asignatura = Map.of("nombre", "Historia " + codigo, "codigoUnico", codigo, "uv", 3);
        esperar(post("/api/asignatura/create", asignatura), HttpStatus.OK);
        String id = valor("SELECT id_asignatura FROM asignatura WHERE codigo = ?", codigo.toUpperCase());

        // The conflict body names the reason under mensaje, and a repeated code is reported as
        // such even though the name also matches.
        assertThat(json(esperar(post("/api/asignatura/create", asignatura), HttpStatus.CONFLICT), "$.mensaje").toString())
                .isEqualTo("El código ya existe");
        // A lower-case copy of the name under a new code still conflicts, so names are compared
        // without regard to the case sent.
        assertThat(json(esperar(post("/api/asignatura/create", Map.of("nombre", "historia " + codigo, "codigoUnico", "otro" + codigo, "uv", 3)),
                HttpStatus.CONFLICT), "$.mensaje").toString()).isEqualTo("El nombre ya existe");
        // The refused attempts left no second row with this code.
        assertThat(valor("SELECT count(*) FROM asignatura WHERE codigo = ?", codigo.toUpperCase())).isEqualTo("1");

        String otro = crearAsignatura();
        // Moving another subject onto a code that is already in use answers 400, not the 409 that
        // create gives.
        esperar(put("/api/asignatura/update/" + otro, Map.of("nombre", "Otra " + codigo, "codigoUnico", codigo, "uv", 3)), HttpStatus.BAD_REQUEST);

        esperar(delete("/api/asignatura/delete/" + id), HttpStatus.OK);
        esperar(post("/api/asignatura/create", asignatura), HttpStatus.OK);
        // The count covers only active rows, so it holds whether the delete removed the old row or
        // only deactivated it.
        assertThat(valor("SELECT count(*) FROM asignatura WHERE codigo = ? AND estado", codigo.toUpperCase())).isEqualTo("1");
    }

    @Test
    void aulas() {
        // Room codes keep their case, so the row is found by the code exactly as it was sent, such
        // as LAB-5.
        String codigo = unico("LAB-");
        esperar(post("/api/aula/create", Map.of("codigo", codigo, "capacidad", 25)), HttpStatus.OK);
        String id = valor("SELECT id_aula FROM aula WHERE codigo = ?", codigo);
        esperar(post("/api/aula/create", Map.of("codigo", codigo, "capacidad", 30)), HttpStatus.CONFLICT);
        // capacidad 0 is refused by validation with 400.
        esperar(post("/api/aula/create", Map.of("codigo", unico("LAB-"), "capacidad", 0)), HttpStatus.BAD_REQUEST);

        assertThat(ids(esperar(get("/api/aula/listAula"), HttpStatus.OK))).contains(id);
        assertThat(ids(esperar(get("/api/aula/listAulaSearchText?searchText=" + codigo), HttpStatus.OK))).containsExactly(id);
        assertThat(ids(esperar(get("/api/aula/listAllAula"), HttpStatus.OK))).contains(id);
        // The lower-cased code still finds the room, so this lookup does not depend on the case
        // sent.
        assertThat(ids(esperar(get("/api/aula/" + codigo.toLowerCase()), HttpStatus.OK))).containsExactly(id);

        esperar(put("/api/aula/update/" + id, Map.of("codigo", codigo, "capacidad", 40)), HttpStatus.OK);
        // capacidad comes back as a JSON number, which JsonPath reads as an Integer.
        assertThat((Integer) json(esperar(get("/api/aula/getAulaById/" + id), HttpStatus.OK), "$.capacidad")).isEqualTo(40);
        esperar(delete("/api/aula/delete/" + id), HttpStatus.OK);
        esperar(get("/api/aula/getAulaById/" + id), HttpStatus.NOT_FOUND);
    }

    @Test
    void carreras() {
        // Careers are filtered by department too, and their code keeps its case, as the update to
        // code plus B reads back unchanged.
        departamento = "2";
        String codigo = unico("IS");
        esperar(post("/api/carrera/create", Map.of("codigo", codigo, "nombre", "Sistemas " + codigo)), HttpStatus.OK);
        String id = valor("SELECT id FROM carrera WHERE codigo = ?", codigo);
        // A repeated code, and then a repeated name under a new code, both answer 409.
        esperar(post("/api/carrera/create", Map.of("codigo", codigo, "nombre", "Otra " + codigo)), HttpStatus.CONFLICT);
        esperar(post("/api/carrera/create", Map.of("codigo", "x" + codigo, "nombre", "Sistemas " + codigo)), HttpStatus.CONFLICT);

        assertThat(ids(esperar(get("/api/carrera/listCarrera"), HttpStatus.OK))).contains(id);
        assertThat(ids(esperar(get("/api/carrera/listAllCarrera"), HttpStatus.OK))).contains(id);
        departamento = "3";
        assertThat(ids(esperar(get("/api/carrera/listCarrera"), HttpStatus.OK))).doesNotContain(id);

        // Code and name can both change in one update.
        esperar(put("/api/carrera/update/" + id, Map.of("codigo", codigo + "B", "nombre", "Sistemas B " + codigo)), HttpStatus.OK);
        assertThat(json(esperar(get("/api/carrera/getCarreraById/" + id), HttpStatus.OK), "$.codigo").toString()).isEqualTo(codigo + "B");
        esperar(delete("/api/carrera/delete/" + id), HttpStatus.OK);
        esperar(get("/api/carrera/getCarreraById/" + id), HttpStatus.NOT_FOUND);
    }

    @Test
    void vinculosAsignaturaDocente() {
        String docente = crearDocente();
        String asignatura = crearAsignatura();
        String libre = crearAsignatura();
        String vinculo = crearVinculo(asignatura, docente);
        // Both helpers ran in department 1, so the link id ends in -1.
        assertThat(vinculo).endsWith("-1");

        // A duplicate pair, an unknown subject and an unknown teacher all answer 409 rather than
        // 404.
        esperar(post("/api/asignaturaDocente/create", Map.of("Idasignatura", asignatura, "Iddocente", docente)), HttpStatus.CONFLICT);
        esperar(post("/api/asignaturaDocente/create", Map.of("Idasignatura", "no-existe", "Iddocente", docente)), HttpStatus.CONFLICT);
        esperar(post("/api/asignaturaDocente/create", Map.of("Idasignatura", asignatura, "Iddocente", "no-existe")), HttpStatus.CONFLICT);

        // The paged list of links is served under listAula, and size=1000 keeps the new link on
        // the first page.
        assertThat(ids(esperar(get("/api/asignaturaDocente/listAula?size=1000"), HttpStatus.OK))).contains(vinculo);
        assertThat(ids(esperar(get("/api/asignaturaDocente/listAllAsignaturaDocente"), HttpStatus.OK))).contains(vinculo);
        assertThat(json(esperar(get("/api/asignaturaDocente/getAsignaturaDocenteById/" + vinculo), HttpStatus.OK), "$.docente.id").toString())
                .isEqualTo(docente);
        // docenteAsignaturas is paged, so the ids sit under content, and the teacher is new, so
        // exactly one link is expected.
        assertThat(json(esperar(get("/api/asignaturaDocente/docenteAsignaturas/" + docente), HttpStatus.OK), "$.content[*].id").toString())
                .isEqualTo("[\"" + vinculo + "\"]");
        assertThat(json(esperar(get("/api/asignaturaDocente/asignatura/" + asignatura), HttpStatus.OK), "$[*].docente.id").toString())
                .isEqualTo("[\"" + docente + "\"]");
        assertThat(json(esperar(get("/api/asignaturaDocente/docente/" + docente), HttpStatus.OK), "$[*].asignatura.id").toString())
                .isEqualTo("[\"" + asignatura + "\"]");
        // Lists the subjects not yet linked to this teacher as flat rows keyed by idAsignatura
        // with code, name and uv, and libre came from crearAsignatura with uv 4.
        String noAsignadas = esperar(get("/api/asignaturaDocente/asignaturaDocenteNoAsignadas/" + docente), HttpStatus.OK);
        assertThat(json(noAsignadas, "$[*].idAsignatura").toString()).contains(libre).doesNotContain(asignatura);
        // A JsonPath filter returns a list even for a single match, so the row is its first
        // element.
        List<Map<String, Object>> filas = json(noAsignadas, "$[?(@.idAsignatura == '" + libre + "')]");
        Map<String, Object> fila = filas.get(0);
        assertThat(fila.get("codigo")).isNotNull();
        assertThat(fila.get("nombre")).isNotNull();
        assertThat(fila.get("uv")).isEqualTo(4);

        // An update can move the link to another subject while keeping the same teacher.
        esperar(put("/api/asignaturaDocente/update/" + vinculo, Map.of("Idasignatura", libre, "Iddocente", docente)), HttpStatus.OK);
        assertThat(json(esperar(get("/api/asignaturaDocente/getAsignaturaDocenteById/" + vinculo), HttpStatus.OK), "$.asignatura.id").toString())
                .isEqualTo(libre);
        esperar(delete("/api/asignaturaDocente/delete/" + vinculo), HttpStatus.OK);
        // After the delete, the teacher's page, the list for libre and the array for the teacher
        // are all empty.
        assertThat(json(esperar(get("/api/asignaturaDocente/docenteAsignaturas/" + docente), HttpStatus.OK), "$.content").toString()).isEqualTo("[]");
        assertThat(json(esperar(get("/api/asignaturaDocente/asignatura/" + libre), HttpStatus.OK), "$").toString()).isEqualTo("[]");
        assertThat(esperar(get("/api/asignaturaDocente/docente/" + docente), HttpStatus.OK)).isEqualTo("[]");
        // Linking the same pair again after the delete succeeds, so a deleted link does not block
        // a new one, and crearVinculo's estado filter finds the new row.
        crearVinculo(libre, docente);
    }
}
