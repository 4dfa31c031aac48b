/*
 * Response message holding text plus an optional error code, with getters and setters for both.
 */
package com.quararia.horariofmpbackend.dto.global;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Null values, such as errorCode after the one-argument constructor, are dropped from the JSON
 * output.
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class Mensaje {
  String mensaje;
  String errorCode;

  public Mensaje(String mensaje) {
    this.mensaje = mensaje;
  }

  public String getMensaje() {
    return mensaje;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public void setMensaje(String mensaje) {
    this.mensaje = mensaje;
  }

  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  public Mensaje(String mensaje, String errorCode) {
    this.mensaje = mensaje;
    this.errorCode = errorCode;
  }
}
