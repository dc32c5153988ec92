/*
 * JPA entity for one row of dia_donnees. Each row is a dated and timed record of a user holding
 * repas, nbHdc, glycemie, injection, a comment and two int flags, glycemieAuto and
 * glycemieCapteur. Dates and times are kept as strings, so the named queries compare them as text
 * with BETWEEN, >= and <. setId and setUtilisateur return this for chaining; the other setters
 * return void.
 */
package ch.dia.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import org.eclipse.persistence.annotations.Index;

@Entity
@Table(name = "dia_donnees")
@XmlRootElement
@NamedQueries({
        // The first two queries list a user's rows with glycemieCapteur 0 and a given glycemieAuto
        // inside a date range, newest first. The first uses a half-open time window: timeInj1 is
        // included and timeInj2 excluded, while the date range includes both ends. The Debut
        // variant has only the lower time bound. The count query takes the rows with
        // glycemieCapteur 1 at one exact date and time. Since the values are strings, text order
        // matches clock order only with one zero-padded format: "08:00" < "10:30", but "8:00" >
        // "10:30".
        @NamedQuery(name = "DiaDonnees.findByidUtiAndIntervalDateInjTimeInj", query = "SELECT d FROM DiaDonnees d WHERE d.glycemieAuto = :glycemie AND d.glycemieCapteur = 0 AND (d.dateInj BETWEEN :date1 AND :date2) AND d.utilisateur.id = :idUti AND (d.timeInj >= :timeInj1 AND d.timeInj < :timeInj2) ORDER BY d.dateInj DESC, d.timeInj DESC"),
        @NamedQuery(name = "DiaDonnees.findByidUtiAndIntervalDateInjTimeInjDebut", query = "SELECT d FROM DiaDonnees d WHERE d.glycemieAuto = :glycemie AND d.glycemieCapteur = 0 AND (d.dateInj BETWEEN :date1 AND :date2) AND d.utilisateur.id = :idUti AND d.timeInj >= :timeInj ORDER BY d.dateInj DESC, d.timeInj DESC"),
        @NamedQuery(name = "DiaDonnees.countByidUtiAndDateInjTimeInjCapteur", query = "SELECT count(d.id) FROM DiaDonnees d WHERE d.utilisateur.id = :idUti AND d.dateInj = :dateInj AND d.timeInj = :timeInj AND d.glycemieCapteur = 1 ")
})


public class DiaDonnees implements Serializable {

    // Filled by the database identity column, so it stays null until the entity is persisted and
    // flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;

    // Required owner. The queries filter on utilisateur.id, which is the indexed id_uti column.
    @ManyToOne(optional = false)
    @JoinColumn(name = "id_uti", nullable = false)
    @Index
    @NotNull
    private DiaUtilisateur utilisateur;

    @Basic(optional = false)
    @Column(name = "repas", nullable = false)
    @NotNull
    private Integer repas;

    // Kept as text, not a date type. Queries match or range over it by string comparison, so every
    // stored value must share one format.
    @Basic(optional = false)
    @Column(name = "dateInj", nullable = false)
    @NotNull
    private String dateInj;

    @Basic(optional = false)
    @Column(name = "timeInj", nullable = false)
    @NotNull
    private String timeInj;

    @Basic(optional = false)
    @Column(name = "nbHdc", nullable=false)
    @NotNull
    private Float nbHdc;

    @Basic(optional = false)
    @Column(name = "glycemie", nullable=false)
    @NotNull
    private Float glycemie;

    @Basic(optional = false)
    @Column(name = "injection", nullable=false)
    @NotNull
    private Float injection;

    @Basic(optional = false)
    @Column(name = "commentaire", nullable = false)
    @NotNull
    private String commentaire;

    @Basic(optional = false)
    @Column(name = "glycemie_auto", nullable=false)
    @NotNull
    private Integer glycemieAuto;

    // Used as a 0/1 filter by the named queries. It is the one field left out of equals and
    // hashCode, so two records differing only here compare equal.
    @Basic(optional = false)
    @Column(name = "glycemie_capteur", nullable=false)
    @NotNull
    private Integer glycemieCapteur;


    public DiaDonnees() {
    }

    public DiaDonnees(Integer id) {
        this.id = id;
    }

