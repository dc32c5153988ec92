/*
 * Embeddable composite key of two ints, idAliment and quantite, used as the @EmbeddedId of
 * DiaImagealiment. Both columns are non-optional. Equality and hashing use both values.
 */
package ch.dia.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DiaImagealimentPK implements Serializable {
    /**
     * Primitive int, so a key built with the default constructor reads 0 for both parts until set.
     */
    @Basic(optional = false)
    @Column(name = "id_aliment")
    private int idAliment;
    @Basic(optional = false)
    @Column(name = "quantite")
    private int quantite;

    public DiaImagealimentPK() {
    }

    public DiaImagealimentPK(int idAliment, int quantite) {
        this.idAliment = idAliment;
        this.quantite = quantite;
    }

    public int getIdAliment() {
        return idAliment;
    }

    public void setIdAliment(int idAliment) {
        this.idAliment = idAliment;
    }

    public int getQuantite() {
        return quantite;
    }

    public void setQuantite(int quantite) {
        this.quantite = quantite;
    }

    @Override
    public int hashCode() {
        // Adds the two fields. Swapped pairs such as (3, 5) and (5, 3) both hash to 8, and equals
        // still tells them apart. An overflowing sum wraps around, which still gives the same hash
        // each time.
        int hash = 0;
        hash += idAliment;
        hash += quantite;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DiaImagealimentPK)) {
            return false;
        }
        DiaImagealimentPK other = (DiaImagealimentPK) object;
        // Plain primitive comparison of each part. Both must match, so (3, 5) and (3, 6) are
        // unequal.
        if (this.idAliment != other.idAliment) {
            return false;
        }
        if (this.quantite != other.quantite) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ch.dia.model.DiaImagealimentPK[ idAliment=" + idAliment + ", quantite=" + quantite + " ]";
    }
    
}
