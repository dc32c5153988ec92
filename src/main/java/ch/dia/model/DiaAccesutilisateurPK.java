/*
 * Id class named by @IdClass on DiaAccesutilisateur. It declares no equals or hashCode, so it uses
 * the identity-based ones from Object.
 */
package ch.dia.model;

import java.io.Serializable;

public class DiaAccesutilisateurPK implements Serializable {

    private Integer idUti;

    private Integer idPatient;

    public DiaAccesutilisateurPK() {
    }

    /**
     * Takes the patient id first and then the user id, the reverse of the order in
     * DiaAccesutilisateur's two-argument constructor.
     */
    public DiaAccesutilisateurPK(Integer idPatient, Integer idUti) {
        this.idPatient = idPatient;
        this.idUti = idUti;
    }

    public Integer getIdPatient() {
        return idPatient;
    }

    public void setIdPatient(Integer idPatient) {
        this.idPatient = idPatient;
    }

    public Integer getIdUti() {
        return idUti;
    }

    public void setIdUti(Integer idUti) {
        this.idUti = idUti;
    }
}
