/*
 * Base class for the entity DAOs: it keeps the EntityManager given at construction, and every
 * helper here and in the subclasses works through em(). doInTx runs a TxScope in a transaction,
 * saveEntity and removeEntity write and flush by default, and getSingleResultOrNull reduces a list
 * query to at most one row.
 */
package ch.dia.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NonUniqueResultException;
import javax.persistence.TypedQuery;

public abstract class DaoAbstract<T> implements Dao<T> {

    private EntityManager _em;

    protected DaoAbstract(EntityManager em) {
        _em = em;
    }

    public EntityManager em() {
        return _em;
    }

    @Override
    public <U> U doInTx(TxScope<U> txScope) {
        EntityTransaction tx = em().getTransaction();
        // An already active transaction means this call runs inside another doInTx or a caller's
        // transaction, so it joins that one instead of beginning its own.
        boolean owner = !tx.isActive();
        if (owner) {
            tx.begin();
        }
        try {
            U u = txScope.run();
            // Only the scope that began the transaction commits it, or rolls it back if run()
            // throws; a nested scope leaves both to its caller.
            if (owner && tx.isActive()) {
                tx.commit();
            }
            return u;
        } finally {
            if (owner && tx.isActive()) {
                tx.rollback();
            }
        }
    }

    public static <T> T getSingleResultOrNull(TypedQuery<T> query) {
        // Reads the whole list: 0 rows give null, 1 row gives that row, and 2 or more throw
        // NonUniqueResultException.
        List<T> results = query.getResultList();
        if (results.isEmpty()) {
            return null;
        } else if (results.size() == 1) {
            return results.get(0);
        }
        throw new NonUniqueResultException();
    }

    @Override
    public T saveEntity(T entity) {
        return saveEntity(entity, true);
    }

    @Override
    public T saveEntity(T entity, boolean shouldFlush) {
        // A managed entity goes through merge and the returned copy replaces the argument; any
        // other instance is persisted and returned as given.
        if (em().contains(entity)) {
            entity = em().merge(entity);
        } else {
            em().persist(entity);
        }
        if (shouldFlush) {
            em().flush();
        }
        return entity;
    }

    public void removeEntity(T entity) {
        removeEntity(entity, true);
    }

    public void removeEntity(T entity, boolean shouldFlush) {
        // A null entity is skipped, but the flush still runs when asked.
        if (entity != null) {
            em().remove(entity);
        }
        if (shouldFlush) {
            em().flush();
        }
    }

}
