/*
 * Gives subclass services a doInTx helper that hands a TxScope to the given DAO's own doInTx and
 * returns its result.
 */
package ch.dia.services;

import ch.dia.dao.Dao;
import ch.dia.dao.TxScope;

public abstract class AbstractService {

    protected <T, U> U doInTx(Dao<T> dao, TxScope<U> txScope) {
        return dao.doInTx(txScope);
    }
}
