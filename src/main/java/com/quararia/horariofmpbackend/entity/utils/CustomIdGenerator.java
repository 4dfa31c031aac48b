package com.quararia.horariofmpbackend.entity.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class CustomIdGenerator {
    public String generateCustomId() {
        Date date = new Date();
        // Built on each call because SimpleDateFormat is not thread-safe and this bean is shared.
        // The result is 17 digits in the JVM default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // Formatear la fecha completa hasta los milisegundos
        String secondsAndMilliseconds = dateFormat.format(date);

        return secondsAndMilliseconds;
    }
}
