/*
 * Mutable Lombok bean for one preview group: its nombre, docente as a String, and its list of
 * BloquePreviewDTO blocks.
 */
package com.quararia.horariofmpbackend.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
public class GrupoPreviewDTO {
  @Getter @Setter private String nombre;
  @Getter @Setter private String docente;
  @Getter @Setter private List<BloquePreviewDTO> bloque;
}
