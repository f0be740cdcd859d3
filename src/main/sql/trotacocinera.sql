-- The MySQL database that ManejadorMysql.GetReceta reads: the description is the third column.
CREATE DATABASE IF NOT EXISTS trotacocinera;
USE trotacocinera;
CREATE TABLE IF NOT EXISTS RECETAS (
    ID INT AUTO_INCREMENT PRIMARY KEY,
    NOMBRE VARCHAR(100) NOT NULL,
    DESCRIPCION TEXT NOT NULL
);
