/*
 * Reads DiaAliment rows: either the shared foods with no owning user, ordered by nom, or a single
 * food by id.
 */
package ch.dia.dao;

import ch.dia.model.DiaAliment;

import java.util.List;

import javax.persistence.EntityManager;

public class DaoAliment extends DaoAbstract {

    public DaoAliment(EntityManager em) {
        super(em);
    }

    public List<DiaAliment> listAlimentsWithoutUser() {
        return em().createQuery("SELECT d FROM DiaAliment d WHERE d.utilisateur is null ORDER BY d.nom", DiaAliment.class).getResultList();
    }

    public DiaAliment getAliment(int idAliment) {
        // Returns null when no food has that id.
        return getSingleResultOrNull(em().createQuery("SELECT d FROM DiaAliment d WHERE d.id = :id ORDER BY d.nom", DiaAliment.class)
                .setParameter("id", idAliment));

    }
}
