/*
 * Drives the schedule REST API end to end and checks status codes, JSON paths and raw database
 * rows. Each test builds its own fixtures over HTTP with unique names, in the order the API needs:
 * a horario needs a career, a group needs a horario, a block needs a subject-teacher link and a
 * group, and a period needs a block and a classroom. The inherited departamento field is shared
 * state that decides which department the calls act for, so horarios switches it and sets it back
 * to "1" before continuing.
 */
package com.quararia.horariofmpbackend;

import static org.assertj.core.api.Assertions.assertThat;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.quararia.horariofmpbackend.entity.utils.CustomIdGenerator;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;

class HorarioTest extends ApiTest {

    /**
     * Used only to check that fifty generated ids are all distinct.
     */
    @Autowired
    CustomIdGenerator customIdGenerator;

    /**
     * Builds a horario body with nivel fixed to "Primer año". Each career id becomes an {"id":
     * ...} object, so passing no ids sends an empty list, which horarios expects to be rejected
     * with 400.
     */
    private Map<String, Object> horario(String titulo, int ciclo, int anio, String... carreras) {
        return Map.of("titulo", titulo, "nivel", "Primer año", "ciclo", ciclo, "ciclo_anio", anio,
                "carreras", Arrays.stream(carreras).map(id -> Map.of("id", id)).toList());
    }

    private String crearHorario(int ciclo, int anio) {
        // Expects 201 and returns the new id. A fresh career and a unique title keep horarios from
        // different tests apart.
        return json(esperar(post("/api/horario", horario(unico("Horario "), ciclo, anio, crearCarrera())), HttpStatus.CREATED), "$.id");
    }

    private String crearGrupo(String horario) {
        return json(esperar(post("/api/grupo", Map.of("nombre", unico("GT "), "capacidad", 30, "horario", horario)), HttpStatus.CREATED), "$.id");
    }

    private String crearBloque(String vinculo, String grupo) {
        // The block endpoint answers 200 without an id in the checks here, so the id is read back
        // by its link and group pair. bloquesYPeriodos shows that a second block for the same pair
        // gets 409, so this lookup finds one row.
        esperar(post("/api/bloque", Map.of("asignaturadocente", Map.of("id", vinculo), "grupo", grupo)), HttpStatus.OK);
        return valor("SELECT id_bloque FROM bloque WHERE idasignaturadocente = ? AND idgrupo = ?", vinculo, grupo);
    }

    /**
     * With ignorar the request carries ?ignore=true, which choquesDeDocenteAulaYGrupo relies on to
     * store an overlapping period.
     */
    private ResponseEntity<String> periodo(String dia, String inicio, String fin, String aula, String bloque, boolean ignorar) {
        return post("/api/bloquedetalle" + (ignorar ? "?ignore=true" : ""),
                Map.of("dia", dia, "horainicio", inicio, "horafin", fin, "aula", aula, "bloque", bloque));
    }

    private String crearPeriodo(String dia, String inicio, String fin, String aula, String bloque) {
        // A saved period answers 200 and carries its new id in $.errorCode, not $.id.
        // bloquesYPeriodos confirms this by querying bloquedetalle with the returned value.
        return json(esperar(periodo(dia, inicio, fin, aula, bloque, false), HttpStatus.OK), "$.errorCode");
    }

    /**
     * A clash answers 409 with a code and a message. The message is matched with contains because
     * it embeds the names of the clashing period, teacher or group.
     */
    private void choque(ResponseEntity<String> respuesta, String codigo, String mensaje) {
        String cuerpo = esperar(respuesta, HttpStatus.CONFLICT);
        assertThat(json(cuerpo, "$.errorCode").toString()).isEqualTo(codigo);
        assertThat(json(cuerpo, "$.mensaje").toString()).contains(mensaje);
    }

