/*
 * Manages horarios: paging by department, creation and update after checking that each listed
 * carrera exists, deletion, a nested preview of a horario's asignaturas, and PDF generation from a
 * JasperReports template. Horario ids end with "-" plus the department id, and getAllHorarios
 * relies on that suffix to pick out a department's horarios. getHorarioPreview walks from the
 * horario through its grupos, bloques and bloque detalles to build the preview DTO tree.
 * GrupoService uses getHorarioById to resolve a horario or throw NOT_FOUND.
 */
package com.quararia.horariofmpbackend.service;

import com.quararia.horariofmpbackend.dto.AsignaturaPreviewDto;
import com.quararia.horariofmpbackend.dto.BloquePreviewDTO;
import com.quararia.horariofmpbackend.dto.GrupoPreviewDTO;
import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.interfaces.HorarioJasper;
import com.quararia.horariofmpbackend.dto.records.HorarioDto;
import com.quararia.horariofmpbackend.entity.Asignatura;
import com.quararia.horariofmpbackend.entity.Asignaturadocente;
import com.quararia.horariofmpbackend.entity.Bloque;
import com.quararia.horariofmpbackend.entity.BloqueDetalle;
import com.quararia.horariofmpbackend.entity.Carrera;
import com.quararia.horariofmpbackend.entity.Docente;
import com.quararia.horariofmpbackend.entity.Grupo;
import com.quararia.horariofmpbackend.entity.Horario;
import com.quararia.horariofmpbackend.entity.utils.CustomIdGenerator;
import com.quararia.horariofmpbackend.exceptions.CustomException;
import com.quararia.horariofmpbackend.repository.CarreraRepository;
import com.quararia.horariofmpbackend.repository.HorarioRepository;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class HorarioService {
    private final HorarioRepository horarioRepository;
    private final CarreraRepository carreraRepository;

    private final CustomIdGenerator customIdGenerator;

   /**
    * Filters only the requested page after it has been fetched. The returned page can therefore
    * hold fewer items than the page size, and its total is the unfiltered count.
    */
   public Page<Horario> getAllHorarios(Pageable pageable, String idDepartamento){
       Page<Horario> allHorarios = horarioRepository.findAll(pageable);
       List<Horario> filteredHorarios = allHorarios.getContent().stream()
               .filter(horario -> horario.getId().endsWith("-" + idDepartamento))
               .collect(Collectors.toList());

       return new PageImpl<>(filteredHorarios, pageable, allHorarios.getTotalElements());
   }

   public List<HorarioJasper> listJasper(String idHorario){
       System.out.println(idHorario);
       return horarioRepository.listJasper(idHorario);
   }

    /**
     * Recompiles the JRXML on every call and fills it with parametros and the given empty data
     * source, so all content comes from the parameters. It then exports an in-memory PDF and
     * returns it as a download named nombreReporte.
     */
    public ResponseEntity<byte[]> generarPDF(String nombreReporte,
                                              String rutaJRXML, Map<String, Object> parametros, JREmptyDataSource emptyDataSource) throws Exception {

        JasperReport jasperReport;
        // Class.getResourceAsStream resolves a path starting with "/" from the classpath root and
        // any other path relative to this class's package. Try-with-resources closes the stream
        // once compiling ends.
        try (InputStream jrxmlStream = getClass().getResourceAsStream(rutaJRXML)) {
            jasperReport = JasperCompileManager.compileReport(jrxmlStream);
        }

        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parametros, emptyDataSource);

        ByteArrayOutputStream pdfStream = new ByteArrayOutputStream();
        JRPdfExporter exporter = new JRPdfExporter();
        exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
        exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(pdfStream));

        exporter.exportReport();

        HttpHeaders headers = new HttpHeaders();
        // A Content-Disposition of attachment tells the browser to save the bytes as a file named
        // nombreReporte rather than show them inline.
        headers.add(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + nombreReporte + "\"");

        return ResponseEntity
                .ok()
                .headers(headers)
                .contentType(MediaType.APPLICATION_PDF)
                .body(pdfStream.toByteArray());
    }


    public Horario saveHorario(HorarioDto horariodto, String idDepartamento){
        // Every carrera id must already exist. The first missing one throws CONFLICT before any id
        // is generated or anything is saved.
        for (Carrera carrera: horariodto.carreras()) {
            if (!carreraRepository.existsById(carrera.getId())) {
                throw new CustomException(HttpStatus.CONFLICT, "La carrera no existe");
            }
        }

        // The id is the generator prefix, the row count plus one, a dash and the department id.
        // For example, 11 horarios and department "4" give the suffix "12-4", and getAllHorarios
        // depends on this ending.
        Horario horario = new Horario(customIdGenerator.generateCustomId()+ String.valueOf(horarioRepository.count()+1)+"-"+idDepartamento,
                horariodto.titulo(),
                horariodto.nivel(),
                horariodto.ciclo(),
                horariodto.ciclo_anio(),
                horariodto.carreras());
        return horarioRepository.save(horario);
    }

    public Horario getHorarioById(String id) {
       Optional<Horario> horario = horarioRepository.findById(id);
       if (horario.isPresent()) {
           return horario.get();
       }
       throw new CustomException(HttpStatus.NOT_FOUND, "¡Horario no encontrado!");
    }

    /**
     * Returns one AsignaturaPreviewDto per distinct asignatura codigo, in order of first
     * appearance. Each one holds one GrupoPreviewDTO per bloque that teaches that asignatura.
     */
    public List<AsignaturaPreviewDto> getHorarioPreview(String id) {
        Optional<Horario> horario = this.horarioRepository.findById(id);

        List<AsignaturaPreviewDto> asignaturaPreviewList = new ArrayList<>();

        if (horario.isPresent()) {
            Horario horarioActual = horario.get();
            List<Grupo> grupos = horarioActual.getGrupos();

            for (Grupo grupo : grupos) {
                List<Bloque> bloques = grupo.getBloques();

                for (Bloque bloque : bloques) {
                    Asignaturadocente asignaturadocente = bloque.getAsignaturadocente();
                    Asignatura asignatura = asignaturadocente.getAsignatura();
                    Docente docente = asignaturadocente.getDocente();

                    // Each bloque detalle becomes its id, the day, the start and end times as
                    // strings via toString, and the aula code.
                    List<BloqueDetalle> bloquedetalless = bloque.getBloquedetalless();
                    List<BloquePreviewDTO> bloquesPreview = bloquedetalless.stream()
                            .map(bloqueDetalle ->
                                new BloquePreviewDTO(
                                        bloqueDetalle.getId(),
                                        bloqueDetalle.getDia(),
                                        bloqueDetalle.getHorainicio().toString(),
                                        bloqueDetalle.getHorafin().toString(),
                                        bloqueDetalle.getAula().getCodigo()
                                )
                            )
                            .collect(Collectors.toList());

                    // One GrupoPreviewDTO is made per bloque, so a grupo with two bloques of the
                    // same asignatura appears twice under it, each entry with its own docente and
                    // detalles.
                    GrupoPreviewDTO grupoPreview = new GrupoPreviewDTO(grupo.getNombre(), docente.getNombre(), bloquesPreview);

                    // Agrupa los grupos bajo la misma asignatura por su codigo
                    Optional<AsignaturaPreviewDto> asignaturaPreviewOptional = asignaturaPreviewList.stream()
                            .filter(dto -> dto.getCodigo().equals(asignatura.getCodigo()))
                            .findFirst();

                    // The search is linear over the list built so far. For example, grupos A and B
                    // that both teach codigo "MAT1" end up in one entry whose grupo list holds A,
                    // then B.
                    if (asignaturaPreviewOptional.isPresent()) {
                        AsignaturaPreviewDto asignaturaPreview = asignaturaPreviewOptional.get();
                        asignaturaPreview.getGrupo().add(grupoPreview);
                    } else {
                        AsignaturaPreviewDto asignaturaPreview = new AsignaturaPreviewDto(asignatura.getCodigo(), asignatura.getNombre(), asignatura.getUv(), new ArrayList<>());
                        asignaturaPreview.getGrupo().add(grupoPreview);
                        asignaturaPreviewList.add(asignaturaPreview);
                    }
                }
            }

            return asignaturaPreviewList;
        }

        // Reached only when no horario has this id. An existing horario with no grupos returns an
        // empty list instead.
        throw new CustomException(HttpStatus.NOT_FOUND, "¡Horario no encontrado!");
    }

    public Horario updateHorario(HorarioDto horario , String id){
        // Carreras are checked before the horario is looked up, so a bad carrera gives CONFLICT
        // even when the id is also unknown.
        for (Carrera carrera: horario.carreras()) {
            if (!carreraRepository.existsById(carrera.getId())) {
                throw new CustomException(HttpStatus.CONFLICT, "La carrera no fue encontrada");
            }
        }

        Horario existingHorario = horarioRepository.findById(id)
                .orElseThrow(() -> new CustomException(HttpStatus.NOT_FOUND, "¡Horario no encontrado!"));

        existingHorario.setTitulo(horario.titulo());
        existingHorario.setNivel(horario.nivel());
        existingHorario.setCiclo(horario.ciclo());
        existingHorario.setCiclo_anio(horario.ciclo_anio());
        // Replaces the whole carrera list with the DTO's list. The id, and with it the department
        // suffix, stays as it was at creation.
        existingHorario.setCarreras(horario.carreras());
        horarioRepository.save(existingHorario);

        return existingHorario;
    }
    public Mensaje deleteHorario(String id){
        Horario horarioFound = horarioRepository.findById(id).orElseThrow(() -> new CustomException(HttpStatus.NOT_FOUND, "¡Horario no encontrado!"));
        horarioRepository.delete(horarioFound);
        return new Mensaje("¡El horario ha sido eliminado!");
    }
}
