/*
 * Maps one row of dia_aliment to a JPA entity that can also be written as XML. Each row is a food
 * with a carbohydrate figure, a quantity, a display order and names in three languages. It points
 * to at most one DiaFamillealiment through id_famille and to at most one DiaUtilisateur through
 * id_uti, and a null user puts the food in the common list.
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
 * Aliment. Ceux sans utilisateur forment la liste commune.
 */
@Entity
@Table(name = "dia_aliment")
@XmlRootElement
public class DiaAliment implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;
    /**
     * French name. AlimentsTest expects the /aliments list in this field's order: Banane comes
     * before Pomme although its ordre is 2 and Pomme's is 1.
     */
    @Column(name = "nom")
    private String nom;
    @Column(name = "nom_de")
    private String nom_de;
    @Column(name = "nom_en")
    private String nom_en;
    @Column(name = "description")
    private String description;
    /**
     * Boxed Float, so a NULL column loads as null rather than 0. The test data stores 12.5 and
     * 20.0 here.
     */
    @Column(name = "glucide")
    private Float glucide;
    @Column(name = "ordre")
    private Integer ordre;
    /**
     * Whole number; the test rows store 100 and 120, and the /aliments JSON returns it unchanged.
     */
    @Column(name = "quantite")
    private Integer quantite;
    /**
     * Can be null: AlimentsTest stores a user's own food with no family, leaving id_famille NULL.
     */
    @ManyToOne
    @JoinColumn(name = "id_famille")
    private DiaFamillealiment famillealiment;
    @ManyToOne
    @JoinColumn(name = "id_uti")
    private DiaUtilisateur utilisateur;

    public DiaAliment() {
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

    public String getNom_de() {
        return nom_de;
    }

    public void setNom_de(String nom_de) {
        this.nom_de = nom_de;
    }

    public String getNom_en() {
        return nom_en;
    }

    public void setNom_en(String nom_en) {
        this.nom_en = nom_en;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getGlucide() {
        return glucide;
    }

    public void setGlucide(Float glucide) {
        this.glucide = glucide;
    }

    public Integer getOrdre() {
        return ordre;
    }

    public void setOrdre(Integer ordre) {
        this.ordre = ordre;
    }

    public Integer getQuantite() {
        return quantite;
    }

    public void setQuantite(Integer quantite) {
        this.quantite = quantite;
    }

    public DiaFamillealiment getFamillealiment() {
        return famillealiment;
    }

    public void setFamillealiment(DiaFamillealiment famillealiment) {
        this.famillealiment = famillealiment;
    }

    public DiaUtilisateur getUtilisateur() {
        return utilisateur;
    }

    public void setUtilisateur(DiaUtilisateur utilisateur) {
        this.utilisateur = utilisateur;
    }

    @Override
    public String toString() {
        return "ch.dia.model.DiaAliment[ id=" + id + " ]";
    }

}
