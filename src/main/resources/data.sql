-- Datos iniciales: se aplican en cada arranque y no repiten filas existentes.
INSERT INTO departamento (id, codigo, nombre) VALUES ('1', 'admin', 'Administrador') ON CONFLICT (id) DO NOTHING;

INSERT INTO docente (id_docente, nombre) VALUES ('1-1', 'administrador') ON CONFLICT (id_docente) DO NOTHING;

INSERT INTO rol (rol_nombre)
SELECT 'ADMINISTRADOR' WHERE NOT EXISTS (SELECT 1 FROM rol WHERE rol_nombre = 'ADMINISTRADOR');

INSERT INTO permisos (nombre)
SELECT p.nombre FROM (VALUES ('ASIGNATURA'), ('AULA'), ('CARRERA'), ('DEPARTAMENTO'), ('DOCENTE'), ('HORARIO')) AS p (nombre)
WHERE NOT EXISTS (SELECT 1 FROM permisos WHERE permisos.nombre = p.nombre);
