/*
 * Read-only interface exposing seven values, fecha and hora among them, all as Strings.
 */
package com.quararia.horariofmpbackend.dto;

public interface BitacoraDto {
  public String getId();

  public String getRuta();

  public String getFecha();

  public String getAccion();

  public String getIp();

  public String getHora();

  public String getUsuario();
}
