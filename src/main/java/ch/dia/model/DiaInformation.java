/*
 * JPA entity for dia_information: one row per user id, holding two dates, dtNaissance and
 * dtDiagnostic. Both are mapped with TemporalType.DATE, so only the date part of each
 * java.util.Date is kept in the database. The id is set by the caller, not generated. equals and
 * hashCode use idUser alone.
 */
package ch.dia.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "dia_information")
@XmlRootElement
public class DiaInformation implements Serializable {

    @Id
    @Column(name = "id_user")
    private Integer idUser;
    /**
     * Non-optional, so it must be set before persisting when the object was built with a
     * constructor that leaves it null. The same holds for dtDiagnostic.
     */
    @Basic(optional = false)
    @Column(name = "dt_naissance")
    @Temporal(TemporalType.DATE)
    private Date dtNaissance;
    @Basic(optional = false)
    @Column(name = "dt_diagnostic")
    @Temporal(TemporalType.DATE)
    private Date dtDiagnostic;
    
    public DiaInformation() {
    }

    public DiaInformation(Integer idUser) {
        this.idUser = idUser;
    }

    public DiaInformation(Integer idUser, Date dtNaissance, Date dtDiagnostic) {
        this.idUser = idUser;
        this.dtNaissance = dtNaissance;
        this.dtDiagnostic = dtDiagnostic;
    }

    public Integer getIdUser() {
        return idUser;
    }

    public void setIdUser(Integer idUser) {
        this.idUser = idUser;
    }

    public Date getDtNaissance() {
        return dtNaissance;
    }

    /**
     * Keeps the reference it is given, so later changes to that Date object show through this
     * entity.
     */
    public void setDtNaissance(Date dtNaissance) {
        this.dtNaissance = dtNaissance;
    }

    public Date getDtDiagnostic() {
        return dtDiagnostic;
    }

    public void setDtDiagnostic(Date dtDiagnostic) {
        this.dtDiagnostic = dtDiagnostic;
    }

    @Override
    public int hashCode() {
        // A null idUser hashes to 0, matching equals, which treats two null ids as equal.
        int hash = 0;
        hash += (idUser != null ? idUser.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DiaInformation)) {
            return false;
        }
        DiaInformation other = (DiaInformation) object;
        // Only the ids are compared: two instances with the same idUser but different dates are
        // equal. Two with null ids are also equal.
        if ((this.idUser == null && other.idUser != null) || (this.idUser != null && !this.idUser.equals(other.idUser))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ch.dia.model.DiaInformation[ idUser=" + idUser + " ]";
    }
    
}
