/*
 * JPA entity for table dia_schema, where each row belongs to one DiaUtilisateur and one date and
 * holds totalBasal, totalBolus, poids, taille and glyquee. The user link is a required many-to-one
 * on id_user, and the database generates the key. Unlike DiaProfil, equality and hashing cover
 * every field, not just the key.
 */
package ch.dia.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * classe enregistrant le schéma du traitement quotidien
 *
 */
@Entity
@Table(name = "dia_schema")
@XmlRootElement
public class DiaSchema implements Serializable {
    /**
     * IDENTITY generation leaves id null until the insert; after that the JPA provider fills in
     * the database value.
     */
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;
    /**
     * With optional = false and nullable = false, a schema cannot be persisted without a user; the
     * referenced DiaUtilisateur is resolved from the id_user column.
     */
    @ManyToOne(optional = false)
    @JoinColumn(name = "id_user", nullable = false)
    private DiaUtilisateur user;
    /**
     * TemporalType.DATE stores only the calendar day, so any time of day in dtSchema is dropped
     * when the row is written.
     */
    @Basic(optional = false)
    @Column(name = "dt_schema")
    @Temporal(TemporalType.DATE)
    private Date dtSchema;
    /**
     * The numeric fields are Float wrappers, so they can be null in memory even though the columns
     * are non-optional; the constructor boxes its float arguments into them.
     */
    @Basic(optional = false)
    @Column(name = "total_basal")
    private Float totalBasal;
    @Basic(optional = false)
    @Column(name = "total_bolus")
    private Float totalBolus;
    @Basic(optional = false)
    @Column(name = "poids")
    private Float poids;
    @Basic(optional = false)
    @Column(name = "taille")
    private Float taille;
    @Basic(optional = false)
    @Column(name = "glyquee")
    private Float glyquee;

    public DiaSchema() {
    }

    /**
     * Leaves id null so that the database assigns it when the entity is persisted.
     */
    public DiaSchema(DiaUtilisateur user, Date dtSchema, float totalBasal, float totalBolus, float  poids, float taille, float glyquee) {
        this.user = user;
        this.dtSchema = dtSchema;
        this.totalBasal = totalBasal;
        this.totalBolus = totalBolus;
        this.poids = poids;
        this.taille = taille;
        this.glyquee = glyquee;
    }

    public Date getDtSchema() {
        return dtSchema;
    }

    public void setDtSchema(Date dtSchema) {
        this.dtSchema = dtSchema;
    }

    public Float getGlyquee() {
        return glyquee;
    }

    public void setGlyquee(Float glyquee) {
        this.glyquee = glyquee;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Float getPoids() {
        return poids;
    }

    public void setPoids(Float poids) {
        this.poids = poids;
    }

    public Float getTaille() {
        return taille;
    }

    public void setTaille(Float taille) {
        this.taille = taille;
    }

    public Float getTotalBasal() {
        return totalBasal;
    }

    public void setTotalBasal(Float totalBasal) {
        this.totalBasal = totalBasal;
    }

    public Float getTotalBolus() {
        return totalBolus;
    }

    public void setTotalBolus(Float totalBolus) {
        this.totalBolus = totalBolus;
    }

    public DiaUtilisateur getUser() {
        return user;
    }

    public void setUser(DiaUtilisateur user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DiaSchema diaSchema = (DiaSchema) o;
        if (id != null ? !id.equals(diaSchema.id) : diaSchema.id != null) return false;
        if (user != null ? !user.equals(diaSchema.user) : diaSchema.user != null)return false;
        if (dtSchema != null ? !dtSchema.equals(diaSchema.dtSchema) : diaSchema.dtSchema != null) return false;
        if (totalBasal != null ? !totalBasal.equals(diaSchema.totalBasal) : diaSchema.totalBasal != null) return false;
        if (totalBolus != null ? !totalBolus.equals(diaSchema.totalBolus) : diaSchema.totalBolus != null) return false;
        if (poids != null ? !poids.equals(diaSchema.poids) : diaSchema.poids != null) return false;
        if (taille != null ? !taille.equals(diaSchema.taille) : diaSchema.taille != null) return false;
        return glyquee != null ? glyquee.equals(diaSchema.glyquee) : diaSchema.glyquee == null;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (user != null ? user.hashCode() : 0);
        result = 31 * result + (dtSchema != null ? dtSchema.hashCode() : 0);
        result = 31 * result + (totalBasal != null ? totalBasal.hashCode() : 0);
        result = 31 * result + (totalBolus != null ? totalBolus.hashCode() : 0);
        result = 31 * result + (poids != null ? poids.hashCode() : 0);
        result = 31 * result + (taille != null ? taille.hashCode() : 0);
        result = 31 * result + (glyquee != null ? glyquee.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ch.dia.model.DiaSchema[ id=" + id + " ]";
    }

}
