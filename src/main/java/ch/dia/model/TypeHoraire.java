/*
 * Seven constants, u0 to u6; DiaPdf selects data by them.
 */
package ch.dia.model;

public enum  TypeHoraire {

    u0, u1, u2, u3, u4, u5, u6
}
