/*
 * Mutable Lombok bean for one preview block; every field, times included, is a plain String, so no
 * format is checked here.
 */
package com.quararia.horariofmpbackend.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
public class BloquePreviewDTO {
  @Getter @Setter private String id;
  @Getter @Setter private String dia;
  @Getter @Setter private String horainicio;
  @Getter @Setter private String horafin;
  @Getter @Setter private String aula;
}
