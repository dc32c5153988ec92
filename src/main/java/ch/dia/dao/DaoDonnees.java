/*
 * Reads and writes DiaDonnees entries of one user at a time, filtering on the glycemieCapteur and
 * glycemieAuto flags, on dates and on injection times. getLastUserData gives the latest non-sensor
 * entries, the two getUserData overloads select by one day or by a date range with an optional
 * time slot, and the other methods delete sensor entries, persist a batch or save one entry. Each
 * of these three write paths ends with a flush, except removeDataCapteur when it deletes nothing.
 */
package ch.dia.dao;

import ch.dia.model.DiaDonnees;
import ch.dia.model.TypeHoraire;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

public class DaoDonnees extends DaoAbstract<DiaDonnees>{

    /**
     * Upper bound on the rows returned by getLastUserData.
     */
    static final int LAST_DATA = 10;

    public DaoDonnees(EntityManager _em) {
        super(_em);
    }

    public DiaDonnees getData(int id) {
        return (getSingleResultOrNull(em().createQuery("SELECT d FROM DiaDonnees d WHERE d.id = :id", DiaDonnees.class)
                .setParameter("id", id)));
    }

    public List<DiaDonnees> getLastUserData(int idUser) {
        // Sorted by dateInj then timeInj, newest first, and cut to LAST_DATA, so a user with 25
        // matching entries gets the 10 latest.
        return (em().createQuery("SELECT d FROM DiaDonnees d WHERE d.utilisateur.id = :idUti AND d.glycemieCapteur = 0 ORDER BY d.dateInj DESC, d.timeInj DESC", DiaDonnees.class).setParameter("idUti", idUser).setMaxResults(LAST_DATA).getResultList());
    }

    public List<DiaDonnees> getUserData(int idUser, TypeHoraire sHoraire, String dt, int glycemieAuto) {
        // Selects the user's entries for the single day dt that have glycemieCapteur 1 and
        // glycemieAuto 0, latest time first.
        TypedQuery<DiaDonnees> query = em().createQuery("SELECT d FROM DiaDonnees d WHERE d.glycemieAuto = 0 AND d.glycemieCapteur = 1 AND d.dateInj = :dt AND d.utilisateur.id = :idUti ORDER BY d.dateInj DESC, d.timeInj DESC", DiaDonnees.class)
                .setParameter("idUti", idUser)
                .setParameter("dt", dt);
        return (query.getResultList());
    }

