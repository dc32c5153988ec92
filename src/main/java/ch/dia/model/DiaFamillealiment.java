/*
 * Maps a row of dia_famillealiment to a JPA entity: a food family with an icon, names in three
 * languages and a display order. A family with a user in id_uti belongs to that user. AlimentsTest
 * expects the /famillesAliments list to leave such families out.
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
 * Famille d'aliments. Celles sans utilisateur forment la liste commune.
 */
@Entity
@Table(name = "dia_famillealiment")
@XmlRootElement
public class DiaFamillealiment implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;
    /**
     * Image file name; the test data uses names such as pains.png.
     */
    @Column(name = "icon")
    private String icon;
    @Column(name = "nom")
    private String nom;
    /**
     * The German and English names sit beside the French nom; the test stores Obst and Fruit for
     * the same family.
     */
    @Column(name = "nom_de")
    private String nom_de;
    @Column(name = "nom_en")
    private String nom_en;
    /**
     * Sort key for the list. AlimentsTest inserts F2 (900002) before F1 (900001) and expects F1
     * first.
     */
    @Column(name = "ordre")
    private Integer ordre;
    @ManyToOne
    @JoinColumn(name = "id_uti")
    private DiaUtilisateur utilisateur;

    public DiaFamillealiment() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public Integer getOrdre() {
        return ordre;
    }

    public void setOrdre(Integer ordre) {
        this.ordre = ordre;
    }

    public DiaUtilisateur getUtilisateur() {
        return utilisateur;
    }

    public void setUtilisateur(DiaUtilisateur utilisateur) {
        this.utilisateur = utilisateur;
    }

    @Override
    public String toString() {
        return "ch.dia.model.DiaFamillealiment[ id=" + id + " ]";
    }

}