    @Test
    void horarios() {
        String carrera = crearCarrera();
        String otra = crearCarrera();
        String cuerpo = esperar(post("/api/horario", horario("Sistemas I", 1, 2040, carrera)), HttpStatus.CREATED);
        String id = json(cuerpo, "$.id");
        // The first horario of a department is expected to get an id ending in -1.
        assertThat(id).endsWith("-1");
        assertThat(json(cuerpo, "$.carreras[*].id").toString()).isEqualTo("[\"" + carrera + "\"]");

        // A career id that does not exist gives 409, a year of 1899 gives 400, and an empty career
        // list gives 400.
        esperar(post("/api/horario", horario("X", 1, 2040, "no-existe")), HttpStatus.CONFLICT);
        esperar(post("/api/horario", horario("X", 1, 1899, carrera)), HttpStatus.BAD_REQUEST);
        esperar(post("/api/horario", horario("X", 1, 2040)), HttpStatus.BAD_REQUEST);

        // A horario made for department "11" must not appear in department "1"'s list, and
        // department "2" must not see department "1"'s horario. The last assignment restores "1"
        // because the rest of the test acts for that department.
        departamento = "11";
        String otroDepartamento = crearHorario(1, 2040);
        departamento = "1";
        // size=1000 makes the single page large enough to hold rows left by the other tests.
        assertThat(json(esperar(get("/api/horario?size=1000"), HttpStatus.OK), "$.content[*].id").toString()).contains(id)
                .doesNotContain(otroDepartamento);
        departamento = "2";
        assertThat(json(esperar(get("/api/horario?size=1000"), HttpStatus.OK), "$.content[*].id").toString()).doesNotContain(id);
        departamento = "1";

        // The update swaps the only career for otra, and the read-back shows the old one gone
        // rather than added to.
        esperar(put("/api/horario/" + id, horario("Sistemas II", 2, 2041, otra)), HttpStatus.OK);
        String leido = esperar(get("/api/horario/" + id), HttpStatus.OK);
        assertThat(json(leido, "$.titulo").toString()).isEqualTo("Sistemas II");
        assertThat(json(leido, "$.carreras[*].id").toString()).isEqualTo("[\"" + otra + "\"]");

        // A career still attached to a horario cannot be deleted (400). The same rule is checked
        // for a classroom that has a period.
        esperar(delete("/api/carrera/delete/" + otra), HttpStatus.BAD_REQUEST);
        String grupo = crearGrupo(id);
        String aula = crearAula();
        String bloque = crearBloque(crearVinculo(crearAsignatura(), crearDocente()), grupo);
        crearPeriodo("L", "08:00", "10:00", aula, bloque);
        esperar(delete("/api/aula/delete/" + aula), HttpStatus.BAD_REQUEST);

        // Deleting the horario also removes its groups and their periods. That is why the
        // classroom and the career can be deleted afterwards.
        esperar(delete("/api/horario/" + id), HttpStatus.OK);
        esperar(get("/api/horario/" + id), HttpStatus.NOT_FOUND);
        assertThat(valor("SELECT count(*) FROM bloquedetalle WHERE idbloque = ?", bloque)).isEqualTo("0");
        assertThat(valor("SELECT count(*) FROM grupo WHERE id_grupo = ?", grupo)).isEqualTo("0");
        esperar(delete("/api/aula/delete/" + aula), HttpStatus.OK);
        esperar(delete("/api/carrera/delete/" + otra), HttpStatus.OK);
    }

    @Test
    void grupos() {
        String horario = crearHorario(1, 2040);
        String nombre = unico("Grupo Teorico ");
        String id = json(esperar(post("/api/grupo", Map.of("nombre", nombre, "capacidad", 40, "horario", horario)), HttpStatus.CREATED), "$.id");
        // Group names are unique per horario regardless of case: the upper-case copy clashes with
        // 409, while the same name in another horario is accepted.
        esperar(post("/api/grupo", Map.of("nombre", nombre.toUpperCase(), "capacidad", 40, "horario", horario)), HttpStatus.CONFLICT);
        esperar(post("/api/grupo", Map.of("nombre", nombre, "capacidad", 40, "horario", crearHorario(1, 2040))), HttpStatus.CREATED);

        esperar(put("/api/grupo/" + id, Map.of("nombre", nombre + " B", "capacidad", 45, "horario", horario)), HttpStatus.OK);
        // The per-horario list is a plain JSON array, and after the update it holds the one group
        // with its new name and capacity.
        String lista = esperar(get("/api/grupo/horario/list/" + horario), HttpStatus.OK);
        assertThat(json(lista, "$[*].nombre").toString()).isEqualTo("[\"" + nombre + " B\"]");
        assertThat(json(lista, "$[0].capacidad").toString()).isEqualTo("45");
        assertThat(json(lista, "$[0].horario").toString()).isEqualTo(horario);

        esperar(delete("/api/grupo/" + id), HttpStatus.OK);
        // After the delete the list is the literal "[]" rather than an error.
        assertThat(esperar(get("/api/grupo/horario/list/" + horario), HttpStatus.OK)).isEqualTo("[]");
    }

