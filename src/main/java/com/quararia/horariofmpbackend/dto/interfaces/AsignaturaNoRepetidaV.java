/*
 * Read-only interface with String idAsignatura, codigo, nombre and a Long uv.
 */
package com.quararia.horariofmpbackend.dto.interfaces;

public interface AsignaturaNoRepetidaV {

    String getIdAsignatura();
    String getCodigo();
    String getNombre();
    Long getUv();

}
