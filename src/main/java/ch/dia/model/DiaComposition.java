/*
 * Maps a row of dia_composition, one food and its amount inside a favourite meal, to a JPA entity.
 * Each row links to a DiaAliment through id_aliment and to its DiaRepas through id_repas.
 * DiaRepas.compositions is mapped by the repas field here, so this side owns the foreign key and
 * writes it.
 */
package ch.dia.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Aliment et quantité composant un repas favori.
 */
@Entity
@Table(name = "dia_composition")
@XmlRootElement
public class DiaComposition implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;
    @Column(name = "nom")
    private String nom;
    /**
     * These primitive double and int fields start at 0 on a new composition. A NULL in their
     * columns cannot be held by a primitive when the row loads.
     */
    @Column(name = "nbHdc")
    private double nbHdc;
    @Column(name = "quantite")
    private double quantite;
    @Column(name = "unite")
    private int unite;
    @ManyToOne
    @JoinColumn(name = "id_aliment")
    private DiaAliment aliment;
    /**
     * Must point to the meal before it is saved through DiaRepas, since id_repas is written only
     * from this reference.
     */
    @ManyToOne
    @JoinColumn(name = "id_repas")
    private DiaRepas repas;

    public DiaComposition() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public double getNbHdc() {
        return nbHdc;
    }

    public void setNbHdc(double nbHdc) {
        this.nbHdc = nbHdc;
    }

    public double getQuantite() {
        return quantite;
    }

    public void setQuantite(double quantite) {
        this.quantite = quantite;
    }

    public int getUnite() {
        return unite;
    }

    public void setUnite(int unite) {
        this.unite = unite;
    }

    public DiaAliment getAliment() {
        return aliment;
    }

    public void setAliment(DiaAliment aliment) {
        this.aliment = aliment;
    }

    public DiaRepas getRepas() {
        return repas;
    }

    public void setRepas(DiaRepas repas) {
        this.repas = repas;
    }

    @Override
    public String toString() {
        return "ch.dia.model.DiaComposition[ id=" + id + " ]";
    }

}