    @Test
    void bloquesYPeriodos() {
        String grupo = crearGrupo(crearHorario(1, 2040));
        String vinculo = crearVinculo(crearAsignatura(), crearDocente());
        String aula = crearAula();
        String bloque = crearBloque(vinculo, grupo);
        esperar(post("/api/bloque", Map.of("asignaturadocente", Map.of("id", vinculo), "grupo", grupo)), HttpStatus.CONFLICT);

        // Fifty calls must yield fifty distinct ids.
        assertThat(Stream.generate(customIdGenerator::generateCustomId).limit(50).distinct().count()).isEqualTo(50);
        // The day letter "X" is stored as the full name "MIÉRCOLES".
        String periodo = crearPeriodo("X", "07:00", "08:40", aula, bloque);
        assertThat(valor("SELECT dia FROM bloquedetalle WHERE id_bloquedetalle = ?", periodo)).isEqualTo("MIÉRCOLES");
        assertThat(json(esperar(get("/api/bloquedetalle/bloque/" + bloque), HttpStatus.OK), "$[*].id").toString())
                .isEqualTo("[\"" + periodo + "\"]");
        String bloques = esperar(get("/api/bloque/grupo/" + grupo), HttpStatus.OK);
        assertThat(json(bloques, "$[0].asignaturadocente.id").toString()).isEqualTo(vinculo);
        // Times come back with seconds, so "07:00" reads as "07:00:00". The property name
        // bloquedetalless is used as the API returns it.
        assertThat(json(bloques, "$[0].bloquedetalless[0].horainicio").toString()).isEqualTo("07:00:00");

        // A malformed time such as "7h00" still answers 200, but with an error message, and the
        // row count that follows shows nothing was stored.
        String cuerpo = esperar(periodo("V", "7h00", "08:40", aula, bloque, false), HttpStatus.OK);
        assertThat(json(cuerpo, "$.mensaje").toString()).isEqualTo("Error en formato de hora");
        assertThat(valor("SELECT count(*) FROM bloquedetalle WHERE idbloque = ?", bloque)).isEqualTo("1");

        // The period is removed before its block, and each list is checked empty in turn.
        esperar(delete("/api/bloquedetalle/" + periodo), HttpStatus.OK);
        assertThat(esperar(get("/api/bloquedetalle/bloque/" + bloque), HttpStatus.OK)).isEqualTo("[]");
        esperar(delete("/api/bloque/" + bloque), HttpStatus.OK);
        assertThat(esperar(get("/api/bloque/grupo/" + grupo), HttpStatus.OK)).isEqualTo("[]");
    }

    @Test
    void choquesDeDocenteAulaYGrupo() {
        String horario = crearHorario(1, 2030);
        String grupo1 = crearGrupo(horario);
        String grupo2 = crearGrupo(horario);
        String docente1 = crearDocente();
        String aula1 = crearAula();
        String aula2 = crearAula();
        String vinculo1 = crearVinculo(crearAsignatura(), docente1);
        String vinculo2 = crearVinculo(crearAsignatura(), crearDocente());
        String vinculo3 = crearVinculo(crearAsignatura(), crearDocente());
        // The base period is Monday 08:00–10:00 in aula1 for vinculo1 in grupo1, and every clash
        // below is measured against it.
        crearPeriodo("L", "08:00", "10:00", aula1, crearBloque(vinculo1, grupo1));

        // Same teacher (vinculo1) in another group and classroom, overlapping 09:00–10:00: the
        // teacher clash, code 1001.
        choque(periodo("L", "09:00", "11:00", aula2, crearBloque(vinculo1, grupo2), false), "1001", "LUNES de 08:00 a 10:00");
        String otroDocenteGrupo2 = crearBloque(vinculo2, grupo2);
        // Another teacher and group in the same aula1, 07:00–08:30, overlapping by half an hour:
        // the classroom clash, code 1002.
        choque(periodo("L", "07:00", "08:30", aula1, otroDocenteGrupo2, false), "1002", "LUNES de 08:00 a 10:00");
        String otroDocenteGrupo1 = crearBloque(vinculo3, grupo1);
        // Same group with another teacher and room, starting 09:59, one minute before the base
        // ends: the group clash, code 1003.
        choque(periodo("L", "09:59", "12:00", aula2, otroDocenteGrupo1, false), "1003", "El Grupo '");
        // Only the base period remains in this horario, so none of the three rejected periods was
        // saved.
        assertThat(valor("SELECT count(*) FROM bloquedetalle b JOIN bloque bl ON b.idbloque = bl.id_bloque JOIN grupo g ON bl.idgrupo = g.id_grupo "
                + "WHERE g.idhorario = ?", horario)).isEqualTo("1");

        // Starting exactly at 10:00, when the base ends, is not a clash, so touching ends do not
        // overlap.
        crearPeriodo("L", "10:00", "12:00", aula1, otroDocenteGrupo2);
        crearPeriodo("M", "08:00", "10:00", aula1, otroDocenteGrupo1);
        // The same teacher and classroom at the same hour are allowed when the horario has another
        // ciclo or another ciclo_anio.
        String otroCiclo = crearGrupo(crearHorario(2, 2030));
        crearPeriodo("L", "08:00", "10:00", aula1, crearBloque(vinculo1, otroCiclo));
        String otroAnio = crearGrupo(crearHorario(1, 2031));
        crearPeriodo("L", "08:00", "10:00", aula1, crearBloque(vinculo1, otroAnio));

        // With ignore=true the period that clashed by group is stored anyway, which brings this
        // block to two rows (Tuesday plus this one).
        esperar(periodo("L", "09:00", "11:00", aula2, otroDocenteGrupo1, true), HttpStatus.OK);
        assertThat(valor("SELECT count(*) FROM bloquedetalle WHERE idbloque = ?", otroDocenteGrupo1)).isEqualTo("2");
    }

