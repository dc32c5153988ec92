/*
 * Looks up DiaUtilisateur records by id, idSha, or email with or without the password, and lists
 * patients, medecins or visible medecins ordered by nom then prenom. The single lookups return
 * null when nothing matches and throw NonUniqueResultException when several rows match.
 */
package ch.dia.dao;

import ch.dia.GlobalConstants;
import ch.dia.model.DiaUtilisateur;

import java.util.List;

import javax.persistence.EntityManager;

public class DaoUtilisateur extends DaoAbstract<DiaUtilisateur> {

    public DaoUtilisateur(EntityManager _em) {
        super(_em);
    }

    /**
     * Matches the same row as getUtilisateur, which runs this query without the ORDER BY.
     */
    public DiaUtilisateur getIdUtilisateur(int id) {
        return getSingleResultOrNull(em().createQuery("SELECT d FROM DiaUtilisateur d WHERE d.id = :id ORDER BY d.nom, d.prenom", DiaUtilisateur.class).setParameter("id", id));
    }

    public DiaUtilisateur getIdShaUtilisateur(String idSha) {
        return getSingleResultOrNull(em().createQuery("SELECT d FROM DiaUtilisateur d WHERE d.idSha = :idSha ORDER BY d.nom, d.prenom", DiaUtilisateur.class).setParameter("idSha", idSha));
    }
    
    public DiaUtilisateur getUtilisateurByEmailAndPassword(String sNom, String sPass) {
        // Only the stored email is lowercased, not the argument, so an argument with any capital
        // letter never matches while its lowercase form does; the password must equal motpasse
        // exactly as stored.
        return getSingleResultOrNull(em().createQuery("SELECT d FROM DiaUtilisateur d WHERE lower(d.email) = :email AND d.motpasse = :motpasse", DiaUtilisateur.class).setParameter("email", sNom).setParameter("motpasse", sPass));
    }

    public DiaUtilisateur getUtilisateurByMail(String email) {
        return getSingleResultOrNull(em().createQuery("SELECT d FROM DiaUtilisateur d WHERE lower(d.email) = :email ORDER BY d.nom, d.prenom", DiaUtilisateur.class).setParameter("email", email));
    }

    public List<DiaUtilisateur> getPatient() {
        // Queries the DiaPatient entity and returns its rows typed as DiaUtilisateur; WHERE 1=1
        // adds no condition.
        return (em().createQuery("SELECT d FROM DiaPatient d WHERE 1=1  ORDER BY d.nom, d.prenom", DiaUtilisateur.class).getResultList());
    }

    public List<DiaUtilisateur> getMedecin() {
        return (em().createQuery("SELECT d FROM DiaMedecin d WHERE 1=1  ORDER BY d.nom, d.prenom", DiaUtilisateur.class).getResultList());
    }

    public List<DiaUtilisateur> getMedecinVisible() {
        // Visible means the visible field equals GlobalConstants.ONE, the string "1".
        return (em().createQuery("SELECT d FROM DiaMedecin d WHERE 1=1  AND d.visible = :visible ORDER BY d.nom, d.prenom", DiaUtilisateur.class).setParameter("visible", GlobalConstants.ONE).getResultList());
    }

    public DiaUtilisateur getUtilisateur(int id) {
        return getSingleResultOrNull(em().createQuery("SELECT d FROM DiaUtilisateur d WHERE d.id = :id", DiaUtilisateur.class).setParameter("id", id));
    }

    public DiaUtilisateur findUserByEmail(String mail) {
        // Same query as getUtilisateurByMail, so the argument must already be lowercase to match.
        return getSingleResultOrNull(em().createQuery("SELECT d FROM DiaUtilisateur d WHERE lower(d.email) = :email ORDER BY d.nom, d.prenom", DiaUtilisateur.class)
                .setParameter("email", mail));
    }

}