    public List<DiaDonnees> getUserData(int idUser, TypeHoraire sHoraire, String dtDebut, String dtFin, int glycemieAuto) {
        // Query used when no slot is given: non-sensor entries with the requested glycemieAuto
        // value and a dateInj from dtDebut to dtFin, both ends included since BETWEEN is
        // inclusive.
        TypedQuery<DiaDonnees> query = em().createQuery("SELECT d FROM DiaDonnees d WHERE d.glycemieAuto = :glycemie AND d.glycemieCapteur = 0 AND (d.dateInj BETWEEN :date1 AND :date2) AND d.utilisateur.id = :idUti ORDER BY d.dateInj DESC, d.timeInj DESC", DiaDonnees.class)
                .setParameter("idUti", idUser)
                .setParameter("date1", dtDebut)
                .setParameter("date2", dtFin)
                .setParameter("glycemie", glycemieAuto);

        // A non-null slot replaces the query above with a named query bound to the same user, flag
        // and dates plus a time window; a null slot, or any constant not handled in the switch,
        // keeps the query above.
        if (sHoraire != null) {
            switch (sHoraire) {
                case u1:
                    // Slots u1 to u5 use back-to-back windows, 06:00 to 09:30, 09:30 to 11:30,
                    // 11:30 to 15:00, 15:00 to 17:30 and 17:30 to 20:00, each starting where the
                    // previous one ends.
                    query = em().createNamedQuery("DiaDonnees.findByidUtiAndIntervalDateInjTimeInj", DiaDonnees.class)
                            .setParameter("idUti", idUser)
                            .setParameter("glycemie", glycemieAuto)
                            .setParameter("timeInj1", "06:00")
                            .setParameter("timeInj2", "09:30")
                            .setParameter("date1", dtDebut)
                            .setParameter("date2", dtFin);
                    break;
                case u2:
                    query = em().createNamedQuery("DiaDonnees.findByidUtiAndIntervalDateInjTimeInj", DiaDonnees.class)
                            .setParameter("idUti", idUser)
                            .setParameter("glycemie", glycemieAuto)
                            .setParameter("timeInj1", "09:30")
                            .setParameter("timeInj2", "11:30")
                            .setParameter("date1", dtDebut)
                            .setParameter("date2", dtFin);
                    break;
                case u3:
                    query = em().createNamedQuery("DiaDonnees.findByidUtiAndIntervalDateInjTimeInj", DiaDonnees.class)
                            .setParameter("idUti", idUser)
                            .setParameter("glycemie", glycemieAuto)
                            .setParameter("timeInj1", "11:30")
                            .setParameter("timeInj2", "15:00")
                            .setParameter("date1", dtDebut)
                            .setParameter("date2", dtFin);
                    break;
                case u4:
                    query = em().createNamedQuery("DiaDonnees.findByidUtiAndIntervalDateInjTimeInj", DiaDonnees.class)
                            .setParameter("idUti", idUser)
                            .setParameter("glycemie", glycemieAuto)
                            .setParameter("timeInj1", "15:00")
                            .setParameter("timeInj2", "17:30")
                            .setParameter("date1", dtDebut)
                            .setParameter("date2", dtFin);
                    break;
                case u5:
                    query = em().createNamedQuery("DiaDonnees.findByidUtiAndIntervalDateInjTimeInj", DiaDonnees.class)
                            .setParameter("idUti", idUser)
                            .setParameter("glycemie", glycemieAuto)
                            .setParameter("timeInj1", "17:30")
                            .setParameter("timeInj2", "20:00")
                            .setParameter("date1", dtDebut)
                            .setParameter("date2", dtFin);
                    break;
                case u6:
                    // u6 uses a different named query, bound with a start time of 20:00 only.
                    query = em().createNamedQuery("DiaDonnees.findByidUtiAndIntervalDateInjTimeInjDebut", DiaDonnees.class)
                            .setParameter("idUti", idUser)
                            .setParameter("glycemie", glycemieAuto)
                            .setParameter("timeInj", "20:00")
                            .setParameter("date1", dtDebut)
                            .setParameter("date2", dtFin);
                    break;
            }
        }
        return (query.getResultList());
    }

    public int removeDataCapteur(int idUser) {
        // Bulk JPQL delete of every sensor entry (glycemieCapteur 1) of the user; it runs directly
        // in the database, so entries already loaded in this EntityManager are not updated by it.
        // Returns the number of rows removed, and flushes only when that number is above 0.
        int numberRemove = em().createQuery("DELETE FROM DiaDonnees d WHERE d.glycemieCapteur = 1 AND d.utilisateur.id = :idUti ")
                .setParameter("idUti", idUser)
                .executeUpdate();
        if (numberRemove > 0) {
            em().flush();
        }
        return (numberRemove);
    }

    public void saveDataCapteur(List<DiaDonnees> pData) {
        // Each entry is persisted in list order, and one flush after the loop sends the inserts
        // together.
        for (DiaDonnees d : pData) {
            em().persist(d);
        }
        em().flush();
    }

    public DiaDonnees saveDonnees(DiaDonnees data) {
        // An id with a stored row is merged and the managed copy returned; an id with no stored
        // row, or no id at all, is persisted and the argument returned; the flush always follows.
        if(data.getId() != null) {
        if(this.em().find(DiaDonnees.class, data.getId()) != null){
            data = this.em().merge(data);
        }else{
            em().persist(data);
        }
    }else {
            em().persist(data);
    }
        em().flush();
        return (data);
    }

}
