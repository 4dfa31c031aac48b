/*
 * Boots the Spring application; its component scan from this package picks up the controllers in
 * the controller subpackage.
 */
package com.quararia.horariofmpbackend;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class HorarioFmpBackendApplication {

    public static void main(String[] args) {
        SpringApplication.run(HorarioFmpBackendApplication.class, args);
    }

}
