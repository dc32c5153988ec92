/*
 * Maps a row of dia_repas, a named favourite meal with a meal type, to a JPA entity that holds its
 * DiaComposition rows in a list. The list is the inverse side of DiaComposition.repas, so each
 * composition carries the link that gets stored.
 */
package ch.dia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Repas favori d'un utilisateur. Saving or removing a meal saves or removes its compositions.
 */
@Entity
@Table(name = "dia_repas")
@XmlRootElement
public class DiaRepas implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;
    /**
     * Plain column holding the owner's user id, not a relation, so no DiaUtilisateur is loaded
     * with the meal.
     */
    @Column(name = "id_uti")
    private Integer idUti;
    @Column(name = "nom")
    private String nom;
    @Column(name = "type_repas")
    private String typeRepas;
    @OneToMany(mappedBy = "repas", cascade = CascadeType.ALL)
    private List<DiaComposition> compositions;

    public DiaRepas() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIdUti() {
        return idUti;
    }

    public void setIdUti(Integer idUti) {
        this.idUti = idUti;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getTypeRepas() {
        return typeRepas;
    }

    public void setTypeRepas(String typeRepas) {
        this.typeRepas = typeRepas;
    }

    public List<DiaComposition> getCompositions() {
        return compositions;
    }

    public void setCompositions(List<DiaComposition> compositions) {
        this.compositions = compositions;
    }

    /**
     * The list is null on a new meal until it is set or first added to, hence the lazy creation.
     * Adding here does not set the composition's repas field. The caller must set it so that
     * id_repas is filled on save.
     */
    public void addComposition(DiaComposition composition) {
        if (compositions == null) {
            compositions = new ArrayList<DiaComposition>();
        }
        compositions.add(composition);
    }

    @Override
    public String toString() {
        return "ch.dia.model.DiaRepas[ id=" + id + " ]";
    }

}
