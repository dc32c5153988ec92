/*
 * Returns every DiaImagealiment row, in no set order, through the EntityManager held by
 * DaoAbstract.
 */
package ch.dia.dao;

import ch.dia.model.DiaImagealiment;

import java.util.List;

import javax.persistence.EntityManager;

public class DaoImageAliment extends DaoAbstract {

    public DaoImageAliment(EntityManager em) {
        super(em);
    }

    public List<DiaImagealiment> listImageAliment() {
        return (em().createQuery("SELECT d FROM DiaImagealiment d", DiaImagealiment.class).getResultList());
    }
}
