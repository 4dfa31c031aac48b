/*
 * Read-only interface of fourteen String getters; even uv and cicloAnio, numeric in the input
 * records, arrive here as Strings.
 */
package com.quararia.horariofmpbackend.dto.interfaces;

public interface HorarioJasper {
    String getMateria();
    String getCodigo();
    String getUv();
    String getNivel();
    String getCiclo();
    String getCicloAnio();
    String getDia();
    String getInicio();
    String getFin();
    String getAula();
    String getTitulo();
    String getDocente();
    String getGrupo();
    String getGrupoV();
}
