/*
 * Queries and removes DiaAccesutilisateur rows, each linking a user id (idUti) to a patient id
 * (idPatient). The list methods join the link to DiaUtilisateur in one direction or the other and
 * return distinct users ordered by nom, the check methods count or list the links of one pair, and
 * removeList deletes a batch with one flush.
 */
package ch.dia.dao;

import ch.dia.model.DiaAccesutilisateur;
import ch.dia.model.DiaUtilisateur;

import java.util.List;

import javax.persistence.EntityManager;

public class DaoAccesUtilisateur extends DaoAbstract<DiaAccesutilisateur> {

    public DaoAccesUtilisateur(EntityManager _em) {
        super(_em);
    }

    public List<DiaUtilisateur> listPatientsByUserId(int id) {
        // Follows links from the given user id to the patient side; distinct collapses a patient
        // linked more than once into one entry.
        return this.em().createQuery("SELECT distinct u FROM DiaAccesutilisateur d left join DiaUtilisateur u on d.idPatient = u.id "
                + " WHERE d.idUti = :idUti order by u.nom ", DiaUtilisateur.class)
                .setParameter("idUti", id)
                .getResultList();
    }

    public List<DiaUtilisateur> listMedecinsByPatientId(int id) {
        // Reverse direction: the patient id is bound to :idUti but compared with d.idPatient, and
        // the users returned are those on the idUti side.
        return this.em().createQuery("SELECT distinct u FROM DiaAccesutilisateur d left join DiaUtilisateur u on d.idUti = u.id "
                + " WHERE d.idPatient = :idUti order by u.nom ", DiaUtilisateur.class).setParameter("idUti", id)
                .getResultList();
    }
    
    public boolean getIfPatientMedecin(int idPatient, int idMedecin) {
        return (this.em().createQuery("SELECT count(d) FROM DiaAccesutilisateur d WHERE d.idPatient = :idPatient AND d.idUti = :idUti", Long.class).setParameter("idPatient", idPatient).setParameter("idUti", idMedecin).getSingleResult() > 0);
    }

    public List<DiaAccesutilisateur> getListPatientMedecin(int idPatient, int idMedecin) {
        return this.em().createQuery("SELECT d FROM DiaAccesutilisateur d WHERE d.idPatient = :idPatient AND d.idUti = :idUti", DiaAccesutilisateur.class).setParameter("idPatient", idPatient).setParameter("idUti", idMedecin).getResultList();
    }

    public Integer listAccessForPatient(int medecinId, String sha1Patient) {
        // Counts links whose patient has the given idSha, whose lienActif is the string "1" and
        // whose user side has medecinId; the Long count is narrowed with intValue.
        return (this.em().createQuery("select count(au) from DiaAccesutilisateur au  left join DiaUtilisateur medecin on (au.idUti = medecin.id )   left join DiaUtilisateur patient on (au.idPatient = patient.id ) where 1=1 and patient.idSha= :sha1Patient and au.lienActif= :isLienActif and medecin.id = :medecinId ", Long.class).setParameter("isLienActif", "1").setParameter("sha1Patient", sha1Patient).setParameter("medecinId", medecinId).getSingleResult().intValue());
    }
    
    public void removeList(List<DiaAccesutilisateur> lst) {
        for (DiaAccesutilisateur acces : lst) {
            if(acces.getIdPatient() > 0) {
                // remove needs a managed instance, so each element is merged first; rows with
                // idPatient of 0 or less are skipped, and the single flush below runs even for an
                // empty list.
                this.em().remove(this.em().merge(acces));                
            }
        }
        this.em().flush();
    }
}
