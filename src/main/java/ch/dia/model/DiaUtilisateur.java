/*
 * Abstract base entity for every kind of user, stored in dia_utilisateur with its kind in the
 * integer type_uti column. JOINED inheritance keeps each subtype's own columns in a separate table
 * sharing the same id, as DiaMedecin does with dia_medecin. Through equals and hashCode, identity
 * rests on the generated id alone.
 */
package ch.dia.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Utilisateur commun aux patients (1), médecins (2) et administrateurs (3).
 */
@Entity
@Table(name = "dia_utilisateur")
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "type_uti", discriminatorType = DiscriminatorType.INTEGER)
@XmlRootElement
public abstract class DiaUtilisateur implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;
    /**
     * Identifier kept apart from the numeric id. DiaCookieHandler keeps this value in the session
     * to mark the connected user.
     */
    @Column(name = "id_sha")
    private String idSha;
    @Column(name = "email")
    private String email;
    @Column(name = "nom")
    private String nom;
    @Column(name = "prenom")
    private String prenom;
    @Column(name = "sexe")
    private Integer sexe;
    @Column(name = "motpasse")
    private String motpasse;
    @Column(name = "dt_creation")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtCreation;
    @Column(name = "dt_last_connect")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtLastConnect;
    @Column(name = "actif")
    private Integer actif;

    public DiaUtilisateur() {
    }

    public DiaUtilisateur(String email) {
        this.email = email;
    }

    /**
     * Fills the identity fields and stores password in motpasse as passed. id, idSha, both dates
     * and actif stay null.
     */
    public DiaUtilisateur(int sexe, String nom, String prenom, String email, String password) {
        this.sexe = sexe;
        this.nom = nom;
        this.prenom = prenom;
        this.email = email;
        this.motpasse = password;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIdSha() {
        return idSha;
    }

    public void setIdSha(String idSha) {
        this.idSha = idSha;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    /**
     * Joins the first name and the last name with one space: prenom Prenom and nom Nom give
     * "Prenom Nom". A null part prints as "null".
     */
    public String getNomComplet() {
        return prenom + " " + nom;
    }

    public Integer getSexe() {
        return sexe;
    }

    public void setSexe(Integer sexe) {
        this.sexe = sexe;
    }

    public String getMotpasse() {
        return motpasse;
    }

    public void setMotpasse(String motpasse) {
        this.motpasse = motpasse;
    }

    public Date getDtCreation() {
        return dtCreation;
    }

    public void setDtCreation(Date dtCreation) {
        this.dtCreation = dtCreation;
    }

    public Date getDtLastConnect() {
        return dtLastConnect;
    }

    public void setDtLastConnect(Date dtLastConnect) {
        this.dtLastConnect = dtLastConnect;
    }

    public Integer getActif() {
        return actif;
    }

    public void setActif(Integer actif) {
        this.actif = actif;
    }

    @Override
    public int hashCode() {
        // A user without an id hashes to 0. The hash changes once persisting assigns the id, so an
        // unsaved user put in a hash set cannot be found there after saving.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof DiaUtilisateur)) {
            return false;
        }
        DiaUtilisateur other = (DiaUtilisateur) object;
        // Two users are equal when their ids match, whatever their subtype. They are also equal
        // when both ids are null, so any two unsaved users compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ch.dia.model.DiaUtilisateur[ id=" + id + " ]";
    }

}