    // Primitive arguments are autoboxed into the wrapper fields. id is not set and stays null for
    // the database to assign.
    public DiaDonnees(DiaUtilisateur user, int repas, String dateInj, String timeInj, float nbHdc, float glycemie, float injection, String commentaire, int glycemieAuto, int glycemie_capteur) {
        this.utilisateur = user;
        this.repas = repas;
        this.dateInj = dateInj;
        this.timeInj = timeInj;
        this.nbHdc = nbHdc;
        this.glycemie = glycemie;
        this.injection = injection;
        this.commentaire = commentaire;
        this.glycemieAuto = glycemieAuto;
        this.glycemieCapteur = glycemie_capteur;
    }


    public Integer getId() {
        return id;
    }

    // Returns this so calls can chain, for example new DiaDonnees().setId(5).setUtilisateur(u).
    public DiaDonnees setId(Integer id) {
        this.id = id;

        return this;
    }

    public DiaUtilisateur getUtilisateur() {
        return utilisateur;
    }

    public DiaDonnees setUtilisateur(DiaUtilisateur utilisateur) {
        this.utilisateur = utilisateur;

        return this;
    }

    public Integer getRepas() {
        return repas;
    }

    public void setRepas(Integer repas) {
        this.repas = repas;
    }

    public String getDateInj() {
        return dateInj;
    }

    public void setDateInj(String dateInj) {
        this.dateInj = dateInj;
    }

    public String getTimeInj() {
        return timeInj;
    }

    public void setTimeInj(String timeInj) {
        this.timeInj = timeInj;
    }

    public String getCommentaire() {return commentaire; }

    public void setCommentaire(String commentaire) {this.commentaire = commentaire;}


    public Float getGlycemie() {
        return glycemie;
    }

    public void setGlycemie(Float glycemie) {
        this.glycemie = glycemie;
    }

    public Integer getGlycemieAuto() {
        return glycemieAuto;
    }

    public void setGlycemieAuto(Integer glycemieAuto) {this.glycemieAuto = glycemieAuto;}

    public Float getInjection() {
        return injection;
    }

    public Integer getGlycemieCapteur() {return glycemieCapteur; }

    public void setGlycemieCapteur(Integer glycemieCapteur) { this.glycemieCapteur = glycemieCapteur; }

    public void setInjection(Float injection) {
        this.injection = injection;
    }

    public Float getNbHdc() {
        return nbHdc;
    }

    public void setNbHdc(Float nbHdc) {
        this.nbHdc = nbHdc;
    }


    // Compares every field but glycemieCapteur, including the generated id. A record with a null
    // id before persist is therefore never equal to one with the same data and an assigned id.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DiaDonnees that = (DiaDonnees) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (utilisateur != null ? !utilisateur.equals(that.utilisateur) : that.utilisateur != null) return false;
        if (repas != null ? !repas.equals(that.repas) : that.repas != null) return false;
        if (dateInj != null ? !dateInj.equals(that.dateInj) : that.dateInj != null) return false;
        if (timeInj != null ? !timeInj.equals(that.timeInj) : that.timeInj != null) return false;
        // Float.equals compares bit patterns, so 0.0f and -0.0f are unequal while NaN equals NaN,
        // unlike ==.
        if (nbHdc != null ? !nbHdc.equals(that.nbHdc) : that.nbHdc != null) return false;
        if (glycemie != null ? !glycemie.equals(that.glycemie) : that.glycemie != null) return false;
        if (injection != null ? !injection.equals(that.injection) : that.injection != null) return false;
        if (commentaire != null ? !commentaire.equals(that.commentaire) : that.commentaire != null) {return false;}
        return glycemieAuto != null ? glycemieAuto.equals(that.glycemieAuto) : that.glycemieAuto == null;

    }

    // Folds the same ten fields as equals, in the same order, with the multiply-by-31 scheme; with
    // every field null the result is 0. The hash changes once the id is assigned, so an instance
    // put in a hash set before persist is looked up under another hash afterwards.
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (utilisateur != null ? utilisateur.hashCode() : 0);
        result = 31 * result + (repas != null ? repas.hashCode() : 0);
        result = 31 * result + (dateInj != null ? dateInj.hashCode() : 0);
        result = 31 * result + (timeInj != null ? timeInj.hashCode() : 0);
        result = 31 * result + (nbHdc != null ? nbHdc.hashCode() : 0);
        result = 31 * result + (glycemie != null ? glycemie.hashCode() : 0);
        result = 31 * result + (injection != null ? injection.hashCode() : 0);
        result = 31 * result + (commentaire != null ? commentaire.hashCode() : 0);
        result = 31 * result + (glycemieAuto != null ? glycemieAuto.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ch.dia.model.DiaDonnees[ id=" + id + " ]";
    }
}
