/*
 * JPA entity for a patient user: a DiaUtilisateur subclass stored under discriminator value 1 in
 * table dia_patient. It adds no fields. Its constructors pass either an email alone, or sexe, nom,
 * prenom, email and password, to the matching parent constructor.
 */
package ch.dia.model;

import java.io.Serializable;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "dia_patient")
@XmlRootElement
@DiscriminatorValue(value = "1")
public class DiaPatient extends DiaUtilisateur implements Serializable {

    public DiaPatient () {
    }

    public DiaPatient (String email) {
        super(email);
    }

    public DiaPatient (int sexe, String nom, String prenom, String email, String password) {
        super(sexe, nom, prenom, email, password);
    }

    @Override
    public String toString() {
        return "ch.dia.model.DiaPatient[ id=" + getId() + " ]";
    }

}
