/*
 * JPA entity for one row of dia_accesutilisateur, linking a user id to a patient id with an int
 * flag, lienActif. The two @Id fields form a composite key declared through DiaAccesutilisateurPK.
 * That class's field names and types must match these two fields for the mapping to work.
 */
package ch.dia.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "dia_accesutilisateur")
@IdClass(DiaAccesutilisateurPK.class)
@XmlRootElement
public class DiaAccesutilisateur implements Serializable {

    @Id
    @Column(name = "id_uti")
    private Integer idUti;

    @Id
    @Column(name = "id_patient")
    private Integer idPatient;

    /**
     * Primitive int, so a new instance reads 0 until the flag is set or loaded.
     */
    @Basic(optional = false)
    @Column(name = "lienActif")
    private int lienActif;

    public DiaAccesutilisateur() {
    }

    public DiaAccesutilisateur(Integer idUti, Integer idPatient) {
        this.idUti = idUti;
        this.idPatient = idPatient;
    }

    public Integer getIdUti() {
        return idUti;
    }

    public void setIdUti(Integer idUti) {
        this.idUti = idUti;
    }

    public Integer getIdPatient() {
        return idPatient;
    }

    public void setIdPatient(Integer idPatient) {
        this.idPatient = idPatient;
    }

    public int getLienActif() {
        return lienActif;
    }

    public void setLienActif(int lienActif) {
        this.lienActif = lienActif;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DiaAccesutilisateur that = (DiaAccesutilisateur) o;

        // lienActif takes part in equality, so two links with the same user and patient but
        // different flags are not equal.
        if (lienActif != that.lienActif) return false;
        if (idUti != null ? !idUti.equals(that.idUti) : that.idUti != null) return false;
        return idPatient != null ? idPatient.equals(that.idPatient) : that.idPatient == null;

    }

    @Override
    public int hashCode() {
        int result = idUti != null ? idUti.hashCode() : 0;
        result = 31 * result + (idPatient != null ? idPatient.hashCode() : 0);
        // Changing lienActif changes the hash, so an instance held in a HashSet should not have
        // its flag changed while it is there.
        result = 31 * result + lienActif;
        return result;
    }

    @Override
    public String toString() {
        // Shows only idUti, so two links of one user to different patients print the same.
        return "ch.dia.model.DiaAccesutilisateur[ idUti=" + idUti + " ]";
    }
}
