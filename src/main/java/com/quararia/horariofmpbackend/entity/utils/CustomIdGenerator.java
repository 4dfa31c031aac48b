package com.quararia.horariofmpbackend.entity.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.stereotype.Component;

@Component
public class CustomIdGenerator {
    // Last instant handed out: a call in the same millisecond as the previous one takes the next
    // millisecond, so no two calls give the same id.
    private final AtomicLong ultimo = new AtomicLong();

    public String generateCustomId() {
        Date date = new Date(ultimo.updateAndGet(anterior -> Math.max(anterior + 1, System.currentTimeMillis())));
        // Built on each call because SimpleDateFormat is not thread-safe and this bean is shared.
        // The result is 17 digits in the JVM default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // Formatear la fecha completa hasta los milisegundos
        return dateFormat.format(date);
    }
}
