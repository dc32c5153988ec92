/*
 * Loads one DiaRepas by id, null when absent, or all meals whose idUti matches the user, in no set
 * order.
 */
package ch.dia.dao;

import ch.dia.model.DiaRepas;

import java.util.List;

import javax.persistence.EntityManager;

public class DaoRepas extends DaoAbstract<DiaRepas> {

    public DaoRepas(EntityManager _em) {
        super(_em);
    }

    public DiaRepas getRepas(int id) {
        return getSingleResultOrNull(em().createQuery("SELECT d FROM DiaRepas d WHERE d.id = :id", DiaRepas.class).setParameter("id", id));
    }

    public List<DiaRepas> getMesRepas(int idUser) {
        // An unknown user yields an empty list.
        return (em().createQuery("SELECT d FROM DiaRepas d WHERE d.idUti = :idUti", DiaRepas.class).setParameter("idUti", idUser).getResultList());
    }

}
