/*
 * JPA entity mapped to table dia_profil, with one row per idUti. idUti is both the primary key and
 * the only basis of equality and hashing. The row holds six hdc/unite float pairs plus
 * correctionJour, correctionNuit, valeur, an int unite and an int dureeAction, all declared as
 * non-optional columns. The class only stores and exposes these values, and @XmlRootElement lets
 * JAXB marshal it as a root element.
 */
package ch.dia.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "dia_profil")
@XmlRootElement

public class DiaProfil implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * idUti has no generation strategy, so the caller must set it before the entity is persisted,
     * through the one-argument constructor, the full constructor or setIdUti.
     */
    @Id
    @Column(name = "id_uti")
    private Integer idUti;
    @Basic(optional = false)
    @Column(name = "hdc1")
    private float hdc1;
    @Basic(optional = false)
    @Column(name = "hdc2")
    private float hdc2;
    @Basic(optional = false)
    @Column(name = "hdc3")
    private float hdc3;
    @Basic(optional = false)
    @Column(name = "hdc4")
    private float hdc4;
    @Basic(optional = false)
    @Column(name = "hdc5")
    private float hdc5;
    @Basic(optional = false)
    @Column(name = "hdc6")
    private float hdc6;
    /**
     * unite is an int column that is separate from the float fields unite1 to unite6, with its own
     * getUnite and setUnite accessors.
     */
    @Basic(optional = false)
    @Column(name = "unite")
    private int unite;
    @Basic(optional = false)
    @Column(name = "correctionJour")
    private float correctionJour;
    @Basic(optional = false)
    @Column(name = "correctionNuit")
    private float correctionNuit;
    @Basic(optional = false)
    @Column(name = "valeur")
    private float valeur;
    @Basic(optional = false)
    @Column(name = "unite1")
    private float unite1;
    @Basic(optional = false)
    @Column(name = "unite2")
    private float unite2;
    @Basic(optional = false)
    @Column(name = "unite3")
    private float unite3;
    @Basic(optional = false)
    @Column(name = "unite4")
    private float unite4;
    @Basic(optional = false)
    @Column(name = "unite5")
    private float unite5;
    @Basic(optional = false)
    @Column(name = "unite6")
    private float unite6;
    @Basic(optional = false)
    @Column(name = "dureeAction")
    private int dureeAction;

    /**
     * No-argument constructor that JPA needs to build instances when loading rows; every float and
     * int field starts at 0.
     */
    public DiaProfil() {
    }

    public DiaProfil(Integer idUti) {
        this.idUti = idUti;
    }

    /**
     * Arguments come as correctionJour, correctionNuit and valeur, then in pairs hdc1, unite1
     * through hdc6, unite6. unite and dureeAction are not parameters, so they stay 0 until their
     * setters run.
     */
    public DiaProfil(Integer idUti, float correctionJour, float correctionNuit, float valeur, float hdc1 , float unite1
            , float hdc2, float unite2, float hdc3, float unite3, float hdc4, float unite4, float hdc5, float unite5
            , float hdc6, float unite6) {
        this.idUti = idUti;
        this.correctionJour = correctionJour;
        this.correctionNuit = correctionNuit;
        this.valeur = valeur;
        this.hdc1 = hdc1;
        this.hdc2 = hdc2;
        this.hdc3 = hdc3;
        this.hdc4 = hdc4;
        this.hdc5 = hdc5;
        this.hdc6 = hdc6;
        this.unite1 = unite1;
        this.unite2 = unite2;
        this.unite3 = unite3;
        this.unite4 = unite4;
        this.unite5 = unite5;
        this.unite6 = unite6;
    }

    public Integer getIdUti() {
        return idUti;
    }

    public void setIdUti(Integer idUti) {
        this.idUti = idUti;
    }

    public float getCorrectionJour() {
        return correctionJour;
    }

    public void setCorrectionJour(float correction) {
        this.correctionJour = correction;
    }

    public float getCorrectionNuit() {
        return correctionNuit;
    }


    public void setCorrectionNuit(float correction) {
        this.correctionNuit = correction;
    }

    public float getValeur() {
        return valeur;
    }

    public void setValeur(float valeur) {
        this.valeur = valeur;
    }

    public float getUnite1() {
        return unite1;
    }

    public void setUnite1(float unite1) {
        this.unite1 = unite1;
    }

    public float getUnite2() {
        return unite2;
    }

    public void setUnite2(float unite2) {
        this.unite2 = unite2;
    }

    public float getUnite3() {
        return unite3;
    }

    public void setUnite3(float unite3) {
        this.unite3 = unite3;
    }

    public float getUnite4() {
        return unite4;
    }

    public void setUnite4(float unite4) {
        this.unite4 = unite4;
    }

    public float getUnite5() {
        return unite5;
    }

    public void setUnite5(float unite5) {
        this.unite5 = unite5;
    }

    public float getUnite6() {
        return unite6;
    }

    public void setUnite6(float unite6) {
        this.unite6 = unite6;
    }

    public int getDureeAction() {
        return dureeAction;
    }

    public void setDureeAction(int dureeAction) {
        this.dureeAction = dureeAction;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idUti != null ? idUti.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DiaProfil)) {
            return false;
        }
        DiaProfil other = (DiaProfil) object;
        if ((this.idUti == null && other.idUti != null) || (this.idUti != null && !this.idUti.equals(other.idUti))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the key appears in the text, so logging a profile shows none of its stored values.
        return "ch.dia.model.DiaProfil[ idUti=" + idUti + " ]";
    }

    public int getUnite() {
        return unite;
    }

    public void setUnite(int unite) {
        this.unite = unite;
    }

    public float getHdc1() {
        return hdc1;
    }

    public void setHdc1(float hdc1) {
        this.hdc1 = hdc1;
    }

    public float getHdc2() {
        return hdc2;
    }

    public void setHdc2(float hdc2) {
        this.hdc2 = hdc2;
    }

    public float getHdc3() {
        return hdc3;
    }

    public void setHdc3(float hdc3) {
        this.hdc3 = hdc3;
    }

    public float getHdc4() {
        return hdc4;
    }

    public void setHdc4(float hdc4) {
        this.hdc4 = hdc4;
    }

    public float getHdc5() {
        return hdc5;
    }

    public void setHdc5(float hdc5) {
        this.hdc5 = hdc5;
    }

    public float getHdc6() {
        return hdc6;
    }

    public void setHdc6(float hdc6) {
        this.hdc6 = hdc6;
    }


}
