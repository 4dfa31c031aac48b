/*
 * Mutable Lombok bean with codigo, nombre, uv and its groups; the all-args constructor takes them
 * in that order.
 */
package com.quararia.horariofmpbackend.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
public class AsignaturaPreviewDto {
  @Getter @Setter private String codigo;
  @Getter @Setter private String nombre;
  @Getter @Setter private Integer uv;
  /**
   * Each group in turn nests its own list of BloquePreviewDTO.
   */
  @Getter @Setter private List<GrupoPreviewDTO> grupo;
}
