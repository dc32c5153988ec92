/*
 * Adds a doctor's postal and phone details to the shared user fields. With JOINED inheritance
 * these columns live in dia_medecin, whose row shares its id with the dia_utilisateur row. Loading
 * a doctor therefore joins both tables.
 */
package ch.dia.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Rows whose discriminator value is 2 load as this subtype. visible holds "0" or "1".
 */
@Entity
@Table(name = "dia_medecin")
@XmlRootElement
@DiscriminatorValue(value = "2")
public class DiaMedecin extends DiaUtilisateur implements Serializable {

    /**
     * In CompteTest the form fields mville and mv come back as medecin_ville and medecin_visible
     * in the user JSON.
     */
    @Column(name = "adresse")
    private String adresse;
    @Column(name = "cp")
    private String cp;
    @Column(name = "pays")
    private String pays;
    @Column(name = "tel")
    private String tel;
    @Column(name = "ville")
    private String ville;
    @Column(name = "visible")
    private String visible;

    public DiaMedecin () {
    }

    /**
     * Sets only the email; every other field, the id included, stays null until set.
     */
    public DiaMedecin (String email) {
        super(email);
    }

    public String getAdresse() {
        return adresse;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getPays() {
        return pays;
    }

    public void setPays(String pays) {
        this.pays = pays;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getVille() {
        return ville;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        return "ch.dia.model.DiaMedecin[ id=" + getId() + " ]";
    }

}
