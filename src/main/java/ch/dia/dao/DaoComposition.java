/*
 * Fetches a DiaComposition by id, returning null when none matches, and inherits the save, remove
 * and transaction helpers of DaoAbstract.
 */
package ch.dia.dao;

import ch.dia.model.DiaComposition;

import javax.persistence.EntityManager;

public class DaoComposition extends DaoAbstract<DiaComposition>{

    public DaoComposition(EntityManager _em) {
        super(_em);
    }
    
    public DiaComposition findById(int id){
        return (getSingleResultOrNull(em().createQuery("SELECT d FROM DiaComposition d WHERE d.id = :id", DiaComposition.class).setParameter("id", id)));
    }
    
}
