/*
 * JPA entity for an administrator user: a DiaUtilisateur subclass stored under discriminator value
 * 3 with its own table, dia_administrateur. It adds no fields, only a default constructor and a
 * toString showing the inherited id.
 */
package ch.dia.model;

import java.io.Serializable;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "dia_administrateur")
@XmlRootElement
@DiscriminatorValue(value = "3")
public class DiaAdministrateur extends DiaUtilisateur implements Serializable {


    public DiaAdministrateur () {
    }

    @Override
    public String toString() {
        return "ch.dia.model.DiaAdministrateur[ id=" + getId() + " ]";
    }

}
