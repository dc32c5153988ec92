/*
 * JPA entity for dia_imagealiment whose whole identity, and only content, is an embedded
 * DiaImagealimentPK of idAliment and quantite. equals and hashCode defer to that key. Two
 * instances are equal when their keys are equal or both keys are null.
 */
package ch.dia.model;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "dia_imagealiment")
@XmlRootElement
public class DiaImagealiment implements Serializable {
    private static final long serialVersionUID = 1L;

    @EmbeddedId
    protected DiaImagealimentPK diaImagealimentPK;

    public DiaImagealiment() {
    }

    public DiaImagealiment(DiaImagealimentPK diaImagealimentPK) {
        this.diaImagealimentPK = diaImagealimentPK;
    }

    /**
     * Builds the key from its two parts, so the caller need not create a DiaImagealimentPK.
     */
    public DiaImagealiment(int idAliment, int quantite) {
        this.diaImagealimentPK = new DiaImagealimentPK(idAliment, quantite);
    }

    public DiaImagealimentPK getDiaImagealimentPK() {
        return diaImagealimentPK;
    }

    public void setDiaImagealimentPK(DiaImagealimentPK diaImagealimentPK) {
        this.diaImagealimentPK = diaImagealimentPK;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key hashes to 0, in line with equals treating two null keys as equal.
        hash += (diaImagealimentPK != null ? diaImagealimentPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DiaImagealiment)) {
            return false;
        }
        DiaImagealiment other = (DiaImagealiment) object;
        // False when this key is null and the other is not, or when this key is set and differs. A
        // null key on both sides falls through to true.
        if ((this.diaImagealimentPK == null && other.diaImagealimentPK != null) || (this.diaImagealimentPK != null && !this.diaImagealimentPK.equals(other.diaImagealimentPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ch.dia.model.DiaImagealiment[ diaImagealimentPK=" + diaImagealimentPK + " ]";
    }
    
}
