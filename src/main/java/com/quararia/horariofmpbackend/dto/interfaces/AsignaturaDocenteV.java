/*
 * Interface exposing one primitive boolean result, so it cannot be null.
 */
package com.quararia.horariofmpbackend.dto.interfaces;

public interface AsignaturaDocenteV {
  boolean getResult();
}
