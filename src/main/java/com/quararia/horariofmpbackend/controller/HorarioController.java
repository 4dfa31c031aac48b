/*
 * Handles Horario create, read, update and delete under /api/horario, and renders a Horario as a
 * PDF with JasperReports. Plain reads and writes pass straight to HorarioService; the PDF endpoint
 * also looks up the Departamento named in the idDepartamento header through DepartamentoRepository
 * to print its name. For the PDF, the rows from listJasper are wrapped in a bean data source and
 * passed as the listActividad parameter while the main report gets an empty data source, so the
 * rows reach the report only through that parameter. Reads need HORARIO, and writes need
 * HORARIO_CREAR, HORARIO_EDITAR or HORARIO_ELIMINAR, unless the caller has the ADMINISTRADOR role.
 */
package com.quararia.horariofmpbackend.controller;

import com.quararia.horariofmpbackend.dto.AsignaturaPreviewDto;
import com.quararia.horariofmpbackend.dto.global.Mensaje;
import com.quararia.horariofmpbackend.dto.records.HorarioDto;
import com.quararia.horariofmpbackend.entity.Departamento;
import com.quararia.horariofmpbackend.entity.Horario;
import com.quararia.horariofmpbackend.repository.DepartamentoRepository;
import com.quararia.horariofmpbackend.service.HorarioService;

import jakarta.validation.Valid;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/horario")
@CrossOrigin
@AllArgsConstructor
public class HorarioController {
    /**
     * Both collaborators are constructor-injected; the repository is used only by getJasper to
     * fetch the department name.
     */
    private final HorarioService horarioService;
    private final DepartamentoRepository departamentoRepository;

    /**
     * Returns the Page directly instead of a ResponseEntity, so Spring sends it with status 200;
     * the Pageable and the idDepartamento header are both handed to the service.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO')")
    @GetMapping
    public Page<Horario> getAllHorarios(Pageable pageable,@RequestHeader("idDepartamento")  String idDepartamento) {
        return horarioService.getAllHorarios(pageable, idDepartamento);
    }

    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO')")
    @GetMapping("/{id}")
    public ResponseEntity<Horario> getHorarioById(@PathVariable("id")String id){
        return new ResponseEntity<>(horarioService.getHorarioById(id),HttpStatus.OK);
    }

    /**
     * Returns the AsignaturaPreviewDto list that getHorarioPreview builds for this Horario id.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO')")
    @GetMapping("preview/{id}")
    public ResponseEntity<List<AsignaturaPreviewDto>> getHorarioPreviewById(@PathVariable("id") String id) {
        return new ResponseEntity<>(horarioService.getHorarioPreview(id), HttpStatus.OK);
    }

    /**
     * Produces the PDF bytes for Horario id; the whole response, headers included, is whatever
     * generarPDF returns.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO')")
    @GetMapping("horario/{id}")
    public ResponseEntity<byte[]>getJasper(@PathVariable("id")String id,
                                           @RequestHeader("idDepartamento") String idDepartamento)
    throws Exception{
        // orElseThrow with no argument throws NoSuchElementException when the header names no
        // stored department, so the lookup fails before any report work starts.
        Departamento departamento = departamentoRepository.findById(idDepartamento).orElseThrow();
        List<?> lista = horarioService.listJasper(id);
        System.out.println(lista);
        System.out.println("Aqui debe estar en up");

        //Construir un DataSource para los datos
        JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(lista);

        //Especificar la ruta del archivo.jrxml
       String rutaJRXML = "/jasper/HorarioClasesFinal3.jrxml";

       //Nombre del archivo generado
        String nombreArchivo = "Horario.pdf";

        //Parametros adicionales
        Map<String, Object> parametros = new HashMap<> ();

        // The bean data source goes in as a parameter rather than as the report's main data
        // source; the main source is the JREmptyDataSource passed to generarPDF below.
        parametros.put("listActividad", dataSource);
        System.out.println(dataSource);
        // The department name is the only Departamento value the report receives.
        parametros.put("nombre_depar", departamento.getNombre());

        // Aquí usamos getResourceAsStream() para cargar la imagen desde el classpath.
        try (InputStream logoStream = getClass().getResourceAsStream("/img/descarga.png")) { // Ruta de tu imagen
            // The stream is put in the map while still open, and try-with-resources closes it only
            // after generarPDF returns, so the image has to be read during that call; if the
            // resource is absent, getResourceAsStream yields null and null is stored.
            parametros.put("urlImagen", logoStream);

            //Generar y devolver PDF usando el metodo existente
            return horarioService.generarPDF(nombreArchivo ,rutaJRXML, parametros, new JREmptyDataSource());
        }
     }

    /**
     * saveHorario receives the idDepartamento header alongside the validated body, and its result
     * is returned with 201.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO_CREAR')")
    @PostMapping
    public ResponseEntity<Horario>saveHorario(@RequestBody @Valid HorarioDto horario,@RequestHeader("idDepartamento")  String idDepartamento){
        return new ResponseEntity<>(horarioService.saveHorario(horario, idDepartamento),HttpStatus.CREATED);
    }

    /**
     * Argument order differs from the mapping: updateHorario takes the body first and the path id
     * second.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO_EDITAR')")
    @PutMapping("{id}")
    public ResponseEntity<Horario>updateHorario(@PathVariable("id")String id,@RequestBody @Valid HorarioDto horario){
        return new ResponseEntity<>(horarioService.updateHorario(horario, id), HttpStatus.OK);
    }

    /**
     * Returns the Mensaje from deleteHorario with 200; any exception from the service propagates
     * instead.
     */
    @PreAuthorize("hasRole('ADMINISTRADOR') or hasAuthority('HORARIO_ELIMINAR')")
    @DeleteMapping("/{id}")
    public ResponseEntity<Mensaje>deleteHorario(@PathVariable("id")String id){
        return new ResponseEntity<>(horarioService.deleteHorario(id),HttpStatus.OK);
    }


}
