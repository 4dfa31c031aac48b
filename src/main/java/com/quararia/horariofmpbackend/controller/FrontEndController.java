/*
 * Forwards any GET under /inicio, /horarios, /mantenimiento or /seguridad internally to the root
 * path, leaving the browser's URL unchanged.
 */
package com.quararia.horariofmpbackend.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping({"/inicio/**", "/horarios/**", "/mantenimiento/**", "/seguridad/**"})
@Controller
public class FrontEndController {

    @GetMapping
    public String redirect() {
        return "forward:/";
    }

}