    @Test
    void vistaPrevia() {
        String horario = crearHorario(1, 2042);
        String docente = crearDocente();
        String asignatura = crearAsignatura();
        String aula = crearAula();
        String vinculo = crearVinculo(asignatura, docente);
        String grupo1 = crearGrupo(horario);
        crearPeriodo("L", "08:00", "10:00", aula, crearBloque(vinculo, grupo1));
        // Both groups share the same link, so the preview must merge them into one subject entry
        // holding two groups.
        crearPeriodo("J", "13:00", "14:40", aula, crearBloque(vinculo, crearGrupo(horario)));

        String vista = esperar(get("/api/horario/preview/" + horario), HttpStatus.OK);
        assertThat(json(vista, "$.length()").toString()).isEqualTo("1");
        assertThat(json(vista, "$[0].codigo").toString()).isEqualTo(valor("SELECT codigo FROM asignatura WHERE id_asignatura = ?", asignatura));
        // 4 is the uv expected for the subject created by the shared fixture.
        assertThat(json(vista, "$[0].uv").toString()).isEqualTo("4");
        assertThat(json(vista, "$[0].grupo[*].docente").toString()).contains(valor("SELECT nombre FROM docente WHERE id_docente = ?", docente));
        assertThat(json(vista, "$[0].grupo[*].bloque[*].dia").toString()).contains("LUNES", "JUEVES");
        assertThat(json(vista, "$[0].grupo[*].bloque[*].horafin").toString()).contains("10:00:00", "14:40:00");
        // A horario id that does not exist gives 404.
        esperar(get("/api/horario/preview/no-existe"), HttpStatus.NOT_FOUND);
    }

    @Test
    void reportePdf() throws Exception {
        String horario = crearHorario(1, 2050);
        String asignatura = crearAsignatura();
        String docente = crearDocente();
        String aula = crearAula();
        crearPeriodo("V", "15:20", "17:00", aula, crearBloque(crearVinculo(asignatura, docente), crearGrupo(horario)));
        // Another subject's link, then a second teacher of the first subject: its rows still print under one name.
        crearPeriodo("L", "07:00", "08:40", aula, crearBloque(crearVinculo(crearAsignatura(), crearDocente()), crearGrupo(horario)));
        crearPeriodo("M", "07:00", "08:40", aula, crearBloque(crearVinculo(asignatura, crearDocente()), crearGrupo(horario)));

        // The report is fetched as raw bytes and must be served as an attachment named
        // Horario.pdf.
        ResponseEntity<byte[]> pdf = llamar(HttpMethod.GET, "/api/horario/horario/" + horario, null, byte[].class);
        assertThat(pdf.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(pdf.getHeaders().getContentType()).isEqualTo(MediaType.APPLICATION_PDF);
        assertThat(pdf.getHeaders().getContentDisposition().getFilename()).isEqualTo("Horario.pdf");
        assertThat(pdf.getHeaders().getContentDisposition().isAttachment()).isTrue();

        PdfReader lector = new PdfReader(pdf.getBody());
        StringBuilder texto = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs up to and including getNumberOfPages.
        // Each page's text is joined with a newline.
        for (int pagina = 1; pagina <= lector.getNumberOfPages(); pagina++) {
            texto.append(new PdfTextExtractor(lector).getTextFromPage(pagina)).append('\n');
        }
        String nombre = valor("SELECT nombre FROM asignatura WHERE id_asignatura = ?", asignatura);
        // "Administrador" is expected in the header; it is also the department name the auth
        // listing returns.
        assertThat(texto.toString()).contains("Administrador", "15:20", "17:00", "VIERNES", nombre,
                valor("SELECT nombre FROM docente WHERE id_docente = ?", docente),
                valor("SELECT codigo FROM aula WHERE id_aula = ?", aula));
        // Exactly one occurrence proves the subject taught by two teachers is printed under a
        // single heading.
        assertThat(StringUtils.countOccurrencesOf(texto.toString(), nombre)).isEqualTo(1);
    }
}
